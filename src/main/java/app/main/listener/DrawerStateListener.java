/*
 * Mirrors whether the navigation drawer is open into MainActivity.drawerOpen. The flag becomes
 * true once the drawer has fully opened and false once it has fully closed. Slide and state-change
 * events are ignored.
 */
package app.main.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pelmebex.phf.main.MainActivity;

/**
 * 滑动抽屉菜单打开关闭监听器
 */
public class DrawerStateListener implements DrawerLayout.DrawerListener {
    public final MainActivity activity;

    public DrawerStateListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        activity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        activity.drawerOpen = true;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
