package app.lottery.db.dao;

import android.database.sqlite.SQLiteStatement;

import java.util.List;

public class LotteryResultBeanDao extends f.a.a.a_2<LotteryResultBean2, Long> {

    public final StringListConverter jackpotConverter = new StringListConverter();
    public final ExtraJsonConverter detailConverter = new ExtraJsonConverter();

    public LotteryResultBeanDao(f.a.a.i.a_2 config, LotteryDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Positions 1 to 7 follow the table's column order, from _id through DETAIL; a change to the
     * table must be matched here and in the method below.
     */
    @Override
    public void a(SQLiteStatement stmt, LotteryResultBean2 entity) {
        // Cleared first so a field skipped below as null binds as SQL NULL, not as a value from an
        // earlier entity.
        stmt.clearBindings();

        // A null rowId leaves _id unbound, so AUTOINCREMENT assigns the key.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String issue = entity.getIssue();
        if (issue != null) {
            stmt.bindString(2, issue);
        }

        String lotteryKey = entity.getLotteryKey();
        if (lotteryKey != null) {
            stmt.bindString(3, lotteryKey);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(5, number);
        }

        // The jackpot list and Detail are stored as converted strings; a null value skips
        // conversion.
        List<String> jackpot = entity.getJackpot();
        if (jackpot != null) {
            stmt.bindString(6, jackpotConverter.a(jackpot));
        }

        LotteryResultBean2.Detail detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(7, detailConverter.a(detail));
        }
    }

    /**
     * Same bindings for the wrapped statement; keep both methods in step.
     */
    @Override
    public void a(f.a.a.g.c_2 stmt, LotteryResultBean2 entity) {
        stmt.a.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.a(1, rowId);
        }

        String issue = entity.getIssue();
        if (issue != null) {
            stmt.a.bindString(2, issue);
        }

        String lotteryKey = entity.getLotteryKey();
        if (lotteryKey != null) {
            stmt.a.bindString(3, lotteryKey);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.a(4, time);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.a.bindString(5, number);
        }

        List<String> jackpot = entity.getJackpot();
        if (jackpot != null) {
            String jkcppt = jackpotConverter.a(jackpot);
            stmt.a.bindString(6, jkcppt);
        }

        LotteryResultBean2.Detail detail = entity.getDetail();
        if (detail != null) {
            String detailString = detailConverter.a(detail);

            stmt.a.bindString(7, detailString);

        }
    }
}
