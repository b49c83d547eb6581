package com.pelmebex.phf.trend;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.table.CellConfig;
import app.table.Column;
import app.table.Config;
import app.table.HeaderCell;
import app.table.Row;
import app.table.Span;
import app.table.SpanGroup;
import app.table.TrendBlockCell;
import app.table.TrendRow;
import app.table.TrendSection;
import app.prefs.PrefsManager;
import app.ui.rx.StatusCallback;
import app.config2.LotteryConfigCache;
import app.search.dialog.DrawHistoryPresenter;
import app.modules.lottery.trend.TrendRetryListener;
import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.core.base.BaseFragment;
import com.pelmebex.core.trend.TrendView;
import com.pelmebex.core.xrecycleview.CommonViewStatusLayout;
import com.pelmebex.phf.R;
import com.pelmebex.phf.bean.LotteryConfigBean;
import com.pelmebex.phf.bean.LotteryResultBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 走势图主fragment
 */
public class TrendFragment extends BaseFragment implements StatusCallback {
    public String lotteryKey;
    public TrendView trendView;
    public CommonViewStatusLayout statusLayout;
    public DrawHistoryPresenter presenter;
    /**
     * The default of 30 matches the check mark TrendActivity shows first. It is also used as the
     * page size in loadData.
     */
    public int issueAmount = 30;

    public static void reload(TrendFragment fragment) {
        fragment.loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trend, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.disposeAll();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化走势图相关配置
        Config config = Config.getInstance();
        PrefsManager prefs = PrefsManager.INSTANCE;
        config.maxRows = prefs.sharedPreferences.getInt("trend_issue_amount", config.maxRows);
        config.showCellText = prefs.sharedPreferences.getBoolean("trend__need_scale", config.isShowCellText());
        config.showColumnLines = prefs.sharedPreferences.getBoolean("trend__showN", config.isShowColumnLines());
        prefs.sharedPreferences.getBoolean("trend_support_horizontal", config.isShowColumnLines());
        config.showHeaderRow = prefs.sharedPreferences.getBoolean("trend_show_miss", config.isShowHeaderRow());
        config.showHeaderBar = prefs.sharedPreferences.getBoolean("trend_show_datastatistics", config.showHeaderBar);
        config.showSummary = prefs.sharedPreferences.getBoolean("trend_show_numsbar", config.showSummary);
        config.showBadges = prefs.sharedPreferences.getBoolean("trend_show_chonghao", config.isShowBadges());
        //走势图数据来源
        Bundle arguments = getArguments();
        if (arguments != null) {
            lotteryKey = arguments.getString("LOTTERY_KEY");
            trendView = view.findViewById(R.id.trend_view);
            statusLayout = view.findViewById(R.id.status_layout);
            statusLayout.setOnClickToRetry(new TrendRetryListener(this));
            trendView.setLotteryKey(lotteryKey);
            presenter = new DrawHistoryPresenter(this);
        }
        // loadData uses statusLayout, trendView and presenter, which are set only when arguments
        // are present.
        loadData();
    }

    public int getIssueAmount() {
        return issueAmount;
    }

    /**
     * This always reloads, even for the same amount; TrendActivity skips the call when the amount
     * has not changed.
     */
    public void setIssueAmount(int amount) {
        this.issueAmount = amount;
        loadData();
    }

