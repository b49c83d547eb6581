/*
 * Hosts a TrendFragment for one game key and lets the user choose, from a popup in the navigation
 * bar, how many recent issues it charts. The key arrives as the LOTTERY_KEY intent extra set by
 * start. It is used for the title and passed to the fragment in its arguments under the same name.
 * A popup click moves the check mark and calls TrendFragment.setIssueAmount, which reloads the
 * chart. onCreate also opens the shared LotteryDbManager objects where they are missing and
 * inserts one record through LotteryResultInserter.
 */
package com.pelmebex.phf.trend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.lottery.db.LotteryDbManager;
import app.lottery.db.LotteryResultInserter;
import app.lottery.db.dao.LotteryDaoMaster;
import app.lottery.db.dao.LotteryDaoSession;
import app.lottery.db.dao.LotteryResultBean;
import app.config2.LanguageStrings;
import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.core.base.BaseActivity;
import com.pelmebex.core.widget.PopupMenu;
import com.pelmebex.phf.R;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 走势图Activity
 */
public class TrendActivity extends BaseActivity implements View.OnClickListener {

    public TrendFragment trendFragment; //走势图fragment
    public PopupMenu popupMenu; //导航bar点击弹窗

    /**
     * Launch helper; the key is stored under LOTTERY_KEY, the same extra name onCreate reads back.
     */
    public static void start(Context context, String lotteryKey) {
        Intent intent = new Intent(context, TrendActivity.class);
        intent.putExtra("LOTTERY_KEY", lotteryKey);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGestureEnabled(false);
        setContentView(R.layout.activity_trend);
        // Null when the activity is started without the extra; the value goes unchanged to the
        // title translation and to the fragment arguments.
        String lotteryKey = getIntent().getStringExtra("LOTTERY_KEY");
        setCenterTitle(LanguageStrings.translate(lotteryKey));
        boldCenterTitle();
        navigationContainer.setBackgroundColor(ToastUtils.getColor(R.color.trend_bar_bg));
        trendFragment = new TrendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LOTTERY_KEY", lotteryKey);
        trendFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().add(R.id.content_panel, trendFragment).commit();
        popupMenu = PopupMenu.create(this, R.layout.popup_trend);
        popupMenu.setOnClickListener(this, false, R.id.tv_trend_30, R.id.tv_trend_50, R.id.tv_trend_100);
        // The first check mark is on 30 to match TrendFragment's default issueAmount of 30; the
        // two must change together or the menu would show the wrong choice.
        popupMenu.findViewById(R.id.iv_checked_30).setVisibility(View.VISIBLE);
        setRightContainerHidden(false);
        setRightIconResource(R.drawable.icon_trend_menu);
        navigationRightTv.setVisibility(View.GONE);
        // The right navigation button opens the issue-count popup below the right container.
        setNavigationListener(new NavigationListener() {
            @Override
            public void onNavigate() {
                popupMenu.showAsDropDown(navigationRightContainer);
            }
        });
        // open the result database lazily before inserting a record
        LotteryDbManager manager = LotteryDbManager.INSTANCE;
        // Each database piece is created only when still null, in dependency order: the open
        // helper, then a master over its writable database, then a session from that master. An
        // earlier instance is reused across activities.
        if (manager.openHelper == null) {
            manager.openHelper = new LotteryDaoMaster.DevOpenHelper(this, "LOTTERY_RESULT_TABLE", null);
        }
        if (manager.daoMaster == null) {
            manager.daoMaster = new LotteryDaoMaster(manager.openHelper.getWritableDatabase());
        }
        if (manager.daoSession == null) {
            // With a session identity scope, the session caches the entities it has loaded.
            manager.daoSession = manager.daoMaster.newSession(IdentityScopeType.Session);
        }
        // Builds a record stamped with the current time and an empty Detail, then inserts it once
        // the session exists.
        LotteryResultBean bean = new LotteryResultBean();
        bean.issue = "333";
        bean.time = System.currentTimeMillis();
        bean.number = "fdsfsfdsfsdds";
        LotteryResultBean.Detail detail = new LotteryResultBean.Detail();
        List<LotteryResultBean.Detail.DetailItem> items = new ArrayList<>();
        items.add(new LotteryResultBean.Detail.DetailItem());
        bean.detail = detail;
        LotteryResultInserter.insert(bean);
    }

    @Override
    public void onClick(View view) {
        // Each option returns early when its amount is already chosen, which leaves the popup open
        // and skips a reload. Otherwise it moves the check mark, sets the amount, which reloads
        // the chart, and closes the popup.
        switch (view.getId()) {
            case R.id.tv_trend_30:
                // For example, picking 50 while 30 is showing hides all checks, shows the 50 mark
                // and reloads with 50 issues.
                if (trendFragment.getIssueAmount() == 30) {
                    return;
                }
                hideAllChecks();
                popupMenu.findViewById(R.id.iv_checked_30).setVisibility(View.VISIBLE);
                trendFragment.setIssueAmount(30);
                popupMenu.dismiss();
                break;
            case R.id.tv_trend_50:
                if (trendFragment.getIssueAmount() == 50) {
                    return;
                }
                hideAllChecks();
                popupMenu.findViewById(R.id.iv_checked_50).setVisibility(View.VISIBLE);
                trendFragment.setIssueAmount(50);
                popupMenu.dismiss();
                break;
            case R.id.tv_trend_100:
                if (trendFragment.getIssueAmount() == 100) {
                    return;
                }
                hideAllChecks();
                popupMenu.findViewById(R.id.iv_checked_100).setVisibility(View.VISIBLE);
                trendFragment.setIssueAmount(100);
                popupMenu.dismiss();
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each mark's space, so the popup rows do not shift when the
     * check moves.
     */
    public final void hideAllChecks() {
        popupMenu.findViewById(R.id.iv_checked_30).setVisibility(View.INVISIBLE);
        popupMenu.findViewById(R.id.iv_checked_50).setVisibility(View.INVISIBLE);
        popupMenu.findViewById(R.id.iv_checked_100).setVisibility(View.INVISIBLE);
    }
}
