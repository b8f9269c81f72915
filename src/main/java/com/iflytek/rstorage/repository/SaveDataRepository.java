package com.iflytek.rstorage.repository;

import com.iflytek.rstorage.RstorageDatabase;
import com.iflytek.rstorage.entity.SaveData;

/**
 * Repository of the stored rows, over the DAO of the current database session.
 */
public class SaveDataRepository {

    private static final SaveDataRepository instance = new SaveDataRepository();

    public static SaveDataRepository getInstance() {
        return instance;
    }

    private SaveDataRepository() {
    }

    /**
     * Built on each call, so a session reopened after release is used.
     */
    public GenericRepository<SaveData> getRepository() {
        return new GenericRepository<>(RstorageDatabase.getInstance().getSession().getSaveDataDao());
    }
}
