/*
 * Shows the draw history in a pull-to-refresh, load-more list backed by DrawHistoryPresenter. The
 * first time the fragment becomes visible it runs refreshData; later showings and pull-to-refresh
 * run reloadFirstPage. Load-more asks for pageSize items after lastOpenTime. The presenter answers
 * through the StatusCallback methods, which replace or append results and complete the header or
 * footer. They then switch between the list and the empty or error state.
 */
package com.pelmebex.phf.main.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.android.support.ui.widget.util.ToastUtils;
import app.ui.rx.StatusCallback;
import app.resource.common.ViewStatusListeners;
import app.resource.common.ErrorType;
import app.search.dialog.DrawHistoryPresenter;

import com.pelmebex.core.base.BaseFragment;
import com.pelmebex.core.xrecycleview.XRecyclerListWithLoadingView;
import com.pelmebex.core.xrecycleview.XRecyclerView;
import com.pelmebex.phf.R;
import com.pelmebex.phf.bean.LotteryResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw-history list. isFirstPage and isPullRefresh tell onDataChanged and showError how to treat
 * the next response.
 */
public class ResultFragment extends BaseFragment implements StatusCallback {

    public XRecyclerListWithLoadingView recyclerListView;
    public ResultAdapter adapter;
    public DrawHistoryPresenter presenter;
    public XRecyclerView recyclerView;

    /**
     * The adapter is built on this list, which onDataChanged clears and refills before
     * notifyDataSetChanged.
     */
    public ArrayList<LotteryResultBean> results = new ArrayList<>();

    /**
     * Paging cursor: the open time of the last loaded item, set after every response and null when
     * the list is empty.
     */
    public String lastOpenTime = "";

    /**
     * A load-more page shorter than this marks the end of the list.
     */
    public int pageSize = 20;

    /**
     * Only the first showing uses refreshData with its status-layout reset; later showings use
     * reloadFirstPage.
     */
    public boolean isLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_result, container,false);
    }

    public boolean isFirstPage, isPullRefresh;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.disposeAll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            // onResume and onHiddenChanged repeat this logic because the fragment can become
            // visible through either.
            if (!isLoaded) {
                isLoaded = true;
                refreshData();
            } else {
                reloadFirstPage();
                // isPullRefresh is cleared right after the request, so its response replaces the
                // list without completing the pull-refresh header.
                isPullRefresh = false;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (!isLoaded) {
                isLoaded = true;
                refreshData();
            } else {
                reloadFirstPage();
                isPullRefresh = false;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every load path calls the presenter, so it has to exist before any of them run.
        presenter = new DrawHistoryPresenter(this);


        recyclerListView = view.findViewById(R.id.result_rv_card);

        recyclerView = recyclerListView.getRecyclerViewWithTips().getRecyclerView();
        recyclerView.getmRefreshHeader().setBgColor(ToastUtils.getColor(R.color.color_666666));
        recyclerView.setFootBg(ToastUtils.getColor(R.color.color_666666));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(-1);
        recyclerView.setRefreshProgressStyle(-1);

        adapter = new ResultAdapter(getContext(), results);
        recyclerView.setAdapter(adapter);

        // Retry from the status layout runs a full refreshData, which shows the list container and
        // clears its message first.
        recyclerListView.getStatusLayout().setOnClickToRetry(new ViewStatusListeners.RetryListener() {
            @Override
            public void onRetry() {
                refreshData();
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // With isPullRefresh true, the response completes the refresh header.
                reloadFirstPage();

            }

            @Override
            public void onLoadMore() {
                isFirstPage = false;
                isPullRefresh = false;
                // The next page starts after lastOpenTime. isFirstPage false makes the response
                // append and check for the end of the list.
                presenter.loadDrawHistory(lastOpenTime, pageSize);
            }
        });

    }

    /**
     * The null cursor asks for the first page. With isPullRefresh false, the response replaces the
     * list without touching the refresh header.
     */
    public final void refreshData() {
        recyclerListView.showScrollView();
        recyclerListView.getStatusLayout().showMessage(null, false);


        isFirstPage = true;
        isPullRefresh = false;
        presenter.loadDrawHistory(null, pageSize);
    }

    /**
     * Both flags are true, so the response completes the pull header and clears the error state.
     */
    public final void reloadFirstPage() {
        isFirstPage = true;
        isPullRefresh = true;
        presenter.loadDrawHistory(null, pageSize);
    }




    /**
     * 发生了错误
     */
    public final void showError(ErrorType type, String message) {




        // Only a pull-refresh first page shows the error state here, and a failed next page marks
        // load-more as failed.
        if (isFirstPage) {
            if (isPullRefresh) {
                recyclerListView.showErrorState(type, message);
                recyclerView.refreshComplete();
            }
        } else {
            recyclerView.loadMoreError();

        }



        // With nothing loaded, the status view gets the message and a retry that runs refreshData;
        // otherwise the existing list stays visible.
        if (results.size() == 0) {
            recyclerListView.bindData(results, !TextUtils.isEmpty(message), message, null, new ViewStatusListeners.RetryListener() {
                @Override
                public void onRetry() {
                    refreshData();
                }
            });
        } else {
            recyclerListView.showRecyclerView();
        }



    }

    @Override
    public void onDataChanged(int funcId, Object data) {
        // The callback passes a plain Object, which is cast to the page list without a check.
        List<LotteryResultBean> page = (List<LotteryResultBean>) data;


        // A first page replaces the list; a later page is appended.
        if (isFirstPage) {
            if (isPullRefresh) {
                recyclerView.refreshComplete();
                recyclerListView.showErrorState(ErrorType.NONE, "");
            }
            results.clear();
        } else {
            // Example: with pageSize 20, a page of 20 keeps load-more open and a page of 13 ends
            // it.
            if (page.size() < pageSize) {
                recyclerView.loadMoreEnd();
            } else {
                recyclerView.loadMoreComplete();
            }
        }

        results.addAll(page);
        adapter.notifyDataSetChanged();

        if (results.size() > 0) {
            // Becomes the cursor for the next onLoadMore.
            lastOpenTime = results.get(results.size() - 1).getOpen_time();
        } else {
            lastOpenTime = null;
        }

        // An empty result binds the empty state with an empty message and a retry.
        if (results.size() == 0) {
            recyclerListView.bindData(results, true, "", null, new ViewStatusListeners.RetryListener() {
                @Override
                public void onRetry() {
                    refreshData();
                }
            });
        } else {
            recyclerListView.showRecyclerView();
        }




    }

    @Override
    public void onErrorReported( int funcId, String message, int requestType) {
        // Server errors pass their message on to showError.
        showError(ErrorType.SERVER_ERROR, message);
    }

    @Override
    public void onNetworkError(int type) {
        // A network error shows as a Wi-Fi error.
        showError(ErrorType.WIFI_ERROR, "");
    }

}
