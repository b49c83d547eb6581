/*
 * Keeps one shared instance of every visual setting used by the table drawing code: visibility
 * switches, ARGB colors, base sizes and a scale factor. Size getters multiply the base value by
 * scale, so a setScale call changes every later measure and draw. Fields are public and are also
 * read directly by the drawing classes.
 */
package app.table;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Config {

    public static Config instance;
    public static Lock lock = new ReentrantLock();

    public boolean showGridLines = true;
    public boolean showRowLabels = true;
    public boolean showStatistics = true;
    public boolean showSummary = true;
    public boolean showTrendLines = true;
    public boolean showCellText = true;
    public boolean showColumnLines = true;
    public boolean showMissCounts = true;
    public boolean showBadges = true;

    public int padding = 20;

    public int lineSpacing = 5;

    /**
     * Colors are packed ARGB ints, with alpha in the top byte, as android.graphics expects.
     */
    public int badgeBgColor = 0xFF4984E8;
    public int badgeTextColor = 0xFFFFFFFF;
    public int cellTextColor = 0xFF000000;
    public int oddStripeColor = 0xFFF1F2ED;
    public int evenStripeColor = 0xFFFFFFFF;
    public int missTextColor = 0xFFB4B4B4;
    public int gridStrokeColor = 0xFFDFE0DD;
    public int dividerColor = 0xFFAFB0A8;
    public int headerTextColor = 0xFF404040;
    public int headerBgColor = 0xFFEEEBDB;

    public int strokeWidth = 2;
    public int maxRows = 30;

    public float cellPaddingX = 2;
    public float cellPaddingY = 2;
    public float cellInsetX = 3;
    public float borderStrokeWidth = 3;

    public float headerHeight = 150;
    public float titleHeight = 50;
    public float headerFontSize = 32;

    public float rowHeight = 65;
    public float cellWidth = 65;

    public float badgeSize = 25;
    public float badgeHeight = 25;
    public float badgeFontSize = 16;
    public float scale = 1.0f;

    /**
     * Creates the instance lazily on first call. Every drawing class reaches settings through this
     * method, so field changes apply from the next measure or draw.
     */
    public static Config getInstance() {
        if (instance == null) {
            try {
                lock.lock();
                instance = new Config();
            } finally {
                lock.unlock();
            }
        }
        return instance;
    }

    /**
     * Clamps the scale to 0.3–2.25. For example, 3.0 becomes 2.25 and 0.1 becomes 0.3.
     */
    public void setScale(float value) {
        if (value <= 0.3f) {
            scale = 0.3f;
        } else if (value >= 2.25f) {
            scale = 2.25f;
        } else {
            scale = value;
        }
    }

    public float getBadgeSize() {
        return badgeSize * scale;
    }

    public float getBadgeHeight() {
        return badgeHeight * scale;
    }

    /**
     * The cast truncates toward zero. Padding 20 at scale 0.33 gives 6.6, which becomes 6.
     */
    public int getPadding() {
        return (int) (padding * scale);
    }

    public float getHeaderTextSize() {
        return headerFontSize * scale;
    }

    public float getTitleHeight() {
        return titleHeight * scale;
    }

    /**
     * The scaled stroke is clamped to 0.5–2.0. At scale 0.3, 2 × 0.3 = 0.6 is kept, while at scale
     * 1.5 the 3.0 result becomes 2.0.
     */
    public float getStrokeWidth() {
        float value = strokeWidth * scale;

        if (value < 0.5f) {
            return 0.5f;
        }

        if (value > 2.0f) {
            return 2.0f;
        }

        return value;
    }

    public boolean isShowCellText() {
        return showCellText;
    }

    public boolean isShowColumnLines() {
        return showColumnLines;
    }

    public boolean isShowRowLabels() {
        return showRowLabels;
    }

    public boolean isShowBadges() {
        return showBadges;
    }

    public boolean isShowMissCounts() {
        return showMissCounts;
    }
}