    @Override
    public void onDataChanged(int event, Object data) {
        List<LotteryResultBean> results = (List<LotteryResultBean>) data;
        // A null or empty result shows the no-data state and leaves the chart hidden.
        if (results == null || results.size() == 0) {
            showState(0, null);
            return;
        }
        statusLayout.setVisibility(View.GONE);
        trendView.setVisibility(View.VISIBLE);
        // Reverses the received list in place, so the chart runs in the opposite order and the
        // caller's list is changed.
        Collections.reverse(results);
        TrendSection section = new TrendSection();
        SpanGroup spanGroup = new SpanGroup();
        Span span1 = new Span();
        // Header indices 0 and 1 are the time row and the full-number row. Each drawn position z
        // then uses index z + 2, matching containsIndex below.
        span1.startIndex = 0;
        span1.endIndex = 1;
        span1.label = "";
        spanGroup.spans.add(span1);
        Span span = new Span();
        span.startIndex = 2;
        // The first result's first group sets the position count for every issue; e.g. 6 positions
        // give endIndex 2 + 6 - 1 = 7, covering indices 2 to 7.
        int size = results.get(0).getNumber().get(0).getOpenNumber().get(0).size();
        span.endIndex = size + span.startIndex - 1;
        span.label = "";
        spanGroup.spans.add(span);
        section.spanGroup = spanGroup;
        Row row1 = new Row();
        section.rows.add(row1);
        CellConfig sumConfig = new CellConfig("", "#4F4F4F", "", "");
        HeaderCell headerCell5 = new HeaderCell(ToastUtils.getString(R.string.draw_time), null);
        if (section.spanGroup != null) {
            headerCell5.compact = section.spanGroup.containsIndex(0);
        }
        row1.header = headerCell5;
        TrendRow row5 = new TrendRow();
        row1.cellGroup = row5;
        if (section.isBasicTrend()) {
            row5.showMarks = true;
        }
        // A line color is taken only from a single color value; a comma-separated list is skipped
        // because Color.parseColor accepts one color.
        if (sumConfig.isBall() || sumConfig.isBorder()) {
            if (!TextUtils.isEmpty(sumConfig.cellStyleColor) && !sumConfig.cellStyleColor.contains(",")) {
                row5.lineColor = Color.parseColor(sumConfig.cellStyleColor);
            }
        } else {
            if (!TextUtils.isEmpty(sumConfig.cellBgColor) && !sumConfig.cellBgColor.contains(",")) {
                row5.lineColor = Color.parseColor(sumConfig.cellBgColor);
            }
        }
        int[][] levels5 = new int[results.size()][];
        for (int i = 0; i < results.size(); i++) {
            Column col = new Column();
            row5.columns.add(col);
            levels5[i] = new int[1];
            TrendBlockCell cell = TrendBlockCell.create(results.get(i).getSortOpen_time(), "1", sumConfig);
            levels5[i][0] = 1;
            col.cells.add(cell);
        }
        Row row2 = new Row();
        section.rows.add(row2);
        CellConfig lastTwoConfig = new CellConfig("", "#069b3b", "", "");
        HeaderCell headerCell2 = new HeaderCell(ToastUtils.getString(R.string.winning_numbers), null);
        if (section.spanGroup != null) {
            headerCell2.compact = section.spanGroup.containsIndex(1);
        }
        row2.header = headerCell2;
        TrendRow row2Sub = new TrendRow();
        row2.cellGroup = row2Sub;
        if (section.isBasicTrend()) {
            row2Sub.showMarks = true;
        }
        if (lastTwoConfig.isBall() || lastTwoConfig.isBorder()) {
            if (!TextUtils.isEmpty(lastTwoConfig.cellStyleColor) && !lastTwoConfig.cellStyleColor.contains(",")) {
                row2Sub.lineColor = Color.parseColor(lastTwoConfig.cellStyleColor);
            }
        } else {
            if (!TextUtils.isEmpty(lastTwoConfig.cellBgColor) && !lastTwoConfig.cellBgColor.contains(",")) {
                row2Sub.lineColor = Color.parseColor(lastTwoConfig.cellBgColor);
            }
        }
        int[][] levels2 = new int[results.size()][];
        for (int i = 0; i < results.size(); i++) {
            Column col = new Column();
            row2Sub.columns.add(col);
            levels2[i] = new int[1];
            String text = "";
            List<String> text_array = results.get(i).getNumber().get(0).getOpenNumber().get(0);
            for (int j = 0; j < text_array.size(); j++) {
                // Commas inside an entry become spaces and the trailing space is cut, e.g.
                // ["1,2","3"] gives "1 2 3".
                text += text_array.get(j).replace(",", " ") + " ";
            }
            if (text.length() > 1) {
                text = text.substring(0, text.length() - 1);
            }
            TrendBlockCell cell = TrendBlockCell.create(text, "1", lastTwoConfig);
            levels2[i][0] = 1;
            col.cells.add(cell);
        }
        //各注开奖号码
        int dancount = results.get(0).getNumber().get(0).getOpenNumber().get(0).size();
        LotteryConfigBean config = LotteryConfigCache.getConfig(lotteryKey);
        List<LotteryConfigBean.LevelListBean.OpenResultBean> openResult = config.getLevelList().get(0).getOpenResult();
        // openResult needs at least dancount entries, one range per drawn position.
        for (int z = 0; z < dancount; z++) {
            Row r = new Row();
            section.rows.add(r);
            // The range must be "low-high" with non-negative ends; e.g. "1-58" gives 58 columns,
            // and any other form throws here.
            String allDan = openResult.get(z).getRange(); //取开奖范围
            int firstDan = Integer.parseInt(allDan.split("-")[0]);
            int lastDan = Integer.parseInt(allDan.split("-")[1]);
            String[] rmb = new String[lastDan - firstDan + 1];
            for (int i = 0; i < rmb.length; i++) {
                // Header labels and comparison values below come from the same call, so a drawn
                // value matches only if the server sends that exact string.
                rmb[i] = ToastUtils.formatNumber(firstDan + i, lastDan);
            }
            CellConfig myColor = new CellConfig("ball", "#ffffff", "#59B0E8", "");
            HeaderCell headerCell = new HeaderCell(dancount == 1 ? ToastUtils.getString(R.string.number_column) : (ToastUtils.getString(R.string.position) + " " + (z + 1)), rmb);
            if (section.spanGroup != null) {
                headerCell.compact = section.spanGroup.containsIndex(z + 2);
            }
            r.header = headerCell;
            r.label = "1";
            TrendRow row = new TrendRow();
            r.cellGroup = row;
            if (section.isBasicTrend()) {
                row.showMarks = true;
            }
            if (myColor.isBall() || myColor.isBorder()) {
                if (!TextUtils.isEmpty(myColor.cellStyleColor) && !myColor.cellStyleColor.contains(",")) {
                    row.lineColor = Color.parseColor(myColor.cellStyleColor);
                }
            } else {
                if (!TextUtils.isEmpty(myColor.cellBgColor) && !myColor.cellBgColor.contains(",")) {
                    row.lineColor = Color.parseColor(myColor.cellBgColor);
                }
            }
            // index of the single drawn number per issue
            int[][] positions = new int[results.size()][1];
            int[][] hits = new int[results.size()][];
            for (int i = 0; i < results.size(); i++) {
                Column col = new Column();
                row.columns.add(col);
                hits[i] = new int[rmb.length];
                String text = results.get(i).getNumber().get(0).getOpenNumber().get(0).get(z); //开奖号码
                // One position may hold several comma-separated values, and each one that appears
                // marks its own column.
                List<String> bets = new ArrayList<>(Arrays.asList(text.split(",")));
                int truecount = 0;
                for (int j = 0; j < rmb.length; j++) {
                    String v = ToastUtils.formatNumber(firstDan + j, lastDan);
                    boolean match = bets.contains(v);
                    TrendBlockCell cell = TrendBlockCell.create(match ? v : "", match ? "1" : "0", myColor);
                    if (cell.isFlagSet()) {
                        truecount++;
                        positions[i][0] = j;
                    }
                    if ("1".equals(match ? "1" : "0")) {
                        hits[i][j] = 1;
                    }
                    col.cells.add(cell);
                }
                // positions is shared by reference, so entries filled in for later issues still
                // reach row.levels.
                if (truecount == 1 && (myColor.isBorder() || myColor.isBall() || !TextUtils.isEmpty(myColor.cellBgColor))) {
                    row.hasBorders = true;
                    row.levels = positions;
                }
            }
        }
        trendView.setTrendGraph(section);
    }

    @Override
    public void onErrorReported(int event, String msg, int code) {
        showState(1, msg);
    }

    @Override
    public void onStateChanged(int state) {
        // A state change shows the loading view; showState ignores the message for any status
        // other than 1.
        String error = ToastUtils.getString(R.string.network_error);
        showState(2, error);
    }

    public final void loadData() {
        statusLayout.setVisibility(View.VISIBLE);
        trendView.setVisibility(View.GONE);
        statusLayout.showMessage(null, true);
        presenter.loadDrawHistory(null, issueAmount, lotteryKey, null, null);
    }

    /**
     * Status 0 shows no data, 1 shows the server error with its message, and any other value shows
     * loading.
     */
    public final void showState(int status, String errorMsg) {
        statusLayout.setVisibility(View.VISIBLE);
        trendView.setVisibility(View.GONE);
        if (status == 0) {
            statusLayout.showNoData("");
        } else if (status == 1) {
            statusLayout.showServerError(errorMsg, true);
        } else {
            statusLayout.showLoading();
        }
    }
}
