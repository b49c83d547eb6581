/*
 * Robolectric tests of the trend chart screen, run against a LotteryServer that each test starts
 * on draws written to a temporary folder. A test starts the server, builds TrendActivity (directly
 * with open or through MainActivity's lottery chooser), then waits until the asynchronous load has
 * set trendGraph or shown the status view. It then checks the TrendSection rows: row 0 holds draw
 * times, row 1 the full numbers, and each later row one drawn position. Each server is stopped in
 * finally so the next start binds a fresh port and URL. One test also resets the process-wide
 * LotteryDbManager.
 */
package com.pelmebex.phf;

import static com.pelmebex.phf.TestDraws.draw;
import static com.pelmebex.phf.TestDraws.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.lottery.db.LotteryDbManager;
import app.lottery.db.LotteryResultInserter;
import app.lottery.db.dao.LotteryResultBean;
import app.resource.common.ViewStatusListeners;
import app.table.Config;
import app.table.HeaderCell;
import app.table.Row;
import app.table.TrendBlockCell;
import app.table.TrendRow;
import app.table.TrendSection;

import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.name.LotteryNameListFragment;
import com.pelmebex.phf.trend.TrendActivity;
import com.pelmebex.phf.trend.TrendFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import server.LotteryServer;

@RunWith(RobolectricTestRunner.class)
public class TrendTest {
    /**
     * These are lotteryKey values, the same strings that the draws carry and that the intent extra
     * passes. The chooser shows a display name instead, such as "Lotto 6/42".
     */
    static final String LOTTO = "Philippin_Lotto 6/42";
    static final String SIX_D = "Philippin_6 Digits (6D) Game";

