package app.lottery.db;

import android.util.Log;

import app.lottery.db.dao.LotteryDaoSession;
import app.lottery.db.dao.LotteryResultBean2;
import app.lottery.db.dao.LotteryResultBeanDao;

public class LotteryResultInserter {

    /**
     * Returns true only when a session exists and the insert yields a row id other than -1;
     * without a session nothing is written.
     */
    public static boolean insert(LotteryResultBean2 entity) {

        boolean insert = false;
        LotteryDaoSession daoSession = LotteryDbManager.INSTANCE.daoSession;
        if (daoSession != null) {
            LotteryResultBeanDao dao = LotteryDbManager.INSTANCE.daoSession.lotteryResultBeanDao;
            f.a.a.g.c_2 stmt = dao.d.a();
            long rowId;
            // run inside a transaction unless this thread already holds the database lock
            if (dao.a.a.isDbLockedByCurrentThread()) {
                rowId = dao.a(entity, stmt);
            } else {
                dao.a.a.beginTransaction();
                try {
                    rowId = dao.a(entity, stmt);
                    dao.a.a.setTransactionSuccessful();
                } finally {
                    dao.a.a();
                }
            }
            // On success the new id is written back to the entity and the entity is cached under
            // that key.
            if (rowId != -1L) {
                entity.rowId = rowId;
                Long key = rowId;
                f.a.a.h.a_2 identityScope = dao.c;
                if (identityScope != null && key != null) {
                    identityScope.put(key, entity);
                }
            } else {
                // -1 means no row was written; the entity keeps its id and is not cached.
                Log.w("greenDAO", "Could not insert row (executeInsert returned -1)");
            }
            if (rowId != -1L) {
                insert = true;
            }
        }
        // The constructor clears this flag, so this log line is skipped.
        if (b.d.a.a.d.n.r.b_2.A) {
            Log.d("b", "insert LotteryResultBean :" + insert + "-->" + entity.toString());
        }
        return insert;
    }
}
