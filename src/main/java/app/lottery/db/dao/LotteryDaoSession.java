package app.lottery.db.dao;

import java.util.Map;

public class LotteryDaoSession extends f.a.a.c_2 {

    public final LotteryResultBeanDao lotteryResultBeanDao;

    public final f.a.a.i.a_2 daoConfig;


    public LotteryDaoSession(f.a.a.g.b_2 db, f.a.a.h.d_2 identityScopeType, Map<Class<? extends f.a.a.a_2<?, ?>>,
            f.a.a.i.a_2> daoConfigMap) {
        super(db);

        // Throws NullPointerException if the map has no entry for LotteryResultBeanDao.
        daoConfig = daoConfigMap.get(LotteryResultBeanDao.class).clone();
        daoConfig.a(identityScopeType);

        lotteryResultBeanDao = new LotteryResultBeanDao(daoConfig, this);

        // Registers the DAO under the entity class it handles.
        a.put(LotteryResultBean2.class, lotteryResultBeanDao);

    }
}
