/*
 * Handles a tap on a drawer menu row by opening an app-market search for the publisher named in
 * the string resources. When no app can open that search, it shows a short toast instead.
 */
package app.main.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelmebex.phf.R;
import com.pelmebex.phf.main.MainActivity;

import app.common.android.support.ui.widget.util.ToastUtils;

/**
 * 抽屉菜单更多点击监听器
 * Opens the app market's list of more apps from this app's publisher.
 */
public class HeaderSeventhClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public HeaderSeventhClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + activity.getString(R.string.publisher_name)));
        // resolveActivity returns null when no installed app handles market links. Without this
        // check, startActivity would throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtils.show(R.string.not_support);
        }
    }
}
