/*
 * Robolectric tests that start a local LotteryServer over a temporary draw file and drive the
 * analysis screens. They cover opening them from the main drawer, paging, sorting, reloading
 * through the right-hand menu and showing server errors. Sort order lives in static
 * AnalysisFragment fields shared by every page and screen, so each test resets it first. Checks
 * wait with TestServer.waitFor until the expected state appears before reading adapters.
 */
package com.pelmebex.phf;

import static com.pelmebex.phf.TestDraws.draw;
import static com.pelmebex.phf.TestDraws.file;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.common.ViewStatusListeners;

import com.pelmebex.phf.analysis.AnalysisActivity;
import com.pelmebex.phf.analysis.AnalysisFragment;
import com.pelmebex.phf.analysis.AnalysisTypeActivity;
import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.name.AnalysisLotteryNameListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import server.LotteryServer;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    static final String EZ2 = "Philippin_EZ2 Lotto";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void resetSharedSort() {
        // Static fields outlive a single test, so without this reset a sort clicked in one test
        // would change the rows expected in the next.
        AnalysisFragment.sortByKey = true;
        AnalysisFragment.keyAscending = true;
        AnalysisFragment.valueDescending = false;
    }

    /** The first n rows of a page as the adapter shows them, "key=value". */
    static String rows(AnalysisFragment page, int n) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // A null convertView makes the adapter build a fresh row, so each call reads the text
            // for that position only.
            View row = page.adapter.getView(i, null, page.listView);
            out.add(((TextView) row.findViewById(R.id.tv_key)).getText() + "="
                    + ((TextView) row.findViewById(R.id.tv_value)).getText());
        }
        return String.join(" ", out);
    }

    static int icon(ImageView view) {
        // Returns the resource id the drawable was created from, for comparison with R.drawable
        // ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static AnalysisActivity open(String key, int type, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalysisActivity.class)
                .putExtra("LOTTERY_KEY", key).putExtra("TYPE", type).putExtra("TYPE_NAME", name);
        // setup runs the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(AnalysisActivity.class, intent).setup().get();
    }

    @Test
    public void analysisFromDrawerListsPagesSortsThemAndReloadsFromMenu() throws Exception {
        LocalDateTime day = LocalDateTime.of(2026, 10, 1, 16, 0);
        String[] draws = new String[22];
        for (int i = 0; i < draws.length; i++) {
            // The first two draws carry 31 and 30. The other twenty alternate 01 and 02 in the
            // first slot, with 30 in the second, giving ten 01s, ten 02s, two 31s and twenty-two
            // 30s.
            draws[i] = i < 2 ? draw(i + 1, EZ2, day.plusDays(i), "31", "30")
                    : draw(i + 1, EZ2, day.plusDays(i), i % 2 == 0 ? "01" : "02", "30");
        }
        LotteryServer server = TestServer.start(file(tmp, draws));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_static).performClick();
            // Idling the main looper lets the fragment transaction from the drawer click finish
            // before the fragment is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            AnalysisLotteryNameListFragment list = (AnalysisLotteryNameListFragment) main.getSupportFragmentManager()
                    .findFragmentByTag(AnalysisLotteryNameListFragment.class.toString());
            TestDraws.tap(list.recyclerView, "EZ2 Lotto");
            // The tapped key and the button each start an activity that is recorded rather than
            // launched, so each step is built by hand from the recorded intent.
            Intent typeIntent = shadowOf(main).getNextStartedActivity();
            AnalysisTypeActivity types = Robolectric.buildActivity(AnalysisTypeActivity.class, typeIntent).setup().get();
            types.findViewById(R.id.btn_digits).performClick();
            Intent pageIntent = shadowOf(types).getNextStartedActivity();
            assertEquals(EZ2, pageIntent.getStringExtra("LOTTERY_KEY"));
            assertEquals(1, pageIntent.getIntExtra("TYPE", 0));

            AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class, pageIntent).setup().get();
            TestServer.waitFor(() -> activity.fragments.size() == 2 && activity.fragments.get(1).adapter != null);
            AnalysisFragment first = activity.fragments.get(0), second = activity.fragments.get(1);
            assertEquals("Page 1", activity.tabLayout.data.get(0).title);
            assertEquals("Page 2", activity.pagerAdapter.getPageTitle(1).toString());
            assertEquals("Digits (30 periods)", first.titleView.getText().toString());
            assertEquals(31, first.adapter.getCount());
            // In ascending key order, page 1 counts 01 and 02 ten times each, and 03 never
            // appears.
            assertEquals("01=10 02=10 03=0", rows(first, 3));
            assertEquals("01=0 02=0 03=0", rows(second, 3));

            // Clicking value sort on one page reorders the other page too, because the order is
            // shared.
            first.valueSortButton.performClick();
            // Ties keep key order: 01 and 02 both have 10, then 31 with 2. On page 2, 30 with 22
            // leads.
            assertEquals("01=10 02=10 31=2", rows(first, 3));
            assertEquals("30=22 01=0", rows(second, 2));
            assertEquals(View.GONE, second.keySortIcon.getVisibility());
            assertEquals(R.drawable.arrow_down, icon(second.valueSortIcon));
            // Key sort clicked after value sort puts 31 before 30, so the shared key order is now
            // descending, as page 1's arrow shows.
            second.keySortButton.performClick();
            assertEquals("31=2 30=0", rows(first, 2));
            assertEquals(View.VISIBLE, first.keySortIcon.getVisibility());
            assertEquals(R.drawable.arrow_down, icon(first.keySortIcon));

            activity.navigationRightContainer.performClick();
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            // After item 0 the title reads 20 periods. Only the 20 latest draws count, which drops
            // the two earliest that held 31, so 31 falls to 0 and 30 falls to 20 on page 2.
            shadowOf(menu).clickOnItem(0);
            TestServer.waitFor(() -> first.titleView.getText().toString().equals("Digits (20 periods)"));
            assertEquals("31=0 30=0", rows(first, 2));
            assertEquals("31=0 30=20", rows(second, 2));
        } finally {
            server.stop();
        }
    }

    @Test
    public void sortStateIsSharedWithPagesCreatedLater() throws Exception {
        String fourD = "Philippin_4 Digits (4D) Game";
        LocalDateTime day = LocalDateTime.of(2026, 10, 1, 21, 0);
        LotteryServer server = TestServer.start(file(tmp,
                draw(1, fourD, day, "6", "2", "4", "7"), draw(2, fourD, day.plusDays(1), "6", "5", "3", "5")));
        try {
            AnalysisActivity activity = open(fourD, 1, "Digits");
            TestServer.waitFor(() -> activity.fragments.size() == 4 && activity.fragments.get(0).adapter != null);
            AnalysisFragment last = activity.fragments.get(3);
            // The test expects the fourth page to have no adapter until the pager moves to it.
            assertEquals(null, last.adapter);

            activity.fragments.get(0).valueSortButton.performClick();
            // Digit 6 is first in both draws, so value-descending order starts with 6=2, and
            // unseen digits follow with 0.
            assertEquals("6=2 0=0", rows(activity.fragments.get(0), 2));
            activity.viewPager.setCurrentItem(3, false);
            TestServer.waitFor(() -> last.adapter != null);
            // Page 4 loads only after the sort click yet already uses value order: 5 and 7 once
            // each, with the tie kept in key order.
            assertEquals("5=1 7=1 0=0", rows(last, 3));
            assertEquals(View.VISIBLE, last.valueSortIcon.getVisibility());
            assertEquals(R.drawable.arrow_down, icon(last.valueSortIcon));

            // A later screen opens in the same shared order.
            AnalysisActivity again = open(fourD, 1, "Digits");
            TestServer.waitFor(() -> again.fragments.size() == 4 && again.fragments.get(1).adapter != null);
            // Page 2 of the new screen holds 2 and 5 once each, so the tie comes in key order
            // ahead of the unseen 0.
            assertEquals("2=1 5=1 0=0", rows(again.fragments.get(1), 3));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReloadThatEmptiesAPageEmptiesItsList() throws Exception {
        LotteryServer server = TestServer.start(file(tmp, draw(1, EZ2, LocalDateTime.of(2026, 10, 1, 16, 0), "07", "19")));
        try {
            AnalysisActivity activity = open(EZ2, 2, "Two keys");
            TestServer.waitFor(() -> activity.fragments.size() == 1 && activity.fragments.get(0).adapter != null);
            AnalysisFragment page = activity.fragments.get(0);
            assertEquals("07-19=1", rows(page, 1));

            server.stop();
            // The finally block stops this reassigned server.
            server = TestServer.start(file(tmp));
            activity.navigationRightContainer.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            TestServer.waitFor(() -> page.titleView.getText().toString().equals("Two keys (20 periods)"));
            // Idling lets the list view pick up the adapter's change before its count is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, page.listView.getCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverErrorShowsStatusWhoseRetryReloads() throws Exception {
        LotteryServer server = TestServer.start(file(tmp));
        try {
            AnalysisActivity activity = open("Philippin_Nope", 2, "Two keys");
            ViewStatusListeners status = activity.statusLayout.viewStatusManager;
            // The unknown key makes the server answer with an error, and the status layer shows
            // its message with a retry action.
            TestServer.waitFor(() -> status.actionText.getVisibility() == View.VISIBLE);
            assertEquals("unknown lottery_key: Philippin_Nope", status.message.getText().toString());

            status.actionText.performClick();
            // Retry shows the loading layer at once, and the action comes back when the second
            // request fails the same way.
            assertEquals(View.VISIBLE, status.loadingLayer.getVisibility());
            TestServer.waitFor(() -> status.actionText.getVisibility() == View.VISIBLE);
        } finally {
            server.stop();
        }
    }
}
