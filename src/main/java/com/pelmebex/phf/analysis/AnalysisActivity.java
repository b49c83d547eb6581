/*
 * Shows analysis results for one lottery key as a swipeable set of pages, with one page per inner
 * list that the query returns. onCreate reads the key, the numeric type and the type name from the
 * launching intent. It then sets up a pager whose adapter shares the activity's fragment list, and
 * calls loadData. loadData asks QueryPresenter to search with the key, the current page size and
 * the type. The presenter answers through the StatusCallback methods, which either fill the pages
 * or show an error in the status layout. A context menu on the right title button changes the page
 * size and reloads.
 */
package com.pelmebex.phf.analysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analysis.list.QueryPresenter;
import app.config2.LanguageStrings;
import app.ui.rx.StatusCallback;
import app.resource.common.ErrorType;
import app.resource.common.ViewStatusListeners;

import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.core.base.BaseActivity;
import com.pelmebex.core.xrecycleview.CommonViewStatusLayout;
import com.pelmebex.phf.R;
import com.pelmebex.phf.application.LotteryApplication;
import com.pelmebex.phf.bean.DictBean;
import com.pelmebex.phf.bean.QueryBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AnalysisActivity extends BaseActivity implements StatusCallback
{
    /**
     * Analysis type code from the TYPE extra, 1 when absent; it goes to the presenter unchanged.
     */
    public int type = 1;
    public ViewPager viewPager;
    public RecyclerTabLayout tabLayout;
    public CommonViewStatusLayout statusLayout;
    public QueryPresenter presenter;
    /**
     * Request to dispose before a new search; every callback resets it to null.
     */
    public Disposable pendingRequest = null;
    public String lotteryKey = null;
    public String typeName = null;
    /**
     * Number of periods asked for per search. The context menu sets it to 20, 30, 50 or 100, and
     * it also appears in each page title.
     */
    public int pageSize = 30;
    /**
     * Display width in pixels, given to the tab layout after each successful load.
     */
    public int screenWidth;
    public AnalysisPagerAdapter pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_analysis);

        String lotteryKey = this.getIntent().getStringExtra("LOTTERY_KEY");
        typeName = this.getIntent().getStringExtra("TYPE_NAME");
        setCenterTitle(LanguageStrings.translate(lotteryKey));
        type = this.getIntent().getIntExtra("TYPE", 1);
        this.lotteryKey = this.getIntent().getStringExtra("LOTTERY_KEY");

        navigationLeftIv.setImageDrawable(LotteryApplication.instance.getResources().getDrawable(R.drawable.icon_setting));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        viewPager = this.findViewById(R.id.viewpager);
        tabLayout = this.findViewById(R.id.layout_tab_list);

        // The adapter holds the same list object as the fragments field, so fragments appended in
        // onDataChanged show up in the pager once notifyDataSetChanged runs.
        pagerAdapter = new AnalysisPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        statusLayout = findViewById(R.id.status_layout);
        // Retry repeats the search with the current key, page size and type.
        statusLayout.setOnClickToRetry(new ViewStatusListeners.RetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });

        // Must be created before the first loadData call, which uses it; results come back through
        // this activity's StatusCallback methods.
        presenter = new QueryPresenter(this);

        setRightContainerHidden(false);
        setRightTitle(ToastUtils.getString(R.string.button_show_option));
        navigationRightTv.setTextColor(ToastUtils.getColor(R.color.cl_bg1));
        // Tapping the right title opens the context menu that onStart registers on the same
        // container.
        setNavigationListener(new NavigationListener()
        {
            @Override
            public void onNavigate()
            {
                openContextMenu(navigationRightContainer);
            }
        });

        loadData();
    }
    /**
     * Pages in order, one per inner list of the largest result so far. The list never shrinks, and
     * each fragment receives it as its siblings.
     */
    public List<AnalysisFragment> fragments = new ArrayList<>();
    public class AnalysisPagerAdapter extends FragmentPagerAdapter {
        public List<AnalysisFragment> fragments;

        public AnalysisPagerAdapter(FragmentManager fm, List<AnalysisFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount(){
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are 1-based: position 0 gives the page string followed by 1, matching the tab
            // labels built in onDataChanged.
            return ToastUtils.getString(R.string.page) + " " + (position + 1);
        }
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_analysis, menu);
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item)
    {
        // Each size item stores the new size and reloads. Other ids are ignored, and true is
        // returned in every case.
        switch (item.getItemId())
        {
            case R.id.item_top20:
                pageSize = 20;
                loadData();
                break;
            case R.id.item_top30:
                pageSize = 30;
                loadData();
                break;
            case R.id.item_top50:
                pageSize = 50;
                loadData();
                break;
            case R.id.item_top100:
                pageSize = 100;
                loadData();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases whatever the presenter still has subscribed.
        presenter.disposeAll();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registered on every start and unregistered in onStop, so the menu is tied to the visible
        // span of the activity.
        registerForContextMenu(navigationRightContainer);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        unregisterForContextMenu(navigationRightContainer);
    }

    /**
     * Packs the three extras that onCreate reads back. type selects the analysis and typeName
     * starts each page title.
     */
    public static void start(Context context, String lotteryKey, int type, String typeName)
    {
        Intent intent = new Intent(context, AnalysisActivity.class);
        intent.putExtra("LOTTERY_KEY", lotteryKey);
        intent.putExtra("TYPE", type);
        intent.putExtra("TYPE_NAME", typeName);
        context.startActivity(intent);
    }

    public final void loadData()
    {
        // An earlier request still running is disposed, and the field cleared, before the new
        // search starts.
        if (pendingRequest != null)
        {
            if (!pendingRequest.isDisposed())
            {
                pendingRequest.dispose();
            }
            pendingRequest = null;
        }
        // The status layout covers the pages while loading, and onDataChanged hides it again on
        // success.
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.showMessage(null,false);
        presenter.search(lotteryKey, pageSize, type);
    }
    @Override
    public void onDataChanged(int dataKey, Object data) {
        pendingRequest = null;

        final List<List<DictBean>> bigList = (List<List<DictBean>>) data;
        if (bigList == null || bigList.size() == 0) {
            statusLayout.showNoData(null);
        } else {
            statusLayout.setVisibility(View.GONE);

            // 页面标题
            List<QueryBean> pageBeans = new ArrayList<QueryBean>();
            // A result of 3 lists gives the tab labels page 1, page 2 and page 3.
            for (int i = 0, len = bigList.size(); i < len; i++) {
                pageBeans.add(new QueryBean(ToastUtils.getString(R.string.page) + " " + (i + 1)));
            }

            // 根据页面数量决定需要生成多少fragment
            if (fragments.size() < bigList.size()) {
                // A result with more pages than before adds the missing fragments. One with fewer
                // pages keeps the extra ones.
                for (int i = fragments.size(), len = bigList.size(); i < len; i ++) {
                    AnalysisFragment fragment = new AnalysisFragment();
                    fragments.add(fragment);
                }
            }

            // 向每个fragment更新内容
            for (int i = 0; i < bigList.size(); i ++) {
                List<DictBean> listData = bigList.get(i);
                // Every page gets the same title: with typeName X and pageSize 30 it reads X (30,
                // then the periods string and a closing bracket. Fragments beyond the result's
                // size keep their old data.
                fragments.get(i).setData(typeName + " (" + pageSize + " " + ToastUtils.getString(R.string.columns_periods) + ")", listData, fragments);
            }
            // Tells the pager about the new page count, then returns to the first page.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);

            // The tab layout is rebuilt on each load with the current labels and width, then bound
            // to the pager.
            tabLayout.setData(pageBeans);
            tabLayout.setScreenWidth(screenWidth);
            tabLayout.setUpWithViewPager(viewPager);
        }
    }

    @Override
    public void onErrorReported(int tag, String message, int code) {
        // The error code is ignored: every report shows as a server error with the message as
        // its message.
        ErrorType errorType = ErrorType.SERVER_ERROR;
        showError(errorType, message);
    }

    @Override
    public void onNetworkError(int type) {
        // A network error shows as a connection error.
        showError(ErrorType.WIFI_ERROR, "");
    }

    /**
     * Clears the pending request and shows the status layout over the pages. A server error
     * displays its message through showServerError with the flag set.
     */
    public final void showError(ErrorType errorType, String message) {
        pendingRequest = null;
        statusLayout.setVisibility(View.VISIBLE);

        if (errorType == ErrorType.SERVER_ERROR) {
            statusLayout.showServerError(message, true);
        }
        else {
            statusLayout.showLoading();
        }
    }
}
