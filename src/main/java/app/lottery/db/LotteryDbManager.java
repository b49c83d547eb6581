/*
 * Holds one shared set of greenDAO handles (master, session, open helper) in public fields that
 * start null, so callers must assign them before inserts run.
 */
package app.lottery.db;

import app.common.android.support.ui.widget.util.ToastUtils;
import app.lottery.db.dao.LotteryDaoMaster;
import app.lottery.db.dao.LotteryDaoSession;

public class LotteryDbManager {

    /**
     * Built when the class is first used, which is also when the constructor clears the
     * debug-logging flag.
     */
    public static final LotteryDbManager INSTANCE = new LotteryDbManager();

    public LotteryDaoMaster daoMaster = null;
    public LotteryDaoSession daoSession = null;
    public LotteryDaoMaster.SchemaOpenHelper openHelper = null;

    public LotteryDbManager() {
        // switch off the flag that guards debug logging
        ToastUtils.debugLog = false;
    }
}
