/*
 * Draws a trend chart of the most recent draws for one game key. loadData asks
 * DrawHistoryPresenter for issueAmount rows, and onDataChanged turns the reply into a
 * TrendSection. That section has a draw-time row, a winning-numbers row, then one row per drawn
 * position with a column for every value in that position's configured range; it is handed to
 * TrendView. onViewCreated loads display settings from preferences into Config and must set up the
 * views and presenter before the first loadData. Later reloads come from setIssueAmount and
 * reload, and showState swaps the trend view for the status layout on empty, error or loading.
 */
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
     * Number of issues requested per load; it starts at 30 and changes only through
     * setIssueAmount, which also reloads.
     */
    public int issueAmount = 30;

    /**
     * Static entry point that reruns loadData for code holding the fragment.
     */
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
        // Each stored preference overrides a Config setting, using the current value as the
        // default, so a missing key leaves that setting unchanged.
        config.maxRows = prefs.sharedPreferences.getInt("trend_issue_amount", config.maxRows);
        config.showCellText = prefs.sharedPreferences.getBoolean("trend__need_scale", config.isShowCellText());
        config.showColumnLines = prefs.sharedPreferences.getBoolean("trend__showN", config.isShowColumnLines());
        prefs.sharedPreferences.getBoolean("trend_support_horizontal", config.isShowColumnLines());
        config.showMissCounts = prefs.sharedPreferences.getBoolean("trend_show_miss", config.isShowMissCounts());
        config.showStatistics = prefs.sharedPreferences.getBoolean("trend_show_datastatistics", config.showStatistics);
        config.showSummary = prefs.sharedPreferences.getBoolean("trend_show_numsbar", config.showSummary);
        config.showBadges = prefs.sharedPreferences.getBoolean("trend_show_chonghao", config.isShowBadges());
        //走势图数据来源
        Bundle arguments = getArguments();
        // The views and the presenter are set up only when arguments exist; loadData below depends
        // on all three.
        if (arguments != null) {
            lotteryKey = arguments.getString("LOTTERY_KEY");
            trendView = view.findViewById(R.id.trend_view);
            statusLayout = view.findViewById(R.id.status_layout);
            statusLayout.setOnClickToRetry(new TrendRetryListener(this));
            trendView.setLotteryKey(lotteryKey);
            presenter = new DrawHistoryPresenter(this);
        }
        loadData();
    }

    public int getIssueAmount() {
        return issueAmount;
    }

    /**
     * Setting the amount reloads at once, so the chart always matches the chosen count.
     */
    public void setIssueAmount(int amount) {
        this.issueAmount = amount;
        loadData();
    }

    @Override
    public void onDataChanged(int event, Object data) {
        List<LotteryResultBean> results = (List<LotteryResultBean>) data;
        // A null or empty reply shows the no-data state and leaves the last chart unbuilt.
        if (results == null || results.size() == 0) {
            showState(0, null);
            return;
        }
        statusLayout.setVisibility(View.GONE);
        trendView.setVisibility(View.VISIBLE);
        // Reversed in place, so the first entry delivered becomes the last column of every row.
        Collections.reverse(results);
        TrendSection section = new TrendSection();
        SpanGroup spanGroup = new SpanGroup();
        Span headerSpan = new Span();
        // Span indexes refer to row positions in section.rows: 0 is the time row, 1 the numbers
        // row, and 2 onward the position rows.
        headerSpan.startIndex = 0;
        headerSpan.endIndex = 1;
        headerSpan.label = "";
        spanGroup.spans.add(headerSpan);
        Span positionSpan = new Span();
        positionSpan.startIndex = 2;
        // The position count comes from the first issue's first number group. Every issue, and the
        // configured openResult list, must have at least that many entries, or the lookups below
        // go out of range.
        int positionCount = results.get(0).getNumber().get(0).getOpenNumber().get(0).size();
        // For example, 6 positions give an end index of 6 + 2 - 1 = 7, so the span covers rows 2
        // through 7, one per position row.
        positionSpan.endIndex = positionCount + positionSpan.startIndex - 1;
        positionSpan.label = "";
        spanGroup.spans.add(positionSpan);
        section.spanGroup = spanGroup;
        Row timeRow = new Row();
        section.rows.add(timeRow);
        CellConfig timeConfig = new CellConfig("", "#4F4F4F", "", "");
        HeaderCell timeHeader = new HeaderCell(ToastUtils.getString(R.string.draw_time), null);
        if (section.spanGroup != null) {
            // A header is compact when its row index falls inside a span.
            timeHeader.compact = section.spanGroup.containsIndex(0);
        }
        timeRow.header = timeHeader;
        TrendRow timeCells = new TrendRow();
        timeRow.cellGroup = timeCells;
        if (section.isBasicTrend()) {
            timeCells.showMarks = true;
        }
        // Ball or border cells take the line colour from cellStyleColor, and others from
        // cellBgColor. Only a single colour is parsed; an empty or comma-separated value leaves
        // lineColor unset.
        if (timeConfig.isBall() || timeConfig.isBorder()) {
            if (!TextUtils.isEmpty(timeConfig.cellStyleColor) && !timeConfig.cellStyleColor.contains(",")) {
                timeCells.lineColor = Color.parseColor(timeConfig.cellStyleColor);
            }
        } else {
            if (!TextUtils.isEmpty(timeConfig.cellBgColor) && !timeConfig.cellBgColor.contains(",")) {
                timeCells.lineColor = Color.parseColor(timeConfig.cellBgColor);
            }
        }
        // One column per issue, each holding a single cell with the issue's short open time and
        // flag "1".
        int[][] timeLevels = new int[results.size()][];
        for (int i = 0; i < results.size(); i++) {
            Column col = new Column();
            timeCells.columns.add(col);
            timeLevels[i] = new int[1];
            TrendBlockCell cell = TrendBlockCell.create(results.get(i).getShortOpen_time(), "1", timeConfig);
            timeLevels[i][0] = 1;
            col.cells.add(cell);
        }
        Row numbersRow = new Row();
        section.rows.add(numbersRow);
        CellConfig numbersConfig = new CellConfig("", "#069b3b", "", "");
        HeaderCell numbersHeader = new HeaderCell(ToastUtils.getString(R.string.winning_numbers), null);
        if (section.spanGroup != null) {
            numbersHeader.compact = section.spanGroup.containsIndex(1);
        }
        numbersRow.header = numbersHeader;
        TrendRow numbersCells = new TrendRow();
        numbersRow.cellGroup = numbersCells;
        if (section.isBasicTrend()) {
            numbersCells.showMarks = true;
        }
        if (numbersConfig.isBall() || numbersConfig.isBorder()) {
            if (!TextUtils.isEmpty(numbersConfig.cellStyleColor) && !numbersConfig.cellStyleColor.contains(",")) {
                numbersCells.lineColor = Color.parseColor(numbersConfig.cellStyleColor);
            }
        } else {
            if (!TextUtils.isEmpty(numbersConfig.cellBgColor) && !numbersConfig.cellBgColor.contains(",")) {
                numbersCells.lineColor = Color.parseColor(numbersConfig.cellBgColor);
            }
        }
        int[][] numbersLevels = new int[results.size()][];
        for (int i = 0; i < results.size(); i++) {
            Column col = new Column();
            numbersCells.columns.add(col);
            numbersLevels[i] = new int[1];
            String text = "";
            List<String> openNumbers = results.get(i).getNumber().get(0).getOpenNumber().get(0);
            for (int j = 0; j < openNumbers.size(); j++) {
                // Commas inside a value become spaces and every value is followed by a space, so
                // ["01,02", "03"] builds "01 02 03 ", which is trimmed to "01 02 03" below.
                text += openNumbers.get(j).replace(",", " ") + " ";
            }
            // Drops the trailing space; an empty number list leaves the text as "".
            if (text.length() > 1) {
                text = text.substring(0, text.length() - 1);
            }
            TrendBlockCell cell = TrendBlockCell.create(text, "1", numbersConfig);
            numbersLevels[i][0] = 1;
            col.cells.add(cell);
        }
        //各注开奖号码
        LotteryConfigBean config = LotteryConfigCache.getConfig(lotteryKey);
        // The first level's openResult holds one value range per drawn position, taken by index z
        // below.
        List<LotteryConfigBean.LevelListBean.OpenResultBean> openResult = config.getLevelList().get(0).getOpenResult();
        // openResult needs at least positionCount entries, one range per drawn position.
        for (int z = 0; z < positionCount; z++) {
            Row positionRow = new Row();
            section.rows.add(positionRow);
            String range = openResult.get(z).getRange(); //取开奖范围
            // A range is read as "start-end", so "0-9" gives 10 columns labelled from 0 to 9.
            int rangeStart = Integer.parseInt(range.split("-")[0]);
            int rangeEnd = Integer.parseInt(range.split("-")[1]);
            String[] columnLabels = new String[rangeEnd - rangeStart + 1];
            for (int i = 0; i < columnLabels.length; i++) {
                // The labels use the same formatNumber call as the matching below, so a drawn
                // value only matches if the draw text uses that same format.
                columnLabels[i] = ToastUtils.formatNumber(rangeStart + i, rangeEnd);
            }
            CellConfig ballConfig = new CellConfig("ball", "#ffffff", "#59B0E8", "");
            // A game with one position gets the single number-column title; otherwise rows are
            // titled by position counting from 1.
            HeaderCell headerCell = new HeaderCell(positionCount == 1 ? ToastUtils.getString(R.string.number_column) : (ToastUtils.getString(R.string.position) + " " + (z + 1)), columnLabels);
            if (section.spanGroup != null) {
                headerCell.compact = section.spanGroup.containsIndex(z + 2);
            }
            positionRow.header = headerCell;
            positionRow.label = "1";
            TrendRow positionCells = new TrendRow();
            positionRow.cellGroup = positionCells;
            if (section.isBasicTrend()) {
                positionCells.showMarks = true;
            }
            if (ballConfig.isBall() || ballConfig.isBorder()) {
                if (!TextUtils.isEmpty(ballConfig.cellStyleColor) && !ballConfig.cellStyleColor.contains(",")) {
                    positionCells.lineColor = Color.parseColor(ballConfig.cellStyleColor);
                }
            } else {
                if (!TextUtils.isEmpty(ballConfig.cellBgColor) && !ballConfig.cellBgColor.contains(",")) {
                    positionCells.lineColor = Color.parseColor(ballConfig.cellBgColor);
                }
            }
            // index of the single drawn number per issue
            int[][] positions = new int[results.size()][1];
            int[][] hits = new int[results.size()][];
            for (int i = 0; i < results.size(); i++) {
                Column col = new Column();
                positionCells.columns.add(col);
                hits[i] = new int[columnLabels.length];
                String text = results.get(i).getNumber().get(0).getOpenNumber().get(0).get(z); //开奖号码
                // One position may hold several drawn values separated by commas; each column's
                // value is checked against all of them.
                List<String> drawnValues = new ArrayList<>(Arrays.asList(text.split(",")));
                int hitCount = 0;
                for (int j = 0; j < columnLabels.length; j++) {
                    String v = ToastUtils.formatNumber(rangeStart + j, rangeEnd);
                    boolean match = drawnValues.contains(v);
                    TrendBlockCell cell = TrendBlockCell.create(match ? v : "", match ? "1" : "0", ballConfig);
                    // Counts the flagged cells and records the column index of the last one. An
                    // issue with no hit keeps the initial 0.
                    if (cell.isFlagSet()) {
                        hitCount++;
                        positions[i][0] = j;
                    }
                    if ("1".equals(match ? "1" : "0")) {
                        hits[i][j] = 1;
                    }
                    col.cells.add(cell);
                }
                // positions is shared by reference, so entries filled in for later issues still
                // reach positionCells.levels.
                if (hitCount == 1 && (ballConfig.isBorder() || ballConfig.isBall() || !TextUtils.isEmpty(ballConfig.cellBgColor))) {
                    positionCells.hasBorders = true;
                    positionCells.levels = positions;
                }
            }
        }
        // Handed to the view only after every row is built.
        trendView.setTrendGraph(section);
    }

    @Override
    public void onErrorReported(int event, String msg, int code) {
        showState(1, msg);
    }

    @Override
    public void onNetworkError(int type) {
        // A network error shows the loading view; showState ignores the message for any status
        // other than 1.
        String error = ToastUtils.getString(R.string.network_error);
        showState(2, error);
    }

    /**
     * Shows the loading message in place of the chart, then requests issueAmount issues with no
     * cursor and no date bounds.
     */
    public final void loadData() {
        statusLayout.setVisibility(View.VISIBLE);
        trendView.setVisibility(View.GONE);
        statusLayout.showMessage(null, true);
        presenter.loadDrawHistory(null, issueAmount, lotteryKey, null, null);
    }

    /**
     * Status 0 shows no data, 1 shows a server error with the message, and any other value shows
     * loading; every status hides the chart.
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
