/*
 * Tests MainActivity's drawer and Back handling and the BaseActivity screen frame (bar buttons,
 * edge swipe) under Robolectric. The helpers stand in for a device: open starts a screen with a
 * lottery key extra, swipe sends a left-edge drag through the decor view, frames steps time and
 * the drawer's scroll, and page finds a page fragment by its class tag. loopback runs before each
 * test, so pages that load data fail on a closed local port.
 */
package com.pelmebex.phf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import app.network.NetworkClient;

import com.pelmebex.core.base.BaseActivity;
import com.pelmebex.core.widget.SwipeBackLayout;
import com.pelmebex.phf.analysis.AnalysisTypeActivity;
import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.recommend.RecommendFragment;
import com.pelmebex.phf.main.result.ResultFragment;
import com.pelmebex.phf.trend.TrendActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void loopback() {
        // Pages that load from the server find nothing on this closed loopback port.
        System.setProperty("lottery.base.url", "http://127.0.0.1:1/");
        // The static retrofit is cleared after the property changes, as NetworkTest also does, so
        // a client from an earlier test is not reused.
        NetworkClient.retrofit = null;
    }

    /** Drawer items switch pages; Back closes the drawer, then toasts, then exits. */
    @Test
    public void drawerSwitchesPagesAndBackClosesThenExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Kept so a later check can show that switching back reuses this same instance.
        Fragment results = page(activity, ResultFragment.class);

        // false opens the drawer without animation, so one idle is enough.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        View item = activity.navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_recommend);
        item.performClick();
        // 600 ms of frames lets the close animation finish before the drawer state is read.
        frames(activity, 600);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(((TextView) item.findViewById(R.id.title)).getText(), activity.toolbar.getTitle());
        assertEquals(activity.getColor(R.color.tool_bar_purple), ((ColorDrawable) activity.toolbar.getBackground()).getColor());
        assertTrue(page(activity, RecommendFragment.class).isVisible());
        assertTrue(results.isHidden());
        // The top menu icon belongs to the result page only: hidden here, visible at start.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_top_menu).getVisibility());

        activity.navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_result).performClick();
        frames(activity, 100);
        assertSame(results, page(activity, ResultFragment.class));
        assertTrue(results.isVisible());
        assertTrue(page(activity, RecommendFragment.class).isHidden());
        // Pages are hidden and shown, never replaced, so only the two visited fragments exist.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());

        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // With the drawer open, Back only closes it and shows no toast.
        activity.onBackPressed();
        frames(activity, 600);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());

        // With the drawer closed, the first Back toasts and keeps the activity open; the second
        // finishes it.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.app_lottery_type_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A second Back only exits within 2 s of the first; later, it counts as a new first press. */
    @Test
    public void backTwiceWindowIsTwoSeconds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The rule reads System.currentTimeMillis(), so the first press is moved into the past
        // instead of waiting.
        activity.onBackPressed();
        // Moving the first press 2100 ms back puts it outside the window, so this press toasts
        // again as a new first press, making two toasts.
        activity.lastBackPressTime -= 2100;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // The previous press is now 1900 ms old, inside the window, so the next Back finishes.
        activity.lastBackPressTime -= 1900;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** BaseActivity: the left bar button finishes; an edge swipe slides the screen out and closes it. */
    @Test
    public void baseScreenClosesByLeftButtonAndBySwipe() {
        AnalysisTypeActivity screen = open(AnalysisTypeActivity.class);
        screen.navigationLeftContainer.performClick();
        assertTrue(screen.isFinishing());

        screen = open(AnalysisTypeActivity.class);
        // The swipe layout sits between the decor view and the content, so touches sent to the
        // decor view reach it.
        assertSame(screen.getWindow().getDecorView(), screen.swipeBackLayout.getParent());
        assertSame(screen.swipeBackLayout, parentSwipe(screen.contentContainer));
        swipe(screen);
        assertTrue(screen.isFinishing());
    }

    /** TrendActivity: the right bar button runs its NavigationListener (the popup); the swipe is off. */
    @Test
    public void trendScreenRightButtonOpensPopupAndSwipeIsOff() {
        TrendActivity screen = open(TrendActivity.class);
        screen.navigationRightContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.popupMenu.popupWindow.isShowing());
        screen.popupMenu.dismiss();

        swipe(screen);
        assertFalse(screen.isFinishing());
        // Zero translation shows the content never moved, not only that the screen stayed open.
        assertEquals(0f, screen.swipeBackLayout.contentView.getTranslationX(), 0f);
    }

    static <T extends BaseActivity> T open(Class<T> type) {
        Intent intent = new Intent().putExtra("LOTTERY_KEY", "Philippin_Lotto 6/42");
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static SwipeBackLayout parentSwipe(View view) {
        // Climbs parents until a SwipeBackLayout; returns null when a parent is not a View, such
        // as the view root.
        while (view != null && !(view instanceof SwipeBackLayout)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return (SwipeBackLayout) view;
    }

    /** Drags from the left edge to two thirds of the width and lets go, then lets the slide run. */
    static void swipe(BaseActivity screen) {
        View root = screen.getWindow().getDecorView();
        float y = root.getHeight() / 2f;
        // The drag starts at x = 2, inside the left edge, and ends at two thirds of the width, for
        // example 320 on a 480 px wide decor view.
        float end = root.getWidth() * 2 / 3f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 30 ms apart step x evenly from 2 to end; the UP at 330 ms follows the last
            // move at 300 ms.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 2 + (end - 2) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, end, y, 0));
        // 500 ms lets the slide-out animation and the finish it triggers run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Runs the main looper for the given time in 16 ms frames. Robolectric does not draw, so the
     * drawer's computeScroll, which moves its closing animation on, is called for each frame.
     */
    static void frames(MainActivity activity, long millis) {
        // Time is rounded up to whole frames: 600 ms gives 38 frames, 608 ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
    }

    static Fragment page(MainActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.toString());
    }
}
