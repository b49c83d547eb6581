/*
 * Plain data holder for one stored draw result: issue, time, lottery key, drawn number, jackpot
 * list and a detail object. It has getters and a short text form for logging. The fields are
 * public, so they can be set directly as well as read through the getters.
 */
package app.lottery.db.dao;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Row entity for LOTTERY_RESULT_BEAN; null fields are left unbound on insert and are stored as
 * NULL.
 */
public class LotteryResultBean {

    /**
     * A successful insert sets this to the new row id.
     */
    public Long rowId;

    public String issue;

    /**
     * Boxed Long, so a missing time is null rather than 0 and is left unbound on insert.
     */
    public Long time;

    public String lotteryKey;

    public String number;

    /**
     * A list that fits StringListConverter's comma-joined form, if that converter is used for it.
     */
    public List<String> jackpot;

    public Detail detail;


    public Detail getDetail() {
        return detail;
    }

    public Long getRowId() {
        return rowId;
    }

    public String getIssue() {
        return issue;
    }

    public List<String> getJackpot() {
        return jackpot;
    }

    public String getLotteryKey() {
        return lotteryKey;
    }

    public Long getTime() {
        return time;
    }

    public String getNumber() {
        return number;
    }


    public static class Detail {
        public static class DetailItem {}

    }

    /**
     * Prints only issue, time and number; the inserter's debug log uses it.
     */
    @NonNull
    @Override
    public String toString() {
        // Fields that are null print as the word null.
        return new StringBuilder().append("LotteryResultBean").append("\n")
                .append("issue:").append(issue)
                .append("\n")
                .append("time:").append(time).append("\n")
                .append("number:").append(number).toString();
    }
}
