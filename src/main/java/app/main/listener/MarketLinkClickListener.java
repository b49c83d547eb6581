package app.main.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelmebex.phf.R;
import com.pelmebex.phf.main.MainActivity;

import app.common.android.support.ui.widget.util.ToastUtils;

/**
 * 抽屉菜单应用市场点击监听器
 * 跳转至应用市场
 */
public class MarketLinkClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MarketLinkClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // Points at this app's own store page, taken from its package name.
        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.setPackage("com.android.vending");
        // Checking resolveActivity first means startActivity is only called when a handler exists,
        // so it never throws ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // 查找到google play store
            activity.startActivity(intent);
        } else {
            // Falls back to the web link for the same page when the market link cannot be opened,
            // in any app that can view it.
            intent.setPackage(null);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                // 查找到可打开该链接的应用
                activity.startActivity(intent);
            } else {
                // 抛出提示
                ToastUtils.show(R.string.not_support);
            }
        }
    }
}
