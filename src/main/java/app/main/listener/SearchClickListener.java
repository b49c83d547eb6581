/*
 * Starts SearchActivity from MainActivity when clicked, with no extras. It implements
 * BaseClickListener's onViewClick rather than onClick directly.
 */
package app.main.listener;

import android.content.Intent;
import android.view.View;

import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.result.SearchActivity;

import app.ui.click.BaseClickListener;

/**
 * 搜索按钮点击监听器
 */
public class SearchClickListener extends BaseClickListener {
    public final MainActivity activity;

    public SearchClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onViewClick(View v) {
        final Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }
}
