/*
 * Shows a paged, pull-to-refresh list of draw results, filtered by a game key and an optional date
 * range. Requests in this class go through DrawHistoryPresenter.loadDrawHistory, and replies come
 * back through onDataChanged, onErrorReported or onNetworkError. Before each request the caller
 * sets isFirstPage and isPullRefresh. The callbacks read these two flags to decide whether to
 * replace or append rows, and which list header or footer to finish. The results list is shared
 * with ResultAdapter, and lastOpenTime, taken from its last row, is the cursor for the next page.
 */
package com.pelmebex.phf.main.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.rx.StatusCallback;
import app.resource.common.ErrorType;
import app.resource.common.ViewStatusListeners;
import app.config2.LanguageStrings;
import app.search.dialog.DrawHistoryPresenter;
import app.search.dialog.EndDatePickerListener;
import app.search.dialog.GameFilterListener;
import app.search.dialog.StartDatePickerListener;
import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.core.base.BaseActivity;
import com.pelmebex.core.xrecycleview.XRecyclerListWithLoadingView;
import com.pelmebex.core.xrecycleview.XRecyclerView;
import com.pelmebex.phf.R;
import com.pelmebex.phf.bean.LotteryResultBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 开奖结果Activity
 */
public class SearchActivity extends BaseActivity implements StatusCallback {

    public XRecyclerListWithLoadingView loadingView;
    public XRecyclerView recyclerView;
    public DrawHistoryPresenter presenter;

    public ResultAdapter adapter;
    /**
     * Rows on screen. The same instance is handed to ResultAdapter, so it is cleared and filled in
     * place and must not be reassigned, or the adapter would keep showing the old list.
     */
    public ArrayList<LotteryResultBean> results = new ArrayList<>();

    /**
     * Game keys sent to the presenter, kept in the same order as lotteryNames so an index into one
     * picks the matching entry in the other; index 0 is an empty key paired with the all-games
     * label.
     */
    public ArrayList<String> lotteryKeys = new ArrayList<>();
    public ArrayList<String> lotteryNames = new ArrayList<>();
    /**
     * Paging cursor: the open time of the last row, sent with load-more requests. It becomes null
     * when the list is empty, so a load more then asks with no cursor, the same as a first-page
     * request.
     */
    public String lastOpenTime = "";
    /**
     * Rows asked for per request, and also the end-of-list test in onDataChanged: a page shorter
     * than this means there is nothing more to load.
     */
    public int pageSize = 20;
    public String lotteryKey = "Philippin_Ultra lotto 6/58";
    /**
     * Date filter strings in yyyy-MM-dd form, set only by setDateRange; while null, requests carry
     * no date bounds.
     */
    public String startDate = null;
    public String endDate = null;
    public long startTime = 0L;
    public long endTime = 0L;
    /**
     * True only for a swipe refresh, or for setDateRange while rows are already shown; first-page
     * replies then also finish the refresh header and reset the error view.
     */
    public boolean isPullRefresh; //是否下来加载，影响onDataChanged

    /**
     * Static entry point that reruns the first-page load for code holding the activity.
     */
    public static void reload(SearchActivity activity) {
        activity.loadResults();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setCenterTitle(getResources().getString(R.string.search_title));
        navigationContainer.setBackgroundColor(getResources().getColor(R.color.search_bar_bg));
        navigationCenterTv.setTextColor(getResources().getColor(R.color.white));
        findTextViewById(R.id.tv_caipiao_select).setText(ToastUtils.getString(R.string.select_lottery) + ":" + lotteryKey);
        // The presenter must exist before loadResults at the end of onCreate, because every load
        // goes through it.
        presenter = new DrawHistoryPresenter(this);
        loadingView = findViewById(R.id.loadingView);
        recyclerView = loadingView.getRecyclerViewWithTips().getRecyclerView();
        recyclerView.getmRefreshHeader().setBgColor(ToastUtils.getColor(R.color.search_refresh_bg));
        recyclerView.setFootBg(ToastUtils.getColor(R.color.search_refresh_bg));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(-1);
        recyclerView.setRefreshProgressStyle(-1);
        adapter = new ResultAdapter(this, results);
        recyclerView.setAdapter(adapter);
        loadingView.getStatusLayout().setOnClickToRetry(new ViewStatusListeners.RetryListener() {
            @Override
            public void onRetry() {
                loadResults();
            }
        });
        // Both handlers set the two flags before calling the presenter, because the reply
        // callbacks read them. A refresh sends a null cursor to get the newest page, and a load
        // more sends lastOpenTime to continue after the last row.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isFirstPage = true;
                isPullRefresh = true;
                presenter.loadDrawHistory(null, pageSize, lotteryKey, startDate, endDate);
            }

