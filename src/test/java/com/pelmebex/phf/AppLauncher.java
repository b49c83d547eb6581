/*
 * Runs the whole app once against a local LotteryServer and prints what ends up on screen; nothing
 * is asserted. launch starts the server, points the app at it through the lottery.base.url
 * property before the activity is built, then pumps the main looper. print walks the content view
 * afterwards. The server is stopped in finally even if building the activity throws.
 */
package com.pelmebex.phf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.phf.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LotteryServer;

/**
 * Starts the app in its host, Robolectric, against the server replacement (not part of the test
 * run; see README): builds LotteryApplication and MainActivity, lets the main looper run and
 * prints the toolbar title and the texts of the visible page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The draws file comes from the draws system property and falls back to the sample stub;
        // the second path is the app's bundled result asset.
        LotteryServer server = LotteryServer.start(System.getProperty("draws", "stubs/draws-sample.json"),
                "src/main/assets/LotteryResult-PH.json", 0);
        System.setProperty("lottery.base.url", server.baseUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Forty rounds of 50 ms give about two seconds: Thread.sleep lets real threads such as
            // the server progress, SystemClock.sleep moves Robolectric's clock, and idle runs what
            // was posted to the main looper.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                SystemClock.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Title: " + activity.toolbar.getTitle());
            print(activity.findViewById(R.id.fl_content));
        } finally {
            server.stop();
        }
    }

    /**
     * Depth first in child order; a view that is not shown returns at once, so its whole subtree
     * is skipped.
     */
    static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
