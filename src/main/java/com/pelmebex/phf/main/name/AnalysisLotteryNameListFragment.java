/*
 * Builds a static two-column grid of lottery keys inside the shared loading view. onViewCreated
 * wires the list, turns off its refresh features, attaches a LotteryNameListAdapter over names and
 * then fills names with fixed keys.
 */
package com.pelmebex.phf.main.name;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.pelmebex.core.base.BaseFragment;
import com.pelmebex.core.xrecycleview.XRecyclerListWithLoadingView;
import com.pelmebex.core.xrecycleview.XRecyclerView;
import com.pelmebex.phf.R;

import java.util.ArrayList;

/**
 * Same grid and keys as LotteryNameListFragment. The only difference is mode 1, so a tap opens
 * AnalysisTypeActivity instead.
 */
public class AnalysisLotteryNameListFragment extends BaseFragment {
    public XRecyclerListWithLoadingView loadingView;
    public XRecyclerView recyclerView;
    public LotteryNameListAdapter adapter;

    /**
     * Kept as a field and handed to the adapter, so the adds in onViewCreated go into the same
     * list object the adapter was given.
     */
    public ArrayList<String> names = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_lottery_name_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(R.id.list_loading_view);
        // The list sits inside the loading view's tip wrapper, so it is reached through both
        // rather than by id.
        recyclerView = loadingView.getRecyclerViewWithTips().getRecyclerView();
        // Two columns: the nine keys below fill five rows, with the last row holding one key.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The list is static, so pull refresh and load more are both off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingMoreProgressStyle(-1);
        recyclerView.setRefreshProgressStyle(-1);

        // Shows the list layer straight away, since no loading step comes before the fixed keys.
        loadingView.showRecyclerView();

        adapter = new LotteryNameListAdapter(getContext(), names);
        // Any non-zero mode routes taps to AnalysisTypeActivity. It is read at tap time.
        adapter.mode = 1;
        recyclerView.setAdapter(adapter);

        // Keys are added after the adapter is attached. The notifyDataSetChanged at the end must
        // stay after the last add, or the rows do not show.
        names.add("Philippin_Ultra lotto 6/58");
        // The order of these adds is the order of the grid cells, left to right and then down.
        names.add("Philippin_Grand Lotto 6/55");
        names.add("Philippin_Super Lotto 6/49");
        names.add("Philippin_Mega Lotto 6/45");
        names.add("Philippin_Lotto 6/42");
        names.add("Philippin_6 Digits (6D) Game");
        names.add("Philippin_4 Digits (4D) Game");
        names.add("Philippin_Suertres Lotto");
        names.add("Philippin_EZ2 Lotto");
        adapter.notifyDataSetChanged();
    }
}
