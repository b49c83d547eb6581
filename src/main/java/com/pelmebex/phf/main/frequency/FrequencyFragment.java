/*
 * Shows how often each number was drawn for one lottery over a look-back window of one to six
 * weeks, with one grid per group of FrequencyBean rows. onViewCreated finds the views, fills the
 * parallel lotteryNames and lotteryKeys lists, builds a HotColdPresenter with this fragment as its
 * StatusCallback and calls loadData, which queries selectedLottery over weeks. onDataChanged takes
 * a result list of groups, adds grids only when it needs more than it has, sorts each group by the
 * switch state and hides any spare grids. onErrorReported and onNetworkError replace the grids
 * with the status layout. The lottery picker, the week picker and the retry tap each lead back to
 * loadData.
 */
package com.pelmebex.phf.main.frequency;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.ui.rx.StatusCallback;
import app.ui.click.BaseClickListener;
import app.resource.common.ErrorType;
import app.resource.common.ViewStatusListeners;
import app.search.query.HotColdPresenter;
import app.config2.LanguageStrings;

import b.b.a.h.e_2;
import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.core.base.BaseFragment;
import com.pelmebex.core.xrecycleview.CommonViewStatusLayout;
import com.pelmebex.phf.R;
import com.pelmebex.phf.bean.FrequencyBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FrequencyFragment extends BaseFragment implements StatusCallback {

    public Switch sortSwitch;
    /**
     * Grids reused across results: this list only grows, and grids past the current result are set
     * GONE rather than removed, so index j always matches group j of the latest data.
     */
    public ArrayList<FrequencyGroupView> groupViews = new ArrayList<>();
    public LinearLayout groupContainer;
    public CommonViewStatusLayout statusLayout;

    public HotColdPresenter presenter;

    public TextView dateRangeText;
    public TextView lotteryText;
    public TextView weekText;

    /**
     * Parallel to lotteryNames: index i holds the untranslated key whose translation is
     * lotteryNames[i]; the key goes to the presenter, the name to the label.
     */
    public ArrayList<String> lotteryKeys = new ArrayList<>();
    public ArrayList<String> lotteryNames = new ArrayList<>();

    /**
     * Look-back window in weeks; the week picker stores position + 1, so it ranges from 1 to 6.
     */
    public long weeks = 1;
    /**
     * Untranslated key of the current lottery; the lottery picker finds its start position with
     * lotteryKeys.indexOf, which gives -1 for a value not in that list.
     */
    public String selectedLottery = "Philippin_Ultra lotto 6/58";

    /**
     * loadData disposes this and sets it back to null before each new query.
     */
    public io.reactivex.disposables.Disposable request = null;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    /**
     * Sets the label to the span that ends now and starts weeks * 7 days earlier. Because weeks is
     * a long, the whole product is computed as a long: for 6 weeks it is 3,628,800,000 ms, which
     * is beyond int range. WeekPickerCallback calls this before loadData so that the label and the
     * query use the same weeks.
     */
    public final void updateDateRange() {
        long now = System.currentTimeMillis();
        long startMillis = now - weeks * 7 * 24 * 3600 * 1000;
        String startDate = dateFormat.format(startMillis);
        String endDate = dateFormat.format(now);
        dateRangeText.setText(startDate + " - " + endDate);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false lets the fragment framework attach the view; container only supplies
        // layout params.
        return inflater.inflate(R.layout.fragment_frequency, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls disposeAll on the presenter built in onViewCreated when the fragment is destroyed.
        presenter.disposeAll();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dateRangeText = view.findViewById(R.id.tv_date_range);
        lotteryText = view.findViewById(R.id.tv_lottery);
        weekText = view.findViewById(R.id.tv_week);
        groupContainer = view.findViewById(R.id.ll_group_container);
        // A rebuilt view starts with no groups, and the lottery lists are filled again below.
        groupViews.clear();
        lotteryNames.clear();
        lotteryKeys.clear();
        statusLayout = view.findViewById(R.id.csl_frequency);
        // A retry tap runs the query again with the current selectedLottery and weeks.
        statusLayout.setOnClickToRetry(new ViewStatusListeners.RetryListener() {
            @Override
            public void onRetry() {
                FrequencyFragment.this.loadData();
            }
        });

        sortSwitch = view.findViewById(R.id.s_is_alnum);
        // Re-sorts only the visible grids, in place: each bean's sorted flag is set to the new
        // state before Collections.sort, and the same list goes back through setDataSourceAndUI so
        // the cells are rebound. Hidden grids keep their old order until onDataChanged fills them
        // again with the switch state.
        sortSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sortSwitch.setSwitchTextAppearance(getContext(), R.style.SwitchTextOn);
                } else  {
                    sortSwitch.setSwitchTextAppearance(getContext(), R.style.SwitchTextOff);
                }
                for (int i = 0; i < groupViews.size(); i++) {
                    FrequencyGroupView frequencyGroupView = groupViews.get(i);
                    if (frequencyGroupView.getVisibility() == View.VISIBLE) {
                        List<FrequencyBean> dataSource = frequencyGroupView.getDataSource();
                        if (dataSource != null) {
                            for (int j = 0; j < dataSource.size(); j++) {
                                dataSource.get(j).sorted = isChecked;
                            }
                            Collections.sort(dataSource);
                            frequencyGroupView.setDataSourceAndUI(dataSource);
                        }
                    }
                }
            }
        });
        // groupViews was just cleared, so any change event here only restyles the text. The
        // explicit On appearance on the next line also covers a switch that was already checked,
        // where setChecked fires no change.
        sortSwitch.setChecked(true);
        sortSwitch.setSwitchTextAppearance(getContext(), R.style.SwitchTextOn);

        updateDateRange();
        lotteryText.setText(LanguageStrings.translate(selectedLottery));

        // Position i means i + 1 weeks. WeekPickerListener preselects weeks - 1 and
        // WeekPickerCallback stores i + 1, so this order must not change.
        ArrayList<String> weekOptions = new ArrayList<>();
        weekOptions.add("1 week");
        weekOptions.add("2 weeks");
        weekOptions.add("3 weeks");
        weekOptions.add("4 weeks");
        weekOptions.add("5 weeks");
        weekOptions.add("6 weeks");

        weekText.setOnClickListener(new WeekPickerListener(this, weekOptions));

        // Same order as lotteryKeys below; the picker hands back one position that indexes both
        // lists.
        lotteryNames.add(LanguageStrings.translate("Philippin_Ultra lotto 6/58"));
        lotteryNames.add(LanguageStrings.translate("Philippin_Grand Lotto 6/55"));
        lotteryNames.add(LanguageStrings.translate("Philippin_Super Lotto 6/49"));
        lotteryNames.add(LanguageStrings.translate("Philippin_Mega Lotto 6/45"));
        lotteryNames.add(LanguageStrings.translate("Philippin_Lotto 6/42"));
        lotteryNames.add(LanguageStrings.translate("Philippin_6 Digits (6D) Game"));
        lotteryNames.add(LanguageStrings.translate("Philippin_4 Digits (4D) Game"));
        lotteryNames.add(LanguageStrings.translate("Philippin_Suertres Lotto"));
        lotteryNames.add(LanguageStrings.translate("Philippin_EZ2 Lotto"));

        lotteryKeys.add("Philippin_Ultra lotto 6/58");
        lotteryKeys.add("Philippin_Grand Lotto 6/55");
        lotteryKeys.add("Philippin_Super Lotto 6/49");
        lotteryKeys.add("Philippin_Mega Lotto 6/45");
        lotteryKeys.add("Philippin_Lotto 6/42");
        lotteryKeys.add("Philippin_6 Digits (6D) Game");
        lotteryKeys.add("Philippin_4 Digits (4D) Game");
        lotteryKeys.add("Philippin_Suertres Lotto");
        lotteryKeys.add("Philippin_EZ2 Lotto");

        // Gives lotteryNames and the position of the current key to the b.b.a.j.a_2 instance built
        // from the config. The listener's a(i, ...) then takes the name and key at position i and
        // reloads.
        lotteryText.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                FragmentActivity activity = getActivity();
                e_2 listener = new e_2() {
                    @Override
                    public void a(int i, int j, int k, View v) {
                        lotteryText.setText(lotteryNames.get(i));
                        selectedLottery = lotteryKeys.get(i);
                        loadData();
                    }
                };
                b.b.a.g.a_2 config = new b.b.a.g.a_2(1);
                config.Q = activity;
                config.a = listener;
                config.S = ToastUtils.getString(R.string.menu_cancel);
                config.R = ToastUtils.getString(R.string.menu_confirm);
                b.b.a.j.a_2 popup = new b.b.a.j.a_2<>(config);
                popup.a(lotteryNames);
                // 0 for the default key, which comes first in lotteryKeys.
                int selectedIndex = lotteryKeys.indexOf(selectedLottery);
                popup.e.j = selectedIndex;
                popup.k();
                popup.j();
            }
        });

        // Must exist before loadData runs, both just below and from the retry listener. The one
        // from an earlier view stops delivering first.
        if (presenter != null) {
            presenter.disposeAll();
        }
        presenter = new HotColdPresenter(this);

        loadData();
    }

    /**
     * Needs statusLayout and presenter from onViewCreated, so it can only run once the view
     * exists. It disposes any held request before asking the presenter for selectedLottery over
     * weeks.
     */
    public final void loadData() {
        //取消之前的请求
        if (request != null) {
            if (!request.isDisposed())
                request.dispose();
            request = null;
        }

        statusLayout.showMessage(null, false);
        presenter.queryHotCold(selectedLottery, weeks);
    }

    @Override
    public void onDataChanged(int i, Object t) {
        List<List<FrequencyBean>> data = (List<List<FrequencyBean>>) t;
        if (data == null || data.size() == 0) {
            groupContainer.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            statusLayout.showNoData(null);
            return;
        } else {
            groupContainer.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
        }
        int differ = data.size() - groupViews.size();
        if (differ > 0) {
            for (int j = 0; j < differ; j++) {
                FrequencyGroupView view = new FrequencyGroupView(getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Bottom padding of 20 px separates stacked grids.
                view.setPadding(0, 0, 0, 20);
                groupContainer.addView(view, layoutParams);
                groupViews.add(view);
            }
        }

        for (int j = 0; j < data.size(); j++) {
            List<FrequencyBean> group = data.get(j);
            for (int k = 0; k < group.size(); k++) {
                FrequencyBean frequencyBean = group.get(k);
                frequencyBean.sorted = sortSwitch.isChecked();
            }
            Collections.sort(group);
        }

        for (int j = 0; j < groupViews.size(); j++) {
            if (j < data.size()) {
                groupViews.get(j).setVisibility(View.VISIBLE);
                groupViews.get(j).setDataSourceAndUI(data.get(j));
            } else {
                groupViews.get(j).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onErrorReported(int type, String message, int code) {
        ErrorType errorType = ErrorType.SERVER_ERROR;
        showError(message);
    }

    @Override
    public void onNetworkError(int type) {
        ErrorType errorType = ErrorType.WIFI_ERROR;
        // Shows the network_error string resource, since this callback brings no server message.
        showError(getString(R.string.network_error));
    }

    /**
     * Hides all grids and shows the status layout in its server-error state; the retry listener
     * set in onViewCreated leads back to loadData.
     */
    public final void showError(String message) {
        groupContainer.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.showServerError(message, true);
    }
}
