/*
 * Builds a load-more footer in code: a centred row with a progress view inside a
 * SimpleViewSwitcher and a small grey text label. setState moves it through five numbered states,
 * each setting the label text, the spinner's visibility and the footer's own visibility. configure
 * and setProgressStyle swap the progress view. noMoreText, retryEnabled and retryText are only
 * stored, and take effect the next time setState picks a text. textColor is reapplied in every
 * state.
 */
package com.pelmebex.core.xrecycleview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resource.DimenResources;
import app.resource.DrawableResources;
import app.resource.common.MessageStrings;

import com.pelmebex.core.xrecycleview.progressindicator.AVLoadingIndicatorView;

public class LoadingMoreFooter extends LinearLayout {
    public TextView footerText;
    public String noMoreText;
    /**
     * Reapplied in every setState branch, so a colour given to setTextColor survives state
     * changes.
     */
    public int textColor = Color.rgb(160, 160, 160);

    public SimpleViewSwitcher progressSwitcher;
    /**
     * Set only by configure; state 3 shows retryText when this is true and the click-to-refresh
     * text otherwise.
     */
    public boolean retryEnabled;
    public String retryText;

    public LoadingMoreFooter(Context context) {
        super(context);
        initViews();
    }

    public void initViews() {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(245, 245, 245));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // setPadding takes raw pixels, so the 40 above and below do not scale with screen density.
        setPadding(0, 40, 0, 40);
        setLayoutParams(params);

        progressSwitcher = new SimpleViewSwitcher(getContext());
        ViewGroup.LayoutParams switcherParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressSwitcher.setLayoutParams(switcherParams);
        AVLoadingIndicatorView progressBar = new AVLoadingIndicatorView(getContext());
        progressBar.setIndicatorColor(0xffb5b5b5);
        progressBar.setIndicatorId(22);
        progressSwitcher.setView(progressBar);
        addView(progressSwitcher);

        footerText = new TextView(getContext());
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        footerText.setText((String) MessageStrings.Store.values.get("KEY_LOADING"));
        footerText.setTextColor(textColor);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // getDimension returns pixels as a float, truncated here, so the label is spaced away from
        // the spinner.
        textParams.setMargins((int) getResources().getDimension(DimenResources.dimens_10_dp), 0, 0, 0);
        footerText.setLayoutParams(textParams);
        addView(footerText);

    }

    public void setNoMoreText(String noMoreText) {
        this.noMoreText = noMoreText;
    }

    /**
     * -1 selects a small platform ProgressBar with round_progress_bar; any other value is passed
     * on as the indicator id. The current view in the switcher is replaced either way.
     */
    public void setProgressStyle(int style) {
        if (style == -1) {
            ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
            progressBar.setIndeterminateDrawable(this.getResources().getDrawable(DrawableResources.round_progress_bar));
            progressSwitcher.setView(progressBar);
        } else {
            AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(this.getContext());
            int mIndicatorColor = 0xffb5b5b5;
            progressView.setIndicatorColor(mIndicatorColor);
            progressView.setIndicatorId(style);
            progressSwitcher.setView(progressView);
        }
    }

    /**
     * State 0 is the only one that makes the spinner visible again. After states 2, 3 or 4 it
     * stays hidden until setState(0) is called. Other values leave everything as it is.
     */
    public void setState(int state) {
        switch (state) {
            case 0:
                progressSwitcher.setVisibility(View.VISIBLE);
                footerText.setTextColor(textColor);
                footerText.setText((String) MessageStrings.Store.values.get("KEY_LOADING"));
                this.setVisibility(View.VISIBLE);
                break;
            case 1:
                // A non-empty noMoreText overrides the default text for both state 1 and state 2.
                // Example: noMoreText "" falls back to KEY_LOAD_MORE_FINISHED here.
                if (!TextUtils.isEmpty(noMoreText)) {
                    footerText.setText(noMoreText);
                } else {
                    footerText.setText((String) MessageStrings.Store.values.get("KEY_LOAD_MORE_FINISHED"));
                }
                footerText.setTextColor(textColor);
                // State 1 updates the label but hides the whole footer, so the text is only seen
                // if the footer is shown later without the text being reset.
                this.setVisibility(View.GONE);
                break;
            case 2:
                if (!TextUtils.isEmpty(noMoreText)) {
                    footerText.setText(noMoreText);
                } else {
                    footerText.setText((String) MessageStrings.Store.values.get("KEY_NO_MORE"));
                }
                footerText.setTextColor(textColor);
                progressSwitcher.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
            case 3:
                footerText.setTextColor(textColor);
                // The choice between retryText and the default text is made each time state 3 is
                // entered, so calling configure later changes the text on the next call.
                if (retryEnabled) {
                    footerText.setText(retryText);
                } else {
                    footerText.setText((String) MessageStrings.Store.values.get("KEY_CLICK_TO_REFRESH"));
                }
                progressSwitcher.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
            case 4:
                // State 4 ignores noMoreText and the retry settings and always shows
                // KEY_LOAD_MORE_ERROR.
                footerText.setText((String) MessageStrings.Store.values.get("KEY_LOAD_MORE_ERROR"));
                footerText.setTextColor(textColor);
                progressSwitcher.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Changes the label straight away, as well as storing the colour for later states.
        if (footerText != null) {
            footerText.setTextColor(textColor);
        }
    }

    /**
     * Does the same progress-view swap as setProgressStyle and also stores the retry settings; the
     * label shown now stays as it is until setState runs.
     */
    public void configure(int style, boolean retryEnabled, String retryText) {
        this.retryText = retryText;
        this.retryEnabled = retryEnabled;

        if (style == -1) {
            ProgressBar progressBar = new ProgressBar(this.getContext(), null, android.R.attr.progressBarStyleSmall);
            progressBar.setIndeterminateDrawable(this.getResources().getDrawable(DrawableResources.round_progress_bar));
            progressSwitcher.setView(progressBar);
        } else {
            AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(this.getContext());
            int mIndicatorColor = 0xffb5b5b5;
            progressView.setIndicatorColor(mIndicatorColor);
            progressView.setIndicatorId(style);
            progressSwitcher.setView(progressView);
        }
    }
}
