/*
 * Robolectric tests of the drawer's rate and more items in MainActivity: each test clicks an item
 * and checks which view intent was started, or that the not_support toast appeared. handles()
 * registers an activity with a view filter for one link scheme in Robolectric's package manager,
 * which is how a test makes a store app or a browser seem installed. With nothing registered,
 * nothing is started. The setup points the base URL at a closed loopback port before the activity
 * is built, so the results page it opens has no server to load from.
 */
package com.pelmebex.phf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.network.NetworkClient;

import com.pelmebex.phf.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Drawer items 6 (rate) and 7 (more): store links with their fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {

    /**
     * Built fresh for each test by open().
     */
    MainActivity activity;

    @Before
    public void open() {
        // The results page loads from this closed loopback port and finds nothing.
        System.setProperty("lottery.base.url", "http://127.0.0.1:1/");
        // Cleared after the property is set, so a client held in this static field by an earlier
        // test is not kept.
        NetworkClient.retrofit = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup before the drawer is clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rate opens the app's own store page in the store app. */
    @Test
    public void rateOpensOwnStorePage() {
        handles("com.android.vending", "market");
        click(R.id.ll_lottery_market);
        // getNextStartedActivity takes the oldest started intent off the queue, so each one is
        // read only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.pelmebex.phf", started.getDataString());
    }

    /** Without a store app the web page opens in a browser; with neither, not_support is toasted. */
    @Test
    public void rateFallsBackToBrowserThenToast() {
        click(R.id.ll_lottery_market);
        // With no app for either scheme, nothing is started and the toast is the only response.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.not_support), ShadowToast.getTextOfLatestToast());

        // A browser for https alone is enough for the rate item's second choice.
        handles("com.android.browser", "https");
        click(R.id.ll_lottery_market);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.pelmebex.phf", started.getDataString());
    }

    /** More toasts not_support without a store app, else opens the publisher search. */
    @Test
    public void moreOpensPublisherSearch() {
        click(R.id.ll_lottery_more);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.not_support), ShadowToast.getTextOfLatestToast());

        handles("com.android.vending", "market");
        click(R.id.ll_lottery_more);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The search query is built from the publisher_name string resource.
        assertEquals("market://search?q=pub:" + activity.getString(R.string.publisher_name), started.getDataString());
    }

    void click(int item) {
        activity.navigationView.getHeaderView(0).findViewById(item).performClick();
        // Idled so the click's work, including any toast, is done before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs an app whose activity views links of the given scheme. */
    void handles(String packageName, String scheme) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".ViewActivity");
        // The activity is registered first, and the filter is then attached to that same
        // component.
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so a filter without it
        // would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(component, filter);
    }
}
