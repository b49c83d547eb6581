/*
 * Checks the state MainActivity starts in: after setup and one looper idle, the result page fills
 * the content frame, the toolbar title equals the drawer's result label, and the top menu icon is
 * visible.
 */
package com.pelmebex.phf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.result.ResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsResultPageUnderItsDrawerLabel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The label comes from the title view inside the drawer header's result item, so the check
        // follows the layout text rather than a fixed string.
        TextView label = activity.navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_result).findViewById(R.id.title);
        assertEquals(label.getText().toString(), activity.toolbar.getTitle().toString());
        ResultFragment page = (ResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(page.isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_top_menu).getVisibility());
    }
}
