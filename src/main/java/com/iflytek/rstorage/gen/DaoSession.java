/*
 * Gives each session its own copy of the SaveData DAO config, its identity scope and its DAO, and
 * registers that DAO for SaveData entities. Because the config is cloned, the scope set here and
 * emptied by clearIdentity belongs to this session alone.
 */
package com.iflytek.rstorage.gen;

import com.iflytek.rstorage.entity.SaveData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAO instances of one session.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig saveDataDaoConfig;
    private final SaveDataDao saveDataDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning leaves the master's shared config untouched when this session sets its own scope
        // type.
        saveDataDaoConfig = daoConfigMap.get(SaveDataDao.class).clone();
        saveDataDaoConfig.initIdentityScope(type);
        saveDataDao = new SaveDataDao(saveDataDaoConfig, this);
        registerDao(SaveData.class, saveDataDao);
    }

    /**
     * Empties the cache of loaded entities.
     */
    public void clearIdentity() {
        saveDataDaoConfig.clearIdentityScope();
    }

    public SaveDataDao getSaveDataDao() {
        return saveDataDao;
    }
}
