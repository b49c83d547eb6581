/*
 * Shows recommended numbers for nine fixed lottery keys in a vertical list. loadData calls
 * randomNumber on every bean and then redraws the list. It runs once when the view is created and
 * again on each pull-to-refresh. Only the pull path stops the refresh header and resets the
 * loading view's error state. Load-more is off, so the list only ever holds these nine beans.
 */
package com.pelmebex.phf.main.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.resource.common.ErrorType;
import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.core.base.BaseFragment;
import com.pelmebex.core.xrecycleview.XRecyclerListWithLoadingView;
import com.pelmebex.core.xrecycleview.XRecyclerView;
import com.pelmebex.phf.R;
import com.pelmebex.phf.bean.RecommendBean;

import java.util.ArrayList;

public class RecommendFragment extends BaseFragment {

    public XRecyclerListWithLoadingView loadingView;
    public XRecyclerView recyclerView;
    public RecommendAdapter adapter;

    public ArrayList<RecommendBean> recommendBeans = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(R.id.list_loading_view);
        recyclerView = loadingView.getRecyclerViewWithTips().getRecyclerView();
        // The refresh header and the footer both take the theme1 colour so they match the page.
        recyclerView.getmRefreshHeader().setBgColor(ToastUtils.getColor(R.color.theme1));
        recyclerView.setFootBg(ToastUtils.getColor(R.color.theme1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Unlike the name grid, pull-to-refresh is on here; it is the only way to get new numbers.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingMoreProgressStyle(-1);
        recyclerView.setRefreshProgressStyle(-1);
        adapter = new RecommendAdapter(getContext(), recommendBeans);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
            @Override
            public void onLoadMore() {
            }
        });

        recommendBeans.add(new RecommendBean("Philippin_Ultra lotto 6/58"));
        recommendBeans.add(new RecommendBean("Philippin_Grand Lotto 6/55"));
        recommendBeans.add(new RecommendBean("Philippin_Super Lotto 6/49"));
        recommendBeans.add(new RecommendBean("Philippin_Mega Lotto 6/45"));
        recommendBeans.add(new RecommendBean("Philippin_Lotto 6/42"));
        recommendBeans.add(new RecommendBean("Philippin_6 Digits (6D) Game"));
        recommendBeans.add(new RecommendBean("Philippin_4 Digits (4D) Game"));
        recommendBeans.add(new RecommendBean("Philippin_Suertres Lotto"));
        recommendBeans.add(new RecommendBean("Philippin_EZ2 Lotto"));

        // The first fill passes false because no pull is in progress, so refreshComplete is not
        // called.
        loadData(false);
    }

    /**
     * isPull tells whether the call came from the refresh listener. It works on the beans in place
     * and does not add or remove any.
     */
    public final void loadData(boolean isPull) {
        loadingView.showRecyclerView();
        for (int i=0; i<recommendBeans.size(); ++i){
            recommendBeans.get(i).randomNumber();
        }
        adapter.notifyDataSetChanged();
        // Only after a pull is the refresh header stopped and the loading view told ErrorType.NONE
        // with an empty message.
        if (isPull) {
            recyclerView.refreshComplete();
            loadingView.showErrorState(ErrorType.NONE, "");
        }
    }
}
