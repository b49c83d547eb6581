/*
 * Gives one unit of work over the lottery database. It takes the master's config map, makes a
 * private copy of the result DAO's config with the chosen identity scope, and builds the single
 * DAO it exposes.
 */
package app.lottery.db.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class LotteryDaoSession extends AbstractDaoSession {

    public final LotteryResultBeanDao lotteryResultBeanDao;

    public final DaoConfig daoConfig;


    public LotteryDaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so the identity scope set next belongs to this session alone and the master's
        // shared config is left untouched.
        daoConfig = daoConfigMap.get(LotteryResultBeanDao.class).clone();
        daoConfig.initIdentityScope(identityScopeType);

        lotteryResultBeanDao = new LotteryResultBeanDao(daoConfig, this);

        // Registering by entity class lets the session's generic calls, such as insert(entity),
        // find this DAO.
        registerDao(LotteryResultBean.class, lotteryResultBeanDao);

    }
}
