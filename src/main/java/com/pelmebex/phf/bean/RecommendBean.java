/*
 * Builds one random pick for a lottery. randomNumber looks up the lottery's configuration in
 * LotteryConfigCache and takes the first prize level's sections. For each "start-end" range it
 * draws count distinct numbers and appends them to numberList as text. Sections are concatenated
 * in config order, and numbers keep the order they were drawn in.
 */
package com.pelmebex.phf.bean;

import app.config2.LotteryConfigCache;
import app.text.StringPrefixBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecommendBean {
    public String lotteryKey;
    /**
     * Null until randomNumber runs; each call replaces it with a new list.
     */
    public ArrayList<String> numberList;

    public RecommendBean(String lotteryKey) {
        this.lotteryKey = lotteryKey;
    }

    public void randomNumber() {
        numberList = new ArrayList<>();
        List<LotteryConfigBean.LevelListBean.OpenResultBean> openResultList = LotteryConfigCache.getConfig(lotteryKey).getLevelList().get(0).getOpenResult();
        for (int j = 0; j < openResultList.size(); j++) {
            if (openResultList.get(j).getRange().contains("-")) {
                String[] splitNumber = openResultList.get(j).getRange().split("-");
                // Ranges that split into other than exactly two parts, such as "1-2-3", are
                // skipped.
                if (splitNumber.length == 2) {
                    boolean formatLotteryNumber = Integer.parseInt(splitNumber[1]) >= 10; // Pad to two digits when the range reaches 10
                    ArrayList<Integer> integerList = null;
                    int start = Integer.parseInt(splitNumber[0]);
                    int end = Integer.parseInt(splitNumber[1]);
                    int count = openResultList.get(j).getNumber().getCount(); // Number of selected lottery numbers
                    // The range must hold enough numbers: count <= end - start + 1
                    if (start > end || (end - start - count) < -1) {
                        integerList = null;
                    } else {
                        ArrayList<String> allNumberList = new ArrayList<>(); // All numbers of the range, ascending
                        for (int m = start; m <= end; m++) {
                            allNumberList.add(String.valueOf(m));
                        }
                        integerList = new ArrayList<>();
                        for (int m = 0; m < count; m++) {
                            // Picks an index among the numbers still left; removing the chosen
                            // value shrinks the pool, so numbers never repeat within a section.
                            int random = new Random().nextInt(allNumberList.size());
                            String number = allNumberList.get(random);
                            integerList.add(Integer.parseInt(number));
                            // Remove selected numbers to prevent repetition for the next randomization
                            allNumberList.remove(number);
                        }
                    }

                    for (int i = 0; i < integerList.size(); i++) {
                        // Padding depends on the range end, not on the number itself: with "1-45"
                        // the 7 becomes "07", and with "1-9" it stays "7".
                        if (formatLotteryNumber && integerList.get(i) < 10) {
                            // Numbers below 10 get a leading 0
                            numberList.add(StringPrefixBuilder.start("0").append(integerList.get(i)).toString());
                        } else {
                            numberList.add(String.valueOf(integerList.get(i)));
                        }
                    }
                }
            }
        }
    }
}
