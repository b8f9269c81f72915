/*
 * Runs a fixed raw SQL string against the DAO's database and turns the resulting cursor into
 * entities. The static factories convert the initial arguments to strings and keep them in a
 * Builder2 template, and obtain() on that builder returns a Query. Each Query keeps a reference to
 * its builder so that forCurrentThread can hand out an instance for the calling thread. Each query
 * method calls checkThread first, then calls rawQuery with sql and parameters, and passes the
 * cursor to daoAccess or to a CursorList.
 */
package com.iflytek.elpmobile.simple.store.query;

import android.database.Cursor;

import com.iflytek.elpmobile.simple.store.AbstractDao;
import com.iflytek.elpmobile.simple.store.DaoException;

import java.util.List;

/**
 * 查询对象。
 * <p>
 * 使用 {@link #forCurrentThread()} 来获取当前线程中可用的这次查询。
 */
public class
        Query<T> extends AbstractQuery<T> {

    private final Builder2<T> builder;

    /**
     * Passes -1 for both the limit and offset positions.
     */
    public static <T2> Query<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] initialValues) {
        return createWithLimit(dao, sql, initialValues, -1, -1);
    }

    static <T2> Query<T2> createWithLimit(AbstractDao<T2, ?> dao, String sql, Object[] initialValues, int limitPosition, int offsetPosition) {
        // The initial values are converted to a String array once, and this builder holds them as
        // the template.
        Builder2<T2>builder = new Builder2<>(dao, sql, ArgumentArrays.toStringArray(initialValues), limitPosition, offsetPosition);
        return builder.obtain();
    }

    /**
     * 为当前线程提供查询对象。
     */
    public Query<T> forCurrentThread() {
        return builder.forCurrentThread(this);
    }

    /** 本次查询所有的结果。 */
    public List<T> listAll() {
        checkThread();
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return daoAccess.loadAll(cursor);
    }

    public CursorIterator<T> listLazy() {
        // Builds the non-closing list, then returns the iterator that its closingIterator
        // produces.
        return listIteratorNoClose().closingIterator();
    }

    public CursorList<T> listIterator() {
        checkThread();
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        // The third argument is true here and false in listIteratorNoClose; that flag is the only
        // difference between the two methods.
        return new CursorList<>(daoAccess, cursor, true);
    }

    public CursorList<T> listIteratorNoClose() {
        checkThread();
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return new CursorList<>(daoAccess, cursor, false);
    }

    /**
     * 本次查询的唯一结果，如果不存在返回null。
     */
    public T unique() {
        checkThread();
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return daoAccess.loadUnique(cursor);
    }

    /**
     * 本次查询的唯一结果，如果不存在则抛出 {@link DaoException}。
     */
    public T uniqueOrThrow(){
        T entity = unique();
        // This check relies on unique returning null when the cursor yields no entity.
        if (entity==null){
            throw  new DaoException("No entity found for query");
        }
        return entity;
    }

    private Query(Builder2<T> builder, AbstractDao<T, ?> dao, String sql, String[] initialValues, int limitPosition, int offsetPosition) {
        super(dao, sql, initialValues, limitPosition, offsetPosition);
        this.builder = builder;
    }

    private static final class Builder2<T2> extends QueryBuilder<T2,Query<T2>> {
        private final int limit;
        private final int offset;
        Builder2(AbstractDao<T2,?> dao,String sql, String[] initialValues, int limitPosition, int offsetPosition) {
            super (dao,sql, initialValues);
            this.limit = limitPosition;
            this.offset = offsetPosition;
        }

        @Override
        protected Query<T2> build() {
            // Cloning the template array gives each built Query its own parameter array rather
            // than a shared one.
            return new Query<T2>(this, dao, sql, (String[]) this.initialValues.clone(), limit, offset);
        }
    }
}
