/*
 * Holds the display settings of one table cell as strings: a type that selects how the cell is
 * drawn, plus text, style and background colors. Column reads these to choose between a filled
 * circle, a rounded border or a plain background.
 */
package app.table;

import android.text.TextUtils;

public class CellConfig {

    public String cellType;
    public String cellTextColor;
    public String cellStyleColor;
    public String cellBgColor;

    public boolean highlighted;

    public CellConfig(String cellType, String cellTextColor, String cellStyleColor, String cellBgColor) {
        this.cellType = cellType;
        this.cellTextColor = cellTextColor;
        this.cellStyleColor = cellStyleColor;
        this.cellBgColor = cellBgColor;
    }

    public boolean isBall() {
        // Lowercasing first means "Ball" or "BALL" also count as a ball. A null cellType throws
        // here.
        return "ball".equals(cellType.toLowerCase());
    }

    public boolean isBorder() {
        return "border".equals(cellType.toLowerCase());
    }

    public boolean isBlank() {
        // The emptiness check trims whitespace, but "none" must match exactly, untrimmed and
        // case-sensitive.
        return TextUtils.isEmpty(cellType.trim()) || "none".equals(cellType);
    }

    @Override
    public String toString() {
        return "TrendCellConfig{" +
                "cellType=" + cellType +
                ", cellTextColor='" + cellTextColor + '\'' +
                ", cellStyleColor='" + cellStyleColor + '\'' +
                ", cellBgColor='" + cellBgColor + '\'' +
                '}';
    }

}