            @Override
            public void onLoadMore() {
                isFirstPage = false;
                isPullRefresh = false;
                presenter.loadDrawHistory(lastOpenTime, pageSize, lotteryKey, startDate, endDate);
            }
        });
        boolean[] dataDays = new boolean[]{true, true, true, false, false, false};
        Calendar minDate = Calendar.getInstance();
        // Calendar months start at 0, so this is January; it is the same earliest day that
        // setDateRange uses when no start is given.
        minDate.set(2010, 0, 14);
        //点击开始选择日期
        findViewById(R.id.tv_start_date).setOnClickListener(new StartDatePickerListener(this, dataDays, minDate));
        //点击结束选择日期
        findViewById(R.id.tv_end_date).setOnClickListener(new EndDatePickerListener(this, dataDays, minDate));

        // Labels for the game picker; each one lines up by index with the key added below, and the
        // first, the all-games label, pairs with an empty key.
        lotteryNames.add(ToastUtils.getString(R.string.all_lottery));
        lotteryNames.add(LanguageStrings.translate("Philippin_Ultra lotto 6/58"));
        lotteryNames.add(LanguageStrings.translate("Philippin_Grand Lotto 6/55"));
        lotteryNames.add(LanguageStrings.translate("Philippin_Super Lotto 6/49"));
        lotteryNames.add(LanguageStrings.translate("Philippin_Mega Lotto 6/45"));
        lotteryNames.add(LanguageStrings.translate("Philippin_Lotto 6/42"));
        lotteryNames.add(LanguageStrings.translate("Philippin_6 Digits (6D) Game"));
        lotteryNames.add(LanguageStrings.translate("Philippin_4 Digits (4D) Game"));
        lotteryNames.add(LanguageStrings.translate("Philippin_Suertres Lotto"));
        lotteryNames.add(LanguageStrings.translate("Philippin_EZ2 Lotto"));
        lotteryKeys.add("");
        lotteryKeys.add("Philippin_Ultra lotto 6/58");
        lotteryKeys.add("Philippin_Grand Lotto 6/55");
        lotteryKeys.add("Philippin_Super Lotto 6/49");
        lotteryKeys.add("Philippin_Mega Lotto 6/45");
        lotteryKeys.add("Philippin_Lotto 6/42");
        lotteryKeys.add("Philippin_6 Digits (6D) Game");
        lotteryKeys.add("Philippin_4 Digits (4D) Game");
        lotteryKeys.add("Philippin_Suertres Lotto");
        lotteryKeys.add("Philippin_EZ2 Lotto");
        //点击选择彩票
        findViewById(R.id.tv_caipiao_select).setOnClickListener(new GameFilterListener(this));
        loadingView.showRecyclerView();
        loadResults();
    }

    /**
     * Starts a fresh first-page load behind the full-screen loading state. isPullRefresh is false,
     * so the reply will not try to finish a refresh header that was never pulled.
     */
    public final void loadResults() {
        loadingView.showScrollView();
        loadingView.getStatusLayout().showMessage(null, false);
        isFirstPage = true;
        isPullRefresh = false; //初始化加载菊花
        presenter.loadDrawHistory(null, pageSize, lotteryKey, startDate, endDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.disposeAll();
    }

    public static TextView findTextView(SearchActivity activity, int id) {
        return activity.findTextViewById(id);
    }

    /**
     * Selects how a reply is applied: true replaces the rows, false appends them as a further
     * page.
     */
    public boolean isFirstPage;

    @Override
    public void onDataChanged(int event, Object data) {
        List<LotteryResultBean> beans = (List<LotteryResultBean>) data;
        // A first page clears the old rows before the new ones are added. A later page only ends
        // the footer: with pageSize 20, a reply of 12 rows calls loadMoreEnd so no further loads
        // fire, and a reply of 20 calls loadMoreComplete.
        if (isFirstPage) {
            if (isPullRefresh) {
                recyclerView.refreshComplete();
                loadingView.showErrorState(ErrorType.NONE, "");
            }
            results.clear();
        } else {
            if (beans.size() < pageSize) {
                recyclerView.loadMoreEnd();
            } else {
                recyclerView.loadMoreComplete();
            }
        }
        results.addAll(beans);
        adapter.notifyDataSetChanged();
        // The cursor is refreshed after every reply, so the next load more continues from the row
        // now last in the list.
        if (results.size() > 0) {
            lastOpenTime = results.get(results.size() - 1).getOpen_time();
        } else {
            lastOpenTime = null;
        }
        // With no rows at all, the loading view shows its empty state, whose retry starts a fresh
        // first-page load.
        if (results.size() == 0) {
            loadingView.bindData(results, true, "", null, new ViewStatusListeners.RetryListener() {
                @Override
                public void onRetry() {
                    loadResults();
                }
            });
        } else {
            loadingView.showRecyclerView();
        }
    }

    @Override
    public void onErrorReported(int event, String msg, int code) {
        showErrorState(ErrorType.SERVER_ERROR, msg);
    }

    @Override
    public void onNetworkError(int type) {
        // A network error shows with an empty message.
        showErrorState(ErrorType.WIFI_ERROR, "");
    }

    /**
     * Failure path shared by both error callbacks. A failed swipe refresh shows the error and
     * closes the header, and a failed load more marks the footer as failed. A failed first load
     * without a swipe leaves the list alone here and relies on the empty-list check below.
     */
    public final void showErrorState(ErrorType type, final String errorMsg) {
        if (isFirstPage) {
            if (isPullRefresh) {
                loadingView.showErrorState(type, errorMsg);
                recyclerView.refreshComplete();
            }
        } else {
            recyclerView.loadMoreError();
        }
        if (results.size() == 0) {
            // The flag follows the message: a network error passes an empty message and gives
            // false, while a server error with text gives true.
            final boolean isServerError = !TextUtils.isEmpty(errorMsg);
            loadingView.bindData(results, isServerError, errorMsg, null, new ViewStatusListeners.RetryListener() {
                @Override
                public void onRetry() {
                    loadResults();
                }
            });
        } else {
            loadingView.showRecyclerView();
        }
    }

    /**
     * A bound of 0 means unset. A start of 0 becomes the fixed earliest day, the same as the
     * pickers' minimum, and an end of 0 becomes today, formatted when the call is made.
     */
    public void setDateRange(long from, long to) {
        String startDate = from == 0L ? "2010-01-14" : SEARCH_YMD.format(from);
        String endDate = to == 0L ? SEARCH_YMD.format(System.currentTimeMillis()) : SEARCH_YMD.format(to);
        this.startDate = startDate;
        this.endDate = endDate;
        isFirstPage = true;
        // When rows are already showing, the reply goes through the refresh path, so the header is
        // closed and any error view reset; with an empty list there is no header to close.
        isPullRefresh = results.size() > 0;
        presenter.loadDrawHistory(null, pageSize, lotteryKey, this.startDate, this.endDate);
    }

    /**
     * An instance field initialiser, so it is ready before any setDateRange call; dates are
     * formatted as year-month-day.
     */
    public SimpleDateFormat SEARCH_YMD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
