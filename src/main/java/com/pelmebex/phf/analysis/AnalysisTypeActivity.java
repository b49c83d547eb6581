/*
 * Shows the analysis choices for one lottery key and opens AnalysisActivity for the chosen one.
 * Each of the four buttons passes the same key, its own type code (1, 4, 2 or 3) and its own
 * label. AnalysisActivity uses that label to start every page title. The screen title is the
 * translated key followed by the analysis string.
 */
package com.pelmebex.phf.analysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config2.LanguageStrings;
import app.ui.click.BaseClickListener;

import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.core.base.BaseActivity;
import com.pelmebex.phf.R;
import com.pelmebex.phf.application.LotteryApplication;

public class AnalysisTypeActivity extends BaseActivity
{
    /**
     * Stores the key under the LOTTERY_KEY extra that onCreate reads.
     */
    public static void start(Context context, String lotteryKey)
    {
        Intent intent = new Intent(context, AnalysisTypeActivity.class);
        intent.putExtra("LOTTERY_KEY", lotteryKey);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_type);
        // Read once and captured by all four click listeners.
        String lotteryKey = this.getIntent().getStringExtra("LOTTERY_KEY");
        setCenterTitle(LanguageStrings.translate(lotteryKey) + " " + ToastUtils.getString(R.string.analysis));
        navigationLeftIv.setImageDrawable(LotteryApplication.instance.getResources().getDrawable(R.drawable.icon_setting));
        View btnDigits = this.findViewById(R.id.btn_digits);
        btnDigits.setOnClickListener(new BaseClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                // The cast requires each button view to be a TextView. Its visible text becomes
                // typeName in AnalysisActivity.
                TextView textView = (TextView) v;
                AnalysisActivity.start(AnalysisTypeActivity.this, lotteryKey, 1, textView.getText().toString());
            }
        });
        View btnDragonTiger = this.findViewById(R.id.btn_dragon_tiger);
        btnDragonTiger.setOnClickListener(new BaseClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                TextView textView = (TextView) v;
                AnalysisActivity.start(AnalysisTypeActivity.this, lotteryKey, 4, textView.getText().toString());
            }
        });
        View btnTwoKeys = this.findViewById(R.id.btn_two_key);
        btnTwoKeys.setOnClickListener(new BaseClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                TextView textView = (TextView) v;
                AnalysisActivity.start(AnalysisTypeActivity.this, lotteryKey, 2, textView.getText().toString());
            }
        });

        View btnThreeKeys = this.findViewById(R.id.btn_three_key);
        btnThreeKeys.setOnClickListener(new BaseClickListener()
        {
            @Override
            public void onViewClick(View v)
            {
                TextView textView = (TextView) v;
                AnalysisActivity.start(AnalysisTypeActivity.this, lotteryKey, 3, textView.getText().toString());
            }
        });
    }
}
