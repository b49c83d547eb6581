package app.lottery.db;

import android.util.Log;

import app.common.android.support.ui.widget.util.ToastUtils;
import app.lottery.db.dao.LotteryDaoSession;
import app.lottery.db.dao.LotteryResultBean;
import app.lottery.db.dao.LotteryResultBeanDao;

public class LotteryResultInserter {

    /**
     * Returns true only when a session exists and the insert yields a row id other than -1;
     * without a session nothing is written.
     */
    public static boolean insert(LotteryResultBean entity) {

        boolean insert = false;
        LotteryDaoSession daoSession = LotteryDbManager.INSTANCE.daoSession;
        if (daoSession != null) {
            LotteryResultBeanDao dao = LotteryDbManager.INSTANCE.daoSession.lotteryResultBeanDao;
            // Runs inside a transaction unless this thread already holds the database lock. On
            // success the new id is written back to the entity and the entity is cached under that
            // key; -1 means no row was written, and greenDAO logs it.
            long rowId = dao.insert(entity);
            if (rowId != -1L) {
                insert = true;
            }
        }
        // The constructor clears this flag, so this log line is skipped.
        if (ToastUtils.debugLog) {
            Log.d("b", "insert LotteryResultBean :" + insert + "-->" + entity.toString());
        }
        return insert;
    }
}
