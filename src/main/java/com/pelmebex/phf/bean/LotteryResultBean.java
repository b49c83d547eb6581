/*
 * Carries one draw result as parsed data: the issue, the lottery key, the raw open time and, for
 * each prize level, the drawn numbers, winner text and jackpot text. Two getters derive display
 * text. getShortOpen_time replaces a known draw time with its hour in 12-hour form.
 * NumberBean.getJackpot strips a leading "P" and never returns null. All other accessors return
 * the fields as stored.
 */
package com.pelmebex.phf.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lottery draw result data
 */

public class LotteryResultBean {

    public int id;
    public String issue;
    public String lotteryKey;
    public String open_time;
    public List<NumberBean> number;

    public int getId() {
        return id;
    }

    public String getIssue() {
        return issue;
    }

    public String getLotteryKey() {
        return lotteryKey;
    }

    public String getOpen_time() {
        return open_time;
    }

    /**
     * Open time cut before the first known draw hour, followed by that hour in 12-hour form.
     */
    public String getShortOpen_time() {
        ArrayList<String> timeList = new ArrayList<>();
        timeList.add("11:00");
        timeList.add("16:00");
        timeList.add("21:00");
        // Times are tried in the order 11:00, 16:00, 21:00, and the first one found wins. For
        // example, "Mon 16:00:00" becomes "Mon " + 4 + "PM" = "Mon 4PM", dropping everything after
        // the cut.
        for (int i = 0; i < timeList.size(); i++) {
            if (open_time != null) {
                int index = open_time.indexOf(timeList.get(i));
                // A match at index 0 is not taken, so a value that begins with the time comes back
                // unchanged, as does one matching no time. A null value also comes back as null.
                if (index > 0) {
                    String subTime = open_time.substring(0, index);
                    int hour = Integer.parseInt(timeList.get(i).substring(0, 2));
                    if (hour <= 12) {
                        return subTime + hour + "AM";
                    } else {
                        return subTime + (hour - 12) + "PM";
                    }
                }
            }
        }
        return open_time;
    }

    public List<NumberBean> getNumber() {
        return number;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setLotteryKey(String lotteryKey) {
        this.lotteryKey = lotteryKey;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public void setNumber(List<NumberBean> number) {
        this.number = number;
    }

    public static class NumberBean {

        public String jackpot;
        public String levelNamekey;
        public String winner;
        public List<List<String>> openNumber;

        public String getJackpot() {
            // Null or empty becomes "", so callers can concatenate the result without a null
            // check.
            if (TextUtils.isEmpty(jackpot)) {
                return "";
            }
            // Removes one leading "P": "P5000" gives "5000", and other values pass through.
            if (jackpot.substring(0, 1).equals("P")) {
                return jackpot.substring(1);
            }
            return jackpot;
        }

        public void setJackpot(String jackpot) {
            this.jackpot = jackpot;
        }

        public String getLevelNamekey() {
            return levelNamekey;
        }

        public void setLevelNamekey(String levelNamekey) {
            this.levelNamekey = levelNamekey;
        }

        public String getWinner() {
            return winner;
        }

        public void setWinner(String winner) {
            this.winner = winner;
        }

        public List<List<String>> getOpenNumber() {
            return openNumber;
        }

        public void setOpenNumber(List<List<String>> openNumber) {
            this.openNumber = openNumber;
        }

    }
}
