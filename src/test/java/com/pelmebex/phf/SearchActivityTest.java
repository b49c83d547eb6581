/*
 * Robolectric tests of SearchActivity, which lists the draws of one lottery between a start day
 * and an end day and pages through them, run against a LotteryServer that TestServer starts from a
 * draws file. idsOf is the reference filter: it reads the same file, keeps draws by lottery key
 * and day, and orders them newest first, and ResultPageTest uses it too. Each step drives the real
 * widgets (the lottery dialog, the date pickers, the retry action and the left bar button) and
 * then polls until the activity's results match the reference ids.
 */
package com.pelmebex.phf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.resource.common.ViewStatusListeners;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmebex.phf.bean.LotteryResultBean;
import com.pelmebex.phf.main.result.SearchActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.LotteryServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    LotteryServer server;

    @After
    public void stopServer() {
        // Null if the test fails before a server is started.
        if (server != null) server.stop();
    }

    /** Ids of the draws file's draws of one lottery (null: all) from day `from` to day `to` (yyyy-MM-dd), newest first. */
    static List<Integer> idsOf(String path, String key, String from, String to) throws Exception {
        List<JsonObject> draws = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(Files.readString(Path.of(path))).getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            // The first ten characters of open_time are the yyyy-MM-dd day, and strings in that
            // form compare in the same order as the days they name.
            String day = d.get("open_time").getAsString().substring(0, 10);
            // Both bounds are inclusive, and a null key keeps every lottery.
            if ((key == null || d.get("lotteryKey").getAsString().equals(key)) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) draws.add(d);
        }
        // Sorted by open_time, then by id, and the whole order reversed, so the newest draw comes
        // first and, of two draws at the same time, the higher id (9 before 4) leads.
        draws.sort(Comparator.comparing((JsonObject d) -> d.get("open_time").getAsString())
                .thenComparingInt(d -> d.get("id").getAsInt()).reversed());
        return draws.stream().map(d -> d.get("id").getAsInt()).collect(Collectors.toList());
    }

    static List<Integer> ids(SearchActivity activity) {
        return activity.results.stream().map(LotteryResultBean::getId).collect(Collectors.toList());
    }

    /** Opens a date picker from its bar text and confirms the given day (month 1-12). */
    static void pickDate(SearchActivity activity, int viewId, int year, int month, int day) {
        activity.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so a month given as 1-12 is shifted down by one.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's callback and the reload it starts before the caller checks the
        // bar.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(SearchActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitForRows(SearchActivity activity, List<Integer> expected) throws InterruptedException {
        // Matches only these ids in this order, so extra, missing or misordered rows keep it
        // waiting.
        TestServer.waitFor(() -> ids(activity).equals(expected));
    }

    @Test
    public void lotteryAndDatePickersFilterTheListAndTheLeftButtonCloses() throws Exception {
        String f = TestServer.SAMPLE;
        server = TestServer.start(f);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With no choice made, the activity shows the Ultra lotto 6/58 draws over all days.
        waitForRows(activity, idsOf(f, "Philippin_Ultra lotto 6/58", "", "9999-12-31"));

        activity.findViewById(R.id.tv_caipiao_select).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 5 of the lottery list is the one the bar then names Lotto 6/42.
        shadowOf(picker).clickOnItem(5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lottery:Lotto 6/42", text(activity, R.id.tv_caipiao_select));
        waitForRows(activity, idsOf(f, "Philippin_Lotto 6/42", "", "9999-12-31"));

        pickDate(activity, R.id.tv_start_date, 2026, 12, 1);
        waitForRows(activity, idsOf(f, "Philippin_Lotto 6/42", "2026-12-01", "9999-12-31"));
        pickDate(activity, R.id.tv_end_date, 2026, 12, 5);
        waitForRows(activity, idsOf(f, "Philippin_Lotto 6/42", "2026-12-01", "2026-12-05"));
        // Only one draw of this lottery falls inside the five days.
        assertEquals(1, activity.results.size());

        activity.navigationLeftContainer.performClick();
        // The left bar button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStartAfterTheEndMovesTheEndAndBackAndAnEmptyRangeShowsNoData() throws Exception {
        String f = TestServer.SAMPLE, key = "Philippin_Ultra lotto 6/58";
        server = TestServer.start(f);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitForRows(activity, idsOf(f, key, "", "9999-12-31"));

        pickDate(activity, R.id.tv_end_date, 2026, 12, 5);
        // A start after the chosen end moves the end up to the start, leaving a one-day range.
        pickDate(activity, R.id.tv_start_date, 2026, 12, 10);
        assertEquals("End date : 2026-12-10", text(activity, R.id.tv_end_date));
        waitForRows(activity, idsOf(f, key, "2026-12-10", "2026-12-10"));
        assertEquals(1, activity.results.size());

        pickDate(activity, R.id.tv_end_date, 2026, 12, 3);
        // An end before the start moves the start back to it.
        assertEquals("Start date:2026-12-03", text(activity, R.id.tv_start_date));
        ViewStatusListeners status = activity.loadingView.getStatusLayout().getViewStatusManager();
        // That one-day range has no draw of this lottery, so the list empties and the status
        // layout shows its icon.
        TestServer.waitFor(() -> activity.results.isEmpty() && status.icon.getVisibility() == View.VISIBLE);
        assertEquals("No data", status.message.getText().toString());
        assertEquals(View.VISIBLE, status.actionText.getVisibility());
    }

    @Test
    public void pagingKeepsTheLotteryAndEndsOnAShortPage() throws Exception {
        // 30 draws on days 1 to 30 of one month; ids 6, 12, 18, 24 and 30 belong to another
        // lottery, which leaves 25 for the default one.
        String file = ResultPageTest.drawsFile(30, i -> i % 6 == 0 ? "Philippin_EZ2 Lotto" : "Philippin_Ultra lotto 6/58",
                i -> String.format("2026-11-%02d 21:00:00", i));
        server = TestServer.start(file);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        List<Integer> all = idsOf(file, "Philippin_Ultra lotto 6/58", "", "9999-12-31");
        // The first page holds the 20 newest of those 25.
        waitForRows(activity, all.subList(0, 20));

        ResultPageTest.scrollToEnd(activity.recyclerView);
        // The second page adds only the default lottery's last 5, so paging keeps the lottery
        // filter, and as a short page it ends the list.
        waitForRows(activity, all);
        assertTrue(activity.recyclerView.isNoMore);
    }

    @Test
    public void aNetworkErrorShowsItsStateAndRetryReloadsOnceTheServerIsBack() throws Exception {
        server = TestServer.start(TestServer.SAMPLE);
        // Stopped at once so the activity's first load fails.
        server.stop();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewStatusListeners status = activity.loadingView.getStatusLayout().getViewStatusManager();
        TestServer.waitFor(() -> status.actionText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, status.loadingLayer.getVisibility());

        server = TestServer.start(TestServer.SAMPLE);
        // A retry after the restart loads the rows and brings the list back.
        status.actionText.performClick();
        waitForRows(activity, idsOf(TestServer.SAMPLE, "Philippin_Ultra lotto 6/58", "", "9999-12-31"));
        assertEquals(View.VISIBLE, activity.loadingView.getRecyclerViewWithTips().getVisibility());
    }
}
