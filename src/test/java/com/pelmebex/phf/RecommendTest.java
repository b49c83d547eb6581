/*
 * Robolectric tests of the lottery recommendation feature. One drives MainActivity's drawer into
 * RecommendFragment to check its rows, tap-to-copy and pull-to-redraw. One checks RecommendBean's
 * random draws against every cached lottery config, and one measures a RecommendGroupView on its
 * own. The @Before step points the base URL at a loopback port with nothing behind it and clears
 * the shared client field, so no test loads real data. The static helpers read a row's shown
 * numbers back as one space-separated string, which the copy and redraw checks compare against.
 */
package com.pelmebex.phf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config2.LotteryConfigCache;
import app.network.NetworkClient;

import com.pelmebex.phf.bean.LotteryConfigBean.LevelListBean.OpenResultBean;
import com.pelmebex.phf.bean.RecommendBean;
import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.recommend.RecommendFragment;
import com.pelmebex.phf.main.recommend.RecommendGroupView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Before
    public void loopback() {
        // Pages that load from the server find nothing on this closed loopback port.
        System.setProperty("lottery.base.url", "http://127.0.0.1:1/");
        // Reset together with the property, so every test starts with no client held in this
        // static field.
        NetworkClient.retrofit = null;
    }

    /** Drawer item 2 shows a row per lottery; a tap copies "name\nnumbers"; a pull redraws. */
    @Test
    public void recommendPageCopiesARowAndRedrawsOnPull() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the work posted during activity setup before the drawer is
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        activity.navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_recommend).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment is looked up by a tag equal to its class's toString(), so the page must be
        // added under exactly that tag for this lookup to succeed.
        RecommendFragment page = (RecommendFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RecommendFragment.class.toString());
        assertTrue(page.isVisible());
        // The list has one adapter item per entry of the config cache, so its length follows the
        // configs that were loaded.
        assertEquals(LotteryConfigCache.instance.configs.size(), page.adapter.getItemCount());
        RecyclerView list = page.recyclerView;
        View row = list.getChildAt(1); // child 0 is the refresh header
        String name = ((TextView) row.findViewById(R.id.name_tv)).getText().toString();
        // The balls are read back from the row's visible number views and joined by spaces, the
        // same form the clipboard text must use.
        String numbers = shown(row);
        assertEquals("Ultra Lotto 6/58", name);
        assertEquals(6, numbers.split(" ").length);
        assertTrue(row.findViewById(R.id.item_recommend_number_ll).isShown());

        row.findViewById(R.id.click_view).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the name, a newline and the shown numbers; any other
        // separator or order fails here.
        assertEquals(name + "\n" + numbers, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.Copied), ShadowToast.getTextOfLatestToast());

        // Pull the list down well past the header's height and let go.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 50) {
            // Each move is stamped t + y, so time runs forward with the drag and the up event at t
            // + 1300 comes last.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The row is found again by its name in the redrawn list, and its numbers must differ from
        // the ones copied before the pull.
        assertNotEquals(numbers, rowOf(list, name));
    }

    /**
     * RecommendBean: each group of the first level gives count distinct numbers of its range,
     * padded where it reaches 10, and over many draws every number of the range comes up.
     */
    @Test
    public void numbersComeFromEachRangeDistinctAndPadded() {
        for (Map.Entry<String, ?> entry : LotteryConfigCache.instance.configs.entrySet()) {
            // Only the first level's groups are checked; numberList must hold their picks one
            // group after another, in this order.
            List<OpenResultBean> groups = LotteryConfigCache.getConfig(entry.getKey()).getLevelList().get(0).getOpenResult();
            RecommendBean bean = new RecommendBean(entry.getKey());
            Set<Integer> seen = new HashSet<>();
            int size = 0;
            // 300 draws per lottery give every number of each range a chance to come up for the
            // coverage check at the end.
            for (int run = 0; run < 300; run++) {
                bean.randomNumber();
                int at = 0;
                for (OpenResultBean group : groups) {
                    String[] range = group.getRange().split("-");
                    int start = Integer.parseInt(range[0]);
                    int end = Integer.parseInt(range[1]);
                    // Range sizes are summed once, on the first run only; a group with range 1-58
                    // adds 58.
                    size += run == 0 ? end - start + 1 : 0;
                    // The group's picks are the next count entries from position at, copied out of
                    // the sublist before they are checked.
                    List<String> picks = new ArrayList<>(bean.numberList.subList(at, at + group.getNumber().getCount()));
                    at += picks.size();
                    // A duplicate inside a group makes the set smaller than the list and fails
                    // this check.
                    assertEquals(entry.getKey() + " " + picks, picks.size(), new HashSet<>(picks).size());
                    for (String pick : picks) {
                        int value = Integer.parseInt(pick);
                        // For a group that ends at position 6 and a value of 17 the key is 617;
                        // keys stay distinct per group and number while values stay below 100.
                        seen.add(at * 100 + value); // the group (by its end position) and the number
                        assertTrue(entry.getKey() + " " + pick, value >= start && value <= end);
                        // A range that reaches 10 or more pads one-digit values: in 1-58 the value
                        // 7 must read 07, while in a range ending at 9 it stays 7.
                        assertEquals(pick, end >= 10 && value < 10 ? "0" + value : String.valueOf(value), pick);
                    }
                }
                // After all groups, at must equal the list length, so a draw holds no numbers
                // beyond its groups.
                assertEquals(entry.getKey(), at, bean.numberList.size());
            }
            // Every number of every range must have come up at least once across the 300 draws.
            assertEquals(entry.getKey(), size, seen.size());
        }
    }

    /** A width narrower than one number still gives one number to a row. */
    @Test
    public void aNarrowGroupStacksItsNumbers() {
        RecommendGroupView group = new RecommendGroupView(RuntimeEnvironment.getApplication());
        group.setDataSourceAndUI(List.of("04", "17", "33"));
        // An exact width of 10 pixels is narrower than one number, and the unspecified height lets
        // the view report every row it needs.
        group.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Three numbers on three rows: three item heights plus the two gaps between them, on top
        // of a fixed 40.
        assertEquals(40 + 3 * group.itemHeight + 2 * group.verticalSpacing, group.getMeasuredHeight());
    }

    /** The numbers shown in the row of the named lottery. */
    static String rowOf(RecyclerView list, String name) {
        // Only children the RecyclerView has laid out are searched, so the named row must be on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.name_tv);
            if (label != null && label.getText().toString().equals(name)) {
                return shown(list.getChildAt(i));
            }
        }
        // Failing with the name makes a missing row show up as an assertion error rather than a
        // null.
        throw new AssertionError("no row " + name);
    }

    /** The numbers a row's RecommendGroupView shows, space separated. */
    static String shown(View row) {
        RecommendGroupView group = row.findViewById(R.id.item_recommend_number_ll);
        if (group == null) {
            // A row without a number group reads as empty.
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Hidden number views are skipped, so only the balls a user sees are joined.
            if (child.getVisibility() == View.VISIBLE) {
                text.append(text.length() > 0 ? " " : "").append(((TextView) child).getText());
            }
        }
        return text.toString();
    }
}
