/*
 * Maps LotteryResultBean to the LOTTERY_RESULT_BEAN table for greenDAO. Writes bind each field to
 * a numbered statement slot, and reads take the columns back by position; both follow the
 * Properties order. The jackpot list and the Detail object go through converters to and from TEXT.
 * After an insert, the generated id is written into the entity, and that id is what greenDAO uses
 * as the key for caching and updates.
 */
package app.lottery.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

public class LotteryResultBeanDao extends AbstractDao<LotteryResultBean, Long> {

    /**
     * Read by greenDAO's DaoConfig through reflection: the table and its columns in bind order.
     */
    public static final String TABLENAME = "LOTTERY_RESULT_BEAN";

    /**
     * Each ordinal is the column's position in a read (plus the cursor offset), and its bind slot
     * is the ordinal plus one.
     */
    public static class Properties {
        public static final Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public static final Property Issue = new Property(1, String.class, "issue", false, "ISSUE");
        public static final Property LotteryKey = new Property(2, String.class, "lotteryKey", false, "LOTTERY_KEY");
        public static final Property Time = new Property(3, Long.class, "time", false, "TIME");
        public static final Property Number = new Property(4, String.class, "number", false, "NUMBER");
        public static final Property Jackpot = new Property(5, String.class, "jackpot", false, "JACKPOT");
        public static final Property Detail = new Property(6, String.class, "detail", false, "DETAIL");
    }

    /**
     * One converter of each kind per DAO, used by both bindValues methods and by readEntity.
     */
    public final StringListConverter jackpotConverter = new StringListConverter();
    public final ExtraJsonConverter detailConverter = new ExtraJsonConverter();

    public LotteryResultBeanDao(DaoConfig config, LotteryDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, LotteryResultBean entity) {
        // The statement is reused across inserts; without clearing, a null field would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        // A null rowId leaves slot 1 unbound, so SQLite's AUTOINCREMENT picks the id.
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

        List<String> jackpot = entity.getJackpot();
        if (jackpot != null) {
            // Slot 6 is JACKPOT; the list is stored as the converter's text form.
            stmt.bindString(6, jackpotConverter.convertToDatabaseValue(jackpot));
        }

        LotteryResultBean.Detail detail = entity.getDetail();
        if (detail != null) {
            // Slot 7 is DETAIL and gets the JSON text; a null Detail leaves the column NULL.
            stmt.bindString(7, detailConverter.convertToDatabaseValue(detail));
        }
    }

    /**
     * Same binding as above for greenDAO's Database wrapper; any change to columns has to be made
     * in both methods.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, LotteryResultBean entity) {
        stmt.clearBindings();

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

        List<String> jackpot = entity.getJackpot();
        if (jackpot != null) {
            String jackpotString = jackpotConverter.convertToDatabaseValue(jackpot);
            stmt.bindString(6, jackpotString);
        }

        LotteryResultBean.Detail detail = entity.getDetail();
        if (detail != null) {
            String detailString = detailConverter.convertToDatabaseValue(detail);

            stmt.bindString(7, detailString);

        }
    }

    @Override
    public LotteryResultBean readEntity(Cursor cursor, int offset) {
        // Builds an empty bean and fills it, so both readEntity forms share one column mapping.
        LotteryResultBean entity = new LotteryResultBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Columns are read in the bind order above; NULL columns give null fields.
     */
    @Override
    public void readEntity(Cursor cursor, LotteryResultBean entity, int offset) {
        // Offset lets the row start past column 0 when other columns come first; with offset 3,
        // rowId comes from column 3 and detail from column 9.
        entity.rowId = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.issue = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.lotteryKey = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.time = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.number = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // The converter runs only on non-NULL text, so a NULL column gives a null list.
        entity.jackpot = cursor.isNull(offset + 5) ? null : jackpotConverter.convertToEntityProperty(cursor.getString(offset + 5));
        entity.detail = cursor.isNull(offset + 6) ? null : detailConverter.convertToEntityProperty(cursor.getString(offset + 6));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at the same offset as rowId.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Long updateKeyAfterInsert(LotteryResultBean entity, long rowId) {
        // Called with the id SQLite returned, so the entity can be cached and later updated under
        // that key.
        entity.rowId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(LotteryResultBean entity) {
        // A null entity gives a null key instead of failing.
        return entity == null ? null : entity.getRowId();
    }

    @Override
    public boolean hasKey(LotteryResultBean entity) {
        // An entity without a rowId is treated as not yet stored.
        return entity.getRowId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh these entities in place.
        return true;
    }
}
