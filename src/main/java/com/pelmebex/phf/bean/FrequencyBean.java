/*
 * Holds one lottery number with its occurrence count and display flags; compareTo orders by
 * number, or by descending count when sorted is set.
 */
package com.pelmebex.phf.bean;

import androidx.annotation.NonNull;

/**
 * Frequency Lottery Data
 */
public class FrequencyBean implements Comparable<FrequencyBean> {
    public String key; // lottery number
    public int count; // Occurrences of key
    public boolean highlight; // highlight lottery number
    public boolean sorted = false; // Sort by frequency

    @Override
    public int compareTo(@NonNull FrequencyBean bean) {
        try {
            int key = Integer.parseInt(this.key);
            int anotherKey = Integer.parseInt(bean.key);
            // Only this object's sorted flag is read, so every bean in a list needs the same
            // setting for a consistent sort.
            if (!sorted) {
                // 按号码排序
                return key - anotherKey;
            } else {
                if (sorted) {
                    if (this.count != bean.count) {
                        // Higher count sorts first: counts 5 and 3 give 3 - 5 = -2, so the 5 comes
                        // earlier. Equal counts fall back to ascending number.
                        return bean.count - this.count;
                    }
                }
                return key - anotherKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when either key is not an integer; such pairs are ordered by descending count
        // only.
        return bean.count - this.count;

    }
}
