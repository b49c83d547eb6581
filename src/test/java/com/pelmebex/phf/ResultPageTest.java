/*
 * Robolectric tests of the draw results page, ResultFragment inside MainActivity, and of its
 * NumberGroupView, mostly run against a LotteryServer that TestServer starts from a JSON draws
 * file. Expected rows are never taken from the app: idsOf reads the same file and orders it newest
 * first, and the page's results list must match its prefixes page by page. Helpers write temporary
 * draws files, scroll to the end or drag down as a user would, and bind and lay out number views
 * from JSON. A test that starts or restarts a server keeps the instance in the server field, so
 * the @After step stops the last one.
 */
package com.pelmebex.phf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.resource.common.ViewStatusListeners;

import com.pelmebex.core.xrecycleview.XRecyclerView;
import com.pelmebex.phf.bean.LotteryConfigBean;
import com.pelmebex.phf.bean.LotteryResultBean;
import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.result.NumberGroupView;
import com.pelmebex.phf.main.result.ResultFragment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LotteryServer;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {
    /**
     * Holds whichever server is current; a test that restarts the server must assign the new one
     * here or it is left running.
     */
    LotteryServer server;

    @After
    public void stopServer() {
        // Null in tests that never start a server, such as the number group layout test.
        if (server != null) server.stop();
    }

    /** The draws file's ids, newest first, as the server orders them. */
    static List<Integer> idsOf(String path) throws Exception {
        // No lottery key and day bounds wide enough to keep every draw, so this is the whole file
        // in the page's order.
        return SearchActivityTest.idsOf(path, null, "", "9999-12-31");
    }

    /** A temp draws file of `count` draws (ids 1..count), each of a lottery and time given by its id. */
    static String drawsFile(int count, IntFunction<String> key, IntFunction<String> time) throws Exception {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            // Each draw gets id and issue i, the key and time its functions return for i, and one
            // prize entry with the same six numbers; the comma goes before every draw but the
            // first.
            json.append(i > 1 ? "," : "").append("{\"id\": ").append(i).append(", \"issue\": \"").append(i)
                    .append("\", \"lotteryKey\": \"").append(key.apply(i)).append("\", \"open_time\": \"").append(time.apply(i))
                    .append("\", \"number\": [{\"jackpot\": \"P1\", \"winner\": \"0\", \"openNumber\": [[\"01,02,03,04,05,06\"]]}]}");
        }
        File file = File.createTempFile("draws", ".json");
        // The file is removed when the JVM exits rather than right away.
        file.deleteOnExit();
        Files.writeString(file.toPath(), json.append("]"));
        return file.getPath();
    }

    static List<Integer> ids(List<LotteryResultBean> rows) {
        return rows.stream().map(LotteryResultBean::getId).collect(Collectors.toList());
    }

    static ResultFragment page(MainActivity activity) {
        return (ResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** Scrolls the list to its end as a user would and lets the scroll settle. */
    static void scrollToEnd(XRecyclerView list) {
        // The wrapped adapter's count is used so that the very last position is the one scrolled
        // to.
        list.scrollToPosition(list.wrapAdapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The idle scroll state is reported by a direct call, so the list's own idle handling runs
        // and, at the end, asks for the next page, as the waits that follow expect.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Drags the list down from the top and lets go. */
    static void pull(XRecyclerView list) {
        // Scrolled to the top and settled first, so the drag begins on the first rows.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moves from 200 to 1200 in steps of 100, all stamped t, pull the list 1100 pixels below
        // the down point at 100.
        for (int y = 200; y <= 1200; y += 100) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A single-number style with a background and a text colour, reused by every level in the
     * layout test.
     */
    static final String STYLE = "{\"count\": 1, \"bgColor\": \"E53935\", \"textColor\": \"FFFFFF\"}";

    /** A NumberGroupView bound to the given number beans and config levels (JSON), laid out at this width. */
    static NumberGroupView laidOut(int width, String numbers, String levels) {
        Gson gson = new Gson();
        NumberGroupView view = new NumberGroupView(RuntimeEnvironment.getApplication());
        view.setData(gson.fromJson(numbers, new TypeToken<List<LotteryResultBean.NumberBean>>() {}.getType()),
                gson.fromJson(levels, new TypeToken<List<LotteryConfigBean.LevelListBean>>() {}.getType()));
        // Exact width with unspecified height, so the measured height shows how many rows the
        // numbers take.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laying out as well as measuring gives the number views their left edge and width, which
        // the checks read.
        view.layout(0, 0, width, view.getMeasuredHeight());
        return view;
    }

    /** The texts of the number views that were laid out with a width, in pool order. */
    static String placed(NumberGroupView view) {
        List<String> out = new ArrayList<>();
        for (TextView number : view.numberViews) {
            // Views never laid out keep a width of zero, so unused or hidden entries of the pool
            // are left out.
            if (number.getWidth() > 0) out.add(number.getText().toString());
        }
        return String.join(" ", out);
    }

    @Test
    public void numberGroupsSplitThreeLevelsInThirdsSkipUnstyledNumbersAndFitNarrowWidths() {
        // One level with one result and one 0-9 group in STYLE; three copies of it make the
        // three-level case.
        String level = "{\"resultCount\": 1, \"openResult\": [{\"range\": \"0-9\", \"number\": " + STYLE + "}]}";
        NumberGroupView three = laidOut(900, "[{\"levelNamekey\": \"First\", \"openNumber\": [[\"4821\"]]},"
                + "{\"levelNamekey\": \"Second\", \"openNumber\": [[\"0375\"]]}, {\"levelNamekey\": \"Third\", \"openNumber\": [[\"9910\"]]}]",
                "[" + level + "," + level + "," + level + "]");
        for (int i = 0; i < 3; i++) {
            // Integer division runs in order: for i = 2, 10 + 1760 / 3 gives a left of 596, and
            // each third is 880 / 3 = 293 wide.
            assertEquals(10 + i * 880 / 3, three.numberViews.get(i).getLeft());
            assertEquals(880 / 3, three.numberViews.get(i).getWidth());
        }

        // The middle position's colour doesn't parse: that number is hidden and the rest still show.
        NumberGroupView unstyled = laidOut(900, "[{\"openNumber\": [[\"1\", \"2\", \"3\"]]}]",
                "[{\"resultCount\": 1, \"openResult\": [{\"number\": " + STYLE + "}, {\"number\": {\"count\": 1, \"bgColor\": \"zz\", \"textColor\": \"FFFFFF\"}}, {\"number\": " + STYLE + "}]}]");
        // Only 1 and 3 were given a width; the unparsable middle position placed nothing.
        assertEquals("1 3", placed(unstyled));

        // Narrower than one number, or than one pair: one number, or one pair, to a row.
        NumberGroupView compact = laidOut(10, "[{\"openNumber\": [[\"01,02,03\"]]}]", "[" + level + "]");
        // The one string splits on commas into three numbers, and at 10 pixels each takes its own
        // row: three heights and two gaps above a fixed 40.
        assertEquals(40 + 3 * compact.itemHeight + 2 * compact.verticalSpacing, compact.getMeasuredHeight());
        NumberGroupView pairs = laidOut(100, "[{\"levelNamekey\": \"Draw\", \"openNumber\": [[\"07\", \"19\"], [\"03\", \"11\"]]}]",
                "[{\"resultCount\": 2, \"openResult\": [{\"number\": " + STYLE + "}, {\"number\": " + STYLE + "}]}]");
        // Two pairs at 100 pixels take two rows with one gap between them, and all four numbers
        // are still placed in pair order.
        assertEquals(40 + 2 * pairs.itemHeight + pairs.verticalSpacing, pairs.getMeasuredHeight());
        assertEquals("07 19 03 11", placed(pairs));
    }

    @Test
    public void newUserSeesDrawRowsThatPullAndPagingChange() throws Exception {
        server = TestServer.start(TestServer.SAMPLE);
        ResultFragment page = page(Robolectric.buildActivity(MainActivity.class).setup().get());
        // waitFor polls until the first page of 20 has arrived.
        TestServer.waitFor(() -> page.results.size() == 20);
        // The reference order comes from the file itself, not from the page.
        List<Integer> expected = idsOf(TestServer.SAMPLE);
        assertEquals(expected.subList(0, 20), ids(page.results));

        // First row: date header, name, jackpot, winners and six styled balls.
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter position 1 holds the newest draw in this list, as the checks on its fields show.
        View row = page.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2026-12-15 21:00:00", text(row, R.id.result_open_date));
        assertEquals("Lotto 6/42", text(row, R.id.result_lottery_name));
        assertEquals("Jackpot:34,900,000.00", text(row, R.id.result_lessen));
        assertEquals("3 winner(s)", text(row, R.id.result_winner));
        NumberGroupView balls = row.findViewById(R.id.nghv);
        assertEquals("03", balls.numberViews.get(0).getText().toString());
        // Colours are compared as ARGB ints taken from the sixth ball's bgColor field.
        assertEquals(0xFFFB8C00, balls.numberViews.get(5).bgColor);
        View second = page.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.GONE, second.findViewById(R.id.result_open_date).getVisibility());

        scrollToEnd(page.recyclerView);
        // Scrolling to the end fetches page two; the 40 rows must be the file's first 40 in order,
        // with none repeated or lost.
        TestServer.waitFor(() -> page.results.size() == 40);
        assertEquals(expected.subList(0, 40), ids(page.results));

        // A newer draw on the server: pulling brings it to the top and starts over at one page.
        server.stop();
        // The new file is the sample with one extra draw inserted right after its first '[', which
        // must open the array; the inserted object ends with a comma, so the JSON stays valid.
        String sample = Files.readString(Path.of(TestServer.SAMPLE));
        File newer = File.createTempFile("draws", ".json");
        newer.deleteOnExit();
        Files.writeString(newer.toPath(), sample.replaceFirst("\\[", "[{\"id\": 66, \"issue\": \"20261216\", \"lotteryKey\": \"Philippin_EZ2 Lotto\", \"open_time\": \"2026-12-16 11:00:00\", \"number\": [{\"jackpot\": \"P4,000.00\", \"levelNamekey\": \"\", \"winner\": \"0\", \"openNumber\": [[\"07\", \"19\"]]}]},"));
        // The server is restarted on the edited copy and stored in the field so @After stops it.
        server = TestServer.start(newer.getPath());
        pull(page.recyclerView);
        // Waits until draw 66, the newest in the edited file, leads the list.
        TestServer.waitFor(() -> page.results.get(0).getId() == 66);
        // After the pull the list starts over with one page of 20 from the new file, not the 40 it
        // held before.
        assertEquals(idsOf(newer.getPath()).subList(0, 20), ids(page.results));
    }

    @Test
    public void aFullPageKeepsPagingAndAShortPageEndsIt() throws Exception {
        // 45 draws of one lottery, each on day i % 30 + 1 at hour 11 for ids above 30 and 21
        // otherwise, so ids 1 and 31 share day 2 and id 1, at hour 21, sorts newer.
        String file = drawsFile(45, i -> "Philippin_Lotto 6/42", i -> String.format("2026-10-%02d %s:00:00", i % 30 + 1, i > 30 ? "11" : "21"));
        server = TestServer.start(file);
        ResultFragment page = page(Robolectric.buildActivity(MainActivity.class).setup().get());
        // With pages of 20 the list grows to 20, then 40, then takes a short page of 5 for 45.
        TestServer.waitFor(() -> page.results.size() == 20);

        scrollToEnd(page.recyclerView);
        TestServer.waitFor(() -> page.results.size() == 40);
        // A full page does not end paging.
        assertFalse(page.recyclerView.isNoMore);
        scrollToEnd(page.recyclerView);
        TestServer.waitFor(() -> page.results.size() == 45);
        assertEquals(idsOf(file), ids(page.results));
        // The short last page of 5 marks the list as having no more.
        assertTrue(page.recyclerView.isNoMore);
        scrollToEnd(page.recyclerView);
        // Once no more is set, reaching the end again starts no load.
        assertFalse(page.recyclerView.isLoadingData);
    }

    @Test
    public void networkAndServerErrorsShowTheirStateAndRetryReloads() throws Exception {
        server = TestServer.start(TestServer.SAMPLE);
        // Started and then stopped straight away, so the page's first load finds the server down.
        server.stop();
        ResultFragment page = page(Robolectric.buildActivity(MainActivity.class).setup().get());
        ViewStatusListeners status = page.recyclerListView.getStatusLayout().getViewStatusManager();
        TestServer.waitFor(() -> status.actionText.getVisibility() == View.VISIBLE);
        // The error shows its retry action while the loading layer is also visible, as this check
        // expects.
        assertEquals(View.VISIBLE, status.loadingLayer.getVisibility());

        // Back up, but asked for a page size it refuses: its message shows, with the retry.
        server = TestServer.start(TestServer.SAMPLE);
        // A page size of 0 is sent on the retry, and the server's refusal message must reach the
        // status view.
        page.pageSize = 0;
        status.actionText.performClick();
        TestServer.waitFor(() -> status.icon.getVisibility() == View.VISIBLE);
        assertEquals("size must be at least 1", status.message.getText().toString());
        assertEquals(View.VISIBLE, status.actionText.getVisibility());

        // With the size back at 20, a retry loads the first page and shows the list again.
        page.pageSize = 20;
        status.actionText.performClick();
        TestServer.waitFor(() -> page.results.size() == 20);
        assertEquals(View.VISIBLE, page.recyclerListView.getRecyclerViewWithTips().getVisibility());
    }
}
