/*
 * Sets up greenDAO for a single-table lottery database. The master wraps an open SQLite handle,
 * registers the result DAO's config and hands out sessions built from that config.
 * SchemaOpenHelper creates the table and its TIME index on first open. DevOpenHelper adds the
 * upgrade step, which drops and rebuilds the table.
 */
package app.lottery.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class LotteryDaoMaster extends AbstractDaoMaster {

    public LotteryDaoMaster(SQLiteDatabase db) {
        // Schema version 1 here matches the version SchemaOpenHelper passes, so the master and the
        // helper describe the same schema.
        super(new StandardDatabase(db), 1);

        DaoConfig config;
        // greenDAO builds the table and column metadata from the DAO class; each session later
        // clones this config.
        config = new DaoConfig(this.db, LotteryResultBeanDao.class);
        daoConfigMap.put(LotteryResultBeanDao.class, config);

    }

    @Override
    public LotteryDaoSession newSession() {
        // The default scope is Session, so within one session a row read twice by key gives back
        // the same cached object.
        return new LotteryDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public LotteryDaoSession newSession(IdentityScopeType type) {
        return new LotteryDaoSession(db, type, daoConfigMap);
    }

    /**
     * Left abstract because it has no onUpgrade; a subclass must supply one.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // Column order must match the Properties ordinals 0 to 6 in LotteryResultBeanDao,
            // since reads go by position.
            String entityName = "\"LOTTERY_RESULT_BEAN\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"ISSUE\" TEXT," +
                    "\"LOTTERY_KEY\" TEXT," +
                    "\"TIME\" INTEGER," +
                    "\"NUMBER\" TEXT," +
                    "\"JACKPOT\" TEXT," +
                    "\"DETAIL\" TEXT);";
            db.execSQL("CREATE TABLE " + entityName);
            // Lets queries that sort by TIME, newest first, use an index.
            db.execSQL("CREATE INDEX " +
                    "IDX_LOTTERY_RESULT_BEAN_TIME_DESC ON \"LOTTERY_RESULT_BEAN\" (\"TIME\" DESC);");
        }
    }

    public static class DevOpenHelper extends LotteryDaoMaster.SchemaOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every version change drops the table, so all stored results are lost and onCreate
            // rebuilds it empty.
            db.execSQL("DROP TABLE " + "IF EXISTS " + "\"LOTTERY_RESULT_BEAN\"");
            onCreate(db);
        }
    }
}
