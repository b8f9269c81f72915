/*
 * Wraps a greenDAO DAO with Long keys and passes counting, raw SQL, inserts, deletes and one query
 * straight to it; it holds no state beyond the DAO.
 */
package com.iflytek.rstorage.repository;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * Database operations on the entities of one DAO.
 */
public class GenericRepository<T> {

    private final AbstractDao<T, Long> dao;

    public GenericRepository(AbstractDao<T, Long> dao) {
        this.dao = dao;
    }

    public AbstractDao<T, Long> getDao() {
        return dao;
    }

    public long count() {
        return dao.count();
    }

    public void execSql(String sql) {
        dao.getDatabase().execSQL(sql);
    }

    public long insert(T entity) {
        return dao.insert(entity);
    }

    public void insertEntitiesInTx(Iterable<T> entities, boolean setPrimaryKey) {
        // With setPrimaryKey true, greenDAO writes each new row id back into its entity; all the
        // inserts share one transaction.
        dao.insertInTx(entities, setPrimaryKey);
    }

    public void deleteEntities(Iterable<T> entities) {
        dao.deleteInTx(entities);
    }

    /**
     * At most limit rows that meet the condition, in ascending order of the property.
     */
    public List<T> queryLimitedOrdered(int limit, Property orderProperty, WhereCondition condition) {
        // The condition filters first, then rows are sorted and the limit applies last, e.g. limit
        // 10 ordered by timestamp returns the 10 oldest matching rows.
        return dao.queryBuilder().where(condition).orderAsc(orderProperty).limit(limit).list();
    }
}
