/*
 * Main screen made of a toolbar, a navigation drawer and a content area that starts on
 * ResultFragment; the drawer's header entries open screens through listeners that are given this
 * activity. switchFragment keeps at most one fragment per class, tagged with the class's string,
 * and swaps fragments by hiding and showing. A fragment added once therefore stays in the manager
 * and is reused when its screen returns. Back handling reads drawerOpen: an open drawer is closed
 * first, and otherwise two presses within two seconds exit.
 */
package com.pelmebex.phf.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.main.listener.DrawerStateListener;
import app.main.listener.FrequencyClickListener;
import app.main.listener.HeaderSeventhClickListener;
import app.main.listener.LotteryNameClickListener;
import app.main.listener.AnalysisLotteryNameClickListener;
import app.main.listener.MarketLinkClickListener;
import app.main.listener.RecommendClickListener;
import app.main.listener.ResultClickListener;
import app.main.listener.SearchClickListener;
import app.common.android.support.ui.widget.util.ToastUtils;

import com.google.android.material.navigation.NavigationView;
import com.pelmebex.phf.R;
import com.pelmebex.phf.main.result.ResultFragment;

public class MainActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    /**
     * Read through isDrawerOpen instead of querying drawerLayout; in this class it is only set to
     * false, inside the delayed task of closeDrawerDelayed.
     */
    public boolean drawerOpen; // Drawer status
    /**
     * Null until the first switchFragment; compared by identity to skip reselecting the screen
     * already shown.
     */
    public Class currentFragmentClass;
    public long lastBackPressTime = 0; // time of the last back press, for the press-twice-to-exit check

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer);
        navigationView = findViewById(R.id.nav_v);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, 0, 0);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);
        // Both the toggle and DrawerStateListener receive drawer events.
        drawerLayout.addDrawerListener(new DrawerStateListener(this));

        // set click
        findViewById(R.id.iv_top_menu).setOnClickListener(new SearchClickListener(this));
        navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_result).setOnClickListener(new ResultClickListener(this));
        navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_recommend).setOnClickListener(new RecommendClickListener(this));
        navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_frequency).setOnClickListener(new FrequencyClickListener(this));
        navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_change).setOnClickListener(new LotteryNameClickListener(this));
        navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_static).setOnClickListener(new AnalysisLotteryNameClickListener(this));
        navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_market).setOnClickListener(new MarketLinkClickListener(this));
        navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_more).setOnClickListener(new HeaderSeventhClickListener(this));
        // The result entry's header label doubles as the toolbar title for the first screen.
        TextView tvTitle = navigationView.getHeaderView(0).findViewById(R.id.ll_lottery_result).findViewById(R.id.title);

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        switchFragment(ResultFragment.class, tvTitle.getText().toString());
    }

    /**
     * change fragment
     */
    public final void switchFragment(Class fragmentClass, String fragmentTitle) {
        // Reselecting the current class changes nothing, not even the title.
        if (fragmentClass == currentFragmentClass) {
            return;
        }
        Fragment currentFragment = null;
        if (currentFragmentClass != null) {
            // Tags are Class.toString(), e.g. "class com.pelmebex.phf.main.result.ResultFragment".
            // Every lookup and add must use the same form.
            currentFragment = getSupportFragmentManager().findFragmentByTag(currentFragmentClass.toString());
        }

        // An existing instance under this tag is reused; alreadyAdded records whether it still has
        // to be added.
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(fragmentClass.toString());
        boolean alreadyAdded = true;
        if (newFragment == null) {
            alreadyAdded = false;
            try {
                // Requires an accessible no-argument constructor; if creation fails, the error is
                // logged and the method returns without changing the screen.
                newFragment = (Fragment) fragmentClass.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        if (newFragment == null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Switches are not recorded, so back presses never step through earlier fragments and
        // always reach onBackPressed's exit logic.
        transaction.disallowAddToBackStack();
        if (!alreadyAdded) {
            transaction.add(R.id.fl_content, newFragment, fragmentClass.toString());
        }
        if (currentFragment != null) {
            // Hidden rather than removed, so the fragment stays findable by its tag when the user
            // switches back.
            transaction.hide(currentFragment);
        }
        transaction.show(newFragment);
        transaction.commit();
        currentFragmentClass = fragmentClass;
        toolbar.setTitle(fragmentTitle);

        // The top search icon is shown only while ResultFragment is the current screen.
        findViewById(R.id.iv_top_menu).setVisibility(fragmentClass == ResultFragment.class ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the drawer is open
     */
    public boolean isDrawerOpen() {
        return drawerOpen;
    }

    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            // If pressed again within 2 seconds, exit
            long backReturnTime = System.currentTimeMillis() - lastBackPressTime;
            // The first press after idle gives a large difference, shows the toast and stores time
            // T. A press at T+1500 is within 2000 and exits, while one at T+2500 shows the toast
            // again and resets T.
            if (backReturnTime > 2000) {
                // remember this press
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils
                        .show(R.string.app_lottery_type_toast);
            } else {
                // Otherwise, exit directly
                super.onBackPressed();
            }
        }
    }

    /**
     * Drawer control
     **/
    public void closeDrawer() {
        closeDrawerDelayed(true);
    }

    public void closeDrawerDelayed(final boolean animate) {
        // The drawer closes 100 ms later on this thread's looper, and drawerOpen stays true until
        // then, so a back press inside that window closes again instead of starting the exit
        // countdown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerOpen = false;
                drawerLayout.closeDrawer(GravityCompat.START, animate);
            }
        }, 100);
    }
}
