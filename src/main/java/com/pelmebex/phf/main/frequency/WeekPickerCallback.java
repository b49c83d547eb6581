/*
 * Applies a chosen week position to the fragment: position i sets the label to weekOptions[i] and
 * stores i + 1 weeks, then updates the date range before reloading so both use the new value.
 */
package com.pelmebex.phf.main.frequency;

import android.view.View;

import b.b.a.h.e_2;

public class WeekPickerCallback implements e_2 {

    public final WeekPickerListener listener;

    public WeekPickerCallback(WeekPickerListener listener){
        this.listener = listener;
    }

    @Override
    public void a(int i, int j, int k, View v) {
        listener.fragment.weekText.setText((CharSequence) listener.weekOptions.get(i));
        listener.fragment.weeks = i + 1;
        listener.fragment.updateDateRange();
        listener.fragment.loadData();
    }
}
