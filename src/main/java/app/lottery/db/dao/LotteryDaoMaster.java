package app.lottery.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Schema version 1; registers the config for LotteryResultBeanDao so a session can look it up.
 */
public class LotteryDaoMaster extends f.a.a.b_2 {

    public LotteryDaoMaster(SQLiteDatabase db) {
        super(new f.a.a.g.b_2(db), 1);

        f.a.a.i.a_2 config;
        config = new f.a.a.i.a_2(a, LotteryResultBeanDao.class);
        b.put(LotteryResultBeanDao.class, config);

    }

    /**
     * Creates the table plus a descending index on TIME, which supports ordering results newest
     * first.
     */
    public static abstract class SchemaOpenHelper extends f.a.a.g.a_2 {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        @Override
        public void a(f.a.a.g.b_2 db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // Column order _id, ISSUE, LOTTERY_KEY, TIME, NUMBER, JACKPOT, DETAIL must match bind
            // positions 1 to 7 in LotteryResultBeanDao.
            String entityName = "\"LOTTERY_RESULT_BEAN\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"ISSUE\" TEXT," +
                    "\"LOTTERY_KEY\" TEXT," +
                    "\"TIME\" INTEGER," +
                    "\"NUMBER\" TEXT," +
                    "\"JACKPOT\" TEXT," +
                    "\"DETAIL\" TEXT);";
            db.a.execSQL("CREATE TABLE " + entityName);
            db.a.execSQL("CREATE INDEX " +
                    "IDX_LOTTERY_RESULT_BEAN_TIME_DESC ON \"LOTTERY_RESULT_BEAN\" (\"TIME\" DESC);");
        }
    }

    public static class DevOpenHelper extends LotteryDaoMaster.SchemaOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Any version change drops the table and recreates it, losing all stored results.
         */
        @Override
        public void a(f.a.a.g.b_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            db.a.execSQL("DROP TABLE " + "IF EXISTS " + "\"LOTTERY_RESULT_BEAN\"");
            a(db);
        }
    }
}
