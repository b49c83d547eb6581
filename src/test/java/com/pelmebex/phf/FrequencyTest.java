/*
 * Drives the frequency page of MainActivity against a TestServer fed with generated draws,
 * checking the number, count, order and colour of its cells, and separately tests how
 * FrequencyBean sorts. open clicks the drawer entry and finds the fragment by its class tag, pick
 * answers the latest dialog the page opened, and cells turns the first n cells of a group into one
 * string so a whole row compares at once. Every step that depends on a reply waits with
 * TestServer.waitFor, not a fixed sleep.
 */
package com.pelmebex.phf;

import static com.pelmebex.phf.TestDraws.draw;
import static com.pelmebex.phf.TestDraws.file;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.pelmebex.phf.bean.FrequencyBean;
import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.frequency.FrequencyFragment;
import com.pelmebex.phf.main.frequency.FrequencyGroupView;
import com.pelmebex.phf.main.frequency.FrequencyView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.LotteryServer;

@RunWith(RobolectricTestRunner.class)
public class FrequencyTest {
    /**
     * Lottery keys as the draws use them; the test shows EZ2 draws producing two groups and Ultra
     * draws one.
     */
    static final String EZ2 = "Philippin_EZ2 Lotto";
    static final String ULTRA = "Philippin_Ultra lotto 6/58";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Picks option i in the latest picker dialog and confirms. */
    static void pick(int i) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(i);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Drawer item 3. */
    static FrequencyFragment open(MainActivity activity) {
        activity.navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_frequency).performClick();
        // Idling lets the fragment transaction commit, so the lookup below can see the page.
        shadowOf(Looper.getMainLooper()).idle();
        return (FrequencyFragment) activity.getSupportFragmentManager().findFragmentByTag(FrequencyFragment.class.toString());
    }

    static String cells(FrequencyGroupView group, int n) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            FrequencyView v = group.itemViews.get(i);
            // Number text directly followed by count text, for example 03 and x1 give 03x1.
            out.add(v.itemView.getText() + v.countText.getText().toString());
        }
        return String.join(" ", out);
    }

    @Test
    public void frequencyPageFollowsPickersSwitchAndRetry() throws Exception {
        LocalDateTime now = LocalDateTime.now();
        // Dates are relative to now, so days 1 and 2 fall in the one-week window and days 10 and
        // 12 only in the two-week one; EZ2 group one gets 05, 04, 04 and group two gets 23, 02,
        // 23.
        String path = file(tmp,
                draw(1, EZ2, now.minusDays(1), "05", "23"),
                draw(2, EZ2, now.minusDays(10), "04", "02"),
                draw(3, EZ2, now.minusDays(12), "04", "23"),
                draw(4, ULTRA, now.minusDays(2), "03,09,17,22,41,58"));
        LotteryServer server = TestServer.start(path);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            FrequencyFragment page = open(activity);
            TestServer.waitFor(() -> page.groupViews.size() == 1);
            // Ultra lotto, one week, by frequency: the six drawn numbers first, highlighted.
            FrequencyGroupView ultra = page.groupViews.get(0);
            // After the six drawn numbers at x1 comes 01 as the lowest number at x0, so equal
            // counts fall back to number order.
            assertEquals("03x1 09x1 17x1 22x1 41x1 58x1 01x0", cells(ultra, 7));
            assertEquals(activity.getColor(R.color.frequency_highlight), ultra.itemViews.get(0).itemView.bgColor);
            assertEquals(activity.getColor(R.color.frequency_zero), ultra.itemViews.get(6).itemView.bgColor);

            // Option 8 of the lottery picker is EZ2; the wait keys on the group count turning from
            // one to two.
            page.lotteryText.performClick();
            pick(8);
            TestServer.waitFor(() -> page.groupViews.size() == 2);
            assertEquals(EZ2, page.selectedLottery);
            assertEquals(View.GONE, ultra.itemViews.get(31).getVisibility());
            assertEquals("05x1 01x0", cells(page.groupViews.get(0), 2));
            assertEquals("23x1 01x0", cells(page.groupViews.get(1), 2));

            // Option 1 of the week picker is two weeks; the group count stays at two, so the wait
            // keys on the first cell reaching x2 instead.
            page.weekText.performClick();
            pick(1);
            TestServer.waitFor(() -> page.groupViews.get(0).itemViews.get(0).countText.getText().toString().equals("x2"));
            assertEquals(2, page.weeks);
            SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
            long nowMillis = System.currentTimeMillis();
            // The expected range runs from 14 days before now to today, both as yyyy/MM/dd.
            assertEquals(day.format(nowMillis - 14L * 24 * 3600 * 1000) + " - " + day.format(nowMillis),
                    page.dateRangeText.getText().toString());
            // The latest draw's 05 stays highlighted; 04 drawn twice earlier is non-zero only.
            FrequencyGroupView first = page.groupViews.get(0);
            assertEquals("04x2 05x1 01x0", cells(first, 3));
            assertEquals(activity.getColor(R.color.frequency_nonzero), first.itemViews.get(0).itemView.bgColor);
            assertEquals(activity.getColor(R.color.frequency_highlight), first.itemViews.get(1).itemView.bgColor);
            // Group two counts 23 twice (days 1 and 12) and 02 once (day 10).
            assertEquals("23x2 02x1 01x0", cells(page.groupViews.get(1), 3));

            // The switch reorders by number with no new request, so the assertions follow the
            // click without waiting; counts stay the same.
            page.sortSwitch.performClick();
            assertEquals("01x0 02x0 03x0 04x2 05x1", cells(first, 5));
            assertEquals("01x0 02x1 03x0", cells(page.groupViews.get(1), 3));

            // With the server down, choosing one week (option 0) fails, and the page shows its
            // status layout with the retry action and hides the groups.
            server.stop();
            page.weekText.performClick();
            pick(0);
            TestServer.waitFor(() -> page.statusLayout.getVisibility() == View.VISIBLE
                    && page.statusLayout.viewStatusManager.actionText.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.groupContainer.getVisibility());

            // Reassigning server makes finally stop the new one; the retry reloads one week, keeps
            // number order, and only 05 from day 1 counts.
            server = TestServer.start(path);
            page.statusLayout.viewStatusManager.actionText.performClick();
            TestServer.waitFor(() -> page.groupContainer.getVisibility() == View.VISIBLE);
            assertEquals("01x0 02x0 03x0 04x0 05x1", cells(first, 5));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRebuiltPageViewShowsTheGroupsAgain() throws Exception {
        LotteryServer server = TestServer.start(file(tmp, draw(1, ULTRA, LocalDateTime.now().minusDays(1), "03,09,17,22,41,58")));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            FrequencyFragment page = open(activity);
            TestServer.waitFor(() -> page.groupContainer.getChildCount() == 1);
            // Detach and attach rebuild the fragment's view while the fragment itself survives;
            // the group must reappear in the new container without any click.
            activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            TestServer.waitFor(() -> page.groupContainer.getChildCount() == 1);
            assertEquals("03x1", cells((FrequencyGroupView) page.groupContainer.getChildAt(0), 1));
        } finally {
            server.stop();
        }
    }

    static FrequencyBean bean(String key, int count) {
        FrequencyBean b = new FrequencyBean();
        b.key = key;
        b.count = count;
        return b;
    }

    /** The keys in the order the beans sort to, with every bean set to the given mode. */
    static String order(boolean byFrequency, FrequencyBean... beans) {
        List<FrequencyBean> list = new ArrayList<>(Arrays.asList(beans));
        List<String> keys = new ArrayList<>();
        // The mode is held by each bean, so every bean is set before sorting.
        list.forEach(b -> b.sorted = byFrequency);
        Collections.sort(list);
        list.forEach(b -> keys.add(b.key));
        return String.join(" ", keys);
    }

    @Test
    public void beansOrderByNumberOrByFrequencyWithTiesByNumber() {
        FrequencyBean[] beans = {bean("10", 1), bean("02", 3), bean("09", 1), bean("1", 0)};
        // By number, "1" comes before "02", so keys compare as numbers, not strings. By frequency,
        // 02 (3) leads, 09 and 10 tie at 1 and fall back to number order, and 1 (0) comes last.
        assertEquals("1 02 09 10", order(false, beans));
        assertEquals("02 09 10 1", order(true, beans));
    }
}