    /**
     * Each test gets fresh files, which are removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * setup() takes the activity through create, start and resume, so the fragment has started its
     * load. The fragment is returned before any response arrives, so callers must wait before
     * reading the chart.
     */
    static TrendFragment open(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendActivity.class)
                .putExtra("LOTTERY_KEY", key);
        return Robolectric.buildActivity(TrendActivity.class, intent).setup().get().trendFragment;
    }

    /** The drawn (marked) column labels of one row's column, joined by spaces. */
    static String marked(Row row, int column) {
        // Cells are visited in column order, so the result follows the cells' own order. For a
        // lotto column that is ascending, e.g. "03 07 09 18 31 41".
        List<String> out = new ArrayList<>();
        for (TrendBlockCell cell : row.cellGroup.columns.get(column).cells) {
            if (cell.isFlagSet()) {
                out.add(cell.text);
            }
        }
        return String.join(" ", out);
    }

    static String text(Row row, int column) {
        // Reads only the first cell, which is enough for the time row and the full-number row.
        return row.cellGroup.columns.get(column).cells.get(0).text;
    }

    @Test
    public void trendFromDrawerDrawsLastDrawsAndReloadsFromPopup() throws Exception {
        // 35 draws, one per day at 21:00, so more draws exist than the default view of 30 shows.
        LocalDateTime day = LocalDateTime.of(2026, 10, 1, 21, 0);
        String[] draws = new String[35];
        for (int i = 0; i < draws.length; i++) {
            // Draw i+1 opens with i%3+1 and then i+4. So draw 6 (i=5) is "03,09,07,18,31,41", and
            // draw 35 (i=34) is "02,38,07,18,31,41"; these are the first and last of the 30
            // columns checked below.
            draws[i] = draw(i + 1, LOTTO, day.plusDays(i), String.format("%02d,%02d,07,18,31,41", i % 3 + 1, i + 4));
        }
        LotteryServer server = TestServer.start(file(tmp, draws));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Opens the lottery chooser from the drawer header. idle() lets the fragment
            // transaction commit before the fragment is looked up.
            main.navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_change).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            LotteryNameListFragment list = (LotteryNameListFragment) main.getSupportFragmentManager()
                    .findFragmentByTag(LotteryNameListFragment.class.toString());
            assertEquals(9, list.adapter.getItemCount());
            TestDraws.tap(list.recyclerView, "Lotto 6/42");
            // Under Robolectric the tap only records the started intent. The test takes that
            // intent and builds the activity itself.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(LOTTO, intent.getStringExtra("LOTTERY_KEY"));

            TrendActivity activity = Robolectric.buildActivity(TrendActivity.class, intent).setup().get();
            TrendFragment page = activity.trendFragment;
            // trendGraph stays null until the first response has been turned into a chart.
            TestServer.waitFor(() -> page.trendView.trendGraph != null);
            TrendSection chart = page.trendView.trendGraph;
            assertEquals(View.VISIBLE, page.trendView.getVisibility());
            // Time row, full-number row, one row for the single lotto position; oldest of the last 30 first.
            assertEquals(3, chart.rows.size());
            // 30 columns: the last 30 of the 35 draws, from draw 6 (2026-10-06) to draw 35.
            assertEquals(30, chart.rows.get(0).cellGroup.columns.size());
            assertEquals("2026-10-06 9PM", text(chart.rows.get(0), 0));
            assertEquals("03 09 07 18 31 41", text(chart.rows.get(1), 0));
            // One cell per lotto number, 42 in all, with the drawn ones flagged. The unsorted "03
            // 09 ..." in row 1 becomes sorted here because marked() follows cell order.
            assertEquals(42, chart.rows.get(2).cellGroup.columns.get(0).cells.size());
            assertEquals("03 07 09 18 31 41", marked(chart.rows.get(2), 0));
            assertEquals("02 07 18 31 38 41", marked(chart.rows.get(2), 29));

            // Picking 50 in the popup moves the check mark, closes the popup and reloads the
            // chart.
            activity.navigationRightContainer.performClick();
            assertTrue(activity.popupMenu.popupWindow.isShowing());
            activity.popupMenu.findViewById(R.id.tv_trend_50).performClick();
            assertEquals(View.VISIBLE, activity.popupMenu.findViewById(R.id.iv_checked_50).getVisibility());
            assertEquals(View.INVISIBLE, activity.popupMenu.findViewById(R.id.iv_checked_30).getVisibility());
            assertFalse(activity.popupMenu.popupWindow.isShowing());
            // The identity check proves that a new chart replaced the old one. It has 35 columns,
            // not 50, because only 35 draws exist.
            TestServer.waitFor(() -> page.trendView.trendGraph != chart && page.trendView.trendGraph.rows.get(0).cellGroup.columns.size() == 35);

            // A leftward drag scrolls the wide chart.
            View view = page.trendView;
            // A drag from x=400 to x=100 at the same y should move offsetX by -300, within a
            // tolerance of 0.5.
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 5, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 5, 0));
            assertEquals(-300f, page.trendView.offsetX, 0.5f);
        } finally {
            server.stop();
        }
    }

    @Test
    public void digitsChartHasOneRowPerPositionWithTheDrawnDigitMarked() throws Exception {
        LocalDateTime day = LocalDateTime.of(2026, 10, 1, 11, 0);
        // A 6D draw passes one entry per digit, so each position becomes its own chart row.
        LotteryServer server = TestServer.start(file(tmp,
                draw(1, SIX_D, day, "1", "9", "1", "1", "1", "7"),
                draw(2, SIX_D, day.plusDays(1), "5", "3", "0", "6", "5", "0")));
        try {
            TrendFragment page = open(SIX_D);
            TestServer.waitFor(() -> page.trendView.trendGraph != null);
            TrendSection chart = page.trendView.trendGraph;
            // Two fixed rows plus one row per digit position.
            assertEquals(2 + 6, chart.rows.size());
            assertEquals("1 9 1 1 1 7", text(chart.rows.get(1), 0));
            String[][] drawn = {{"1", "9", "1", "1", "1", "7"}, {"5", "3", "0", "6", "5", "0"}};
            for (int p = 0; p < 6; p++) {
                Row row = chart.rows.get(2 + p);
                assertEquals("Position " + (p + 1), row.header.title);
                // Each digit position column has 10 cells.
                assertEquals(10, row.cellGroup.columns.get(0).cells.size());
                for (int d = 0; d < 2; d++) {
                    // Columns run from oldest to newest, so column d is draw d+1. For example,
                    // position 2 shows "9" in column 0 and "3" in column 1.
                    assertEquals(drawn[d][p], marked(row, d));
                }
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aHeaderIsItsWidestTextPlusPaddingOnBothSides() {
        // Runs without a server; only the measuring of the section is exercised.
        TrendSection section = new TrendSection();
        Row row = new Row();
        row.header = new HeaderCell("Draw", new String[] {"7", "Seven"});
        row.cellGroup = new TrendRow();
        section.rows.add(row);
        Paint paint = new Paint();
        section.measure(paint);
        // The expected value uses the same Paint, so the check does not depend on the font metrics
        // Robolectric provides.
        assertEquals(paint.measureText("Seven") + 2 * Config.getInstance().getPadding(), row.header.width, 0.01f);
    }

    @Test
    public void noDataAndServerErrorShowStatusWhoseRetryReloads() throws Exception {
        // An empty draws file makes the list answer an empty array, which the fragment shows as
        // "No data" with a retry action.
        LotteryServer server = TestServer.start(file(tmp));
        try {
            TrendFragment empty = open(LOTTO);
            ViewStatusListeners status = empty.statusLayout.viewStatusManager;
            TestServer.waitFor(() -> status.actionText.getVisibility() == View.VISIBLE);
            assertEquals("No data", status.message.getText().toString());

            // The restart binds a new port with one draw. The retry must therefore use the new
            // base URL that start sets.
            server.stop();
            server = TestServer.start(file(tmp, draw(1, LOTTO, LocalDateTime.of(2026, 10, 1, 21, 0), "01,02,03,04,05,06")));
            status.actionText.performClick();
            TestServer.waitFor(() -> empty.trendView.getVisibility() == View.VISIBLE);
            // Row 2 is the lotto position row, and column 0 is the only draw.
            assertEquals("01 02 03 04 05 06", marked(empty.trendView.trendGraph.rows.get(2), 0));

            // The server rejects an unknown key with status 1, and the fragment shows that message
            // as its error text.
            TrendFragment failing = open("Philippin_Nope");
            TestServer.waitFor(() -> failing.statusLayout.viewStatusManager.actionText.getVisibility() == View.VISIBLE);
            assertEquals("unknown lottery_key: Philippin_Nope", failing.statusLayout.viewStatusManager.message.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void openingTheChartStoresOneRecordEachTimeAndNoSessionStoresNothing() throws Exception {
        LotteryDbManager db = LotteryDbManager.INSTANCE;
        // The manager is a process-wide singleton; start from a closed database.
        if (db.openHelper != null) {
            db.openHelper.close();
        }
        db.openHelper = null;
        db.daoMaster = null;
        db.daoSession = null;
        // The draws file is empty; a record is stored when the chart opens, whatever the server
        // returns.
        LotteryServer server = TestServer.start(file(tmp));
        try {
            open(LOTTO);
            // Opening each chart adds exactly one record, so the count grows 1, then 2.
            assertEquals(1, db.daoSession.lotteryResultBeanDao.count());
            open(SIX_D);
            assertEquals(2, db.daoSession.lotteryResultBeanDao.count());
            LotteryResultBean stored = db.daoSession.lotteryResultBeanDao.loadAll().get(1);
            assertEquals("333", stored.issue);
            assertEquals(Long.valueOf(2), stored.rowId);

            // Without a session, insert reports false instead of writing.
            db.daoSession = null;
            assertFalse(LotteryResultInserter.insert(new LotteryResultBean()));
        } finally {
            server.stop();
            // Reset again so that later tests open the database from scratch.
            db.openHelper.close();
            db.openHelper = null;
            db.daoMaster = null;
        }
    }
}
