/*
 * Wraps one SQLite database behind an inner SQLiteOpenHelper and offers query, insert, update,
 * delete and raw-SQL helpers over it. Subclasses supply the database name and version, and
 * register a TableManager per table in initTableManagers. The constructor calls initTableManagers
 * before opening the database, so onCreate can hand the fresh database to every registered manager
 * and onUpgrade can pass the old and new versions to each. Every helper gets its connection
 * through getDatabase, which builds the helper lazily, and most write helpers then call the single
 * listener registered for the affected table name.
 */
package com.iflytek.elpmobile.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.status.StatusCodes;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public abstract class BaseDBManager implements StatusCodes {
	public static final String TAG = "BaseDBManager";
	public static final int OP_DELETE = 0;
	public static final int OP_INSERT = 1;
	public static final int OP_UPDATE = 2;
	/**
	 * Versions last passed to onUpgrade; they stay 0 when no upgrade has run in this process.
	 */
	private int oldVersion;
	private int newVersion;
	private OpenHelper openHelper;
	/**
	 * One listener per table name; registering again for the same name replaces the previous one.
	 */
	private HashMap<String, TableChangeListener> tableListeners;
	// 各表的管理器，负责建表和升级
	protected HashMap<String, TableManager> tableManagers = null;
	protected Context context;

	public BaseDBManager(Context c) {
		context = c;
		tableListeners = new HashMap<String, TableChangeListener>();
		tableManagers = new HashMap<String, TableManager>();
		// Managers must be registered before the first open below, because SQLiteOpenHelper runs
		// onCreate only once for a new database file and createTables iterates this map. This runs
		// inside the superclass constructor, so the subclass's own instance fields are not yet
		// initialized when it is called.
		initTableManagers();
		// Opening here makes table creation or upgrade happen at construction rather than on the
		// first query.
		getDatabase(); //建表
	}

	protected abstract void initTableManagers();

	protected abstract int getDbVersion();

	protected abstract String getDbName();

	//查询sqlite_master判断表是否已经存在db里
	public static boolean tableExists(SQLiteDatabase db, String tableName) {
		// Binds the name as a parameter and returns true if sqlite_master has any table row with
		// it; the cursor is closed in finally even if the query throws.
		String sql = "select 1 from sqlite_master where type='table' and name=?;";
		Cursor c = null;
		try {
			c = db.rawQuery(sql, new String[] { tableName });
			if (c.moveToNext()) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	//通过回调通知表已改变
	private void notifyTableChanged(String table, int op) {
		// Only the listener registered for the exact table name is called; with none registered
		// the change goes unnoticed.
		TableChangeListener listener = tableListeners.get(table);
		if (listener != null) {
			listener.onTableChanged(table);
		}
	}
	//拿到可写的db
	private SQLiteDatabase getDatabase() {
		// The helper is built on first use. If openConnection failed, openHelper stays null, the
		// NullPointerException from getWritableDatabase is caught, null is returned, and the next
		// call tries again. Of the callers, only queryColumns and batchInsert check for that null.
		if (openHelper == null) {
			openConnection(getDbName());//创建OpenHelper
		}
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}
	public void setContext(Context c) {
		context = c;
	}

	/**
	 * Bridges SQLiteOpenHelper callbacks to the outer manager's table managers.
	 */
	private class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			Logger.log(TAG, "OpenHelper");
		}

		/**
		 * Called by SQLiteOpenHelper only when the database file is new.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			Logger.log(TAG, "OpenHelper, onCreate");
			createTables(db); // 建表
		}

		/**
		 * Called when the stored version is lower than getDbVersion(); for example, stored 1 and
		 * getDbVersion() 2 passes (1, 2) to every table manager.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Logger.log(TAG, "OpenHelper, onUpgrade");
			BaseDBManager.this.oldVersion = oldVersion;
			BaseDBManager.this.newVersion = newVersion;
			dispatchUpgrade(db, oldVersion, newVersion); // 分发版本号处理
		}

	}

	/**
	 * Selects every column of the whole table; the returned cursor belongs to the caller, who must
	 * close it.
	 */
	public Cursor queryOrdered(String table, String orderBy) {
		return queryDistinct(false, table, null, null, null, orderBy, null); //按指定排序查询全表
	}

	public Cursor rawQuery2(String sql) {
		return getDatabase().rawQuery(sql, null); //通过自定sql查询
	}

	public Cursor queryWhere(String table, String selection) {
		return queryDistinct(false, table, selection, null, null, null, null); 
	}

	public Cursor queryWhereOrdered(String table, String selection, String orderBy) {
		return queryDistinct(false, table, selection, null, null, orderBy, null);
	}

	public Cursor queryColumns(String table, String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		Cursor c = null;
		SQLiteDatabase db = getDatabase();
		// Unlike the other query helpers, this one returns null when the database could not be
		// opened.
		if (db == null) {
			return null;
		}
		c = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
		return c;
	}

	/**
	 * Always selects "*" and takes no selection arguments, so the selection must be literal SQL;
	 * limit is a row-count string such as "10".
	 */
	public Cursor queryDistinct(boolean distinct, String table, String selection, String groupBy, String having, String orderBy, String limit) {
		Cursor c = null;
		SQLiteDatabase db = getDatabase();
		c = db.query(distinct, table, new String[] { "*" }, selection, null, groupBy, having, orderBy, limit); //通过各种条件查询
		return c;
	}

	public Cursor rawQueryWithArgs(String sql, String[] selectionArgs) {
		Cursor c = null;
		SQLiteDatabase db = getDatabase();
		c = db.rawQuery(sql, selectionArgs);
		return c;
	}

	public int batchInsert(String table, List<ContentValues> datas) {
		// Returns 1 when all rows are inserted, and -1 for a null or empty list, no database, or
		// any failed insert.
		int flag = 1;

		if (datas != null && datas.size() > 0) {
			SQLiteDatabase db = getDatabase();
			if (db == null) {
				flag = -1;
			} else {
				// All rows share one transaction. If the second of three inserts returns -1,
				// endTransaction runs without setTransactionSuccessful, the first row is rolled
				// back too, and no listener is notified.
				db.beginTransaction(); 
				for (ContentValues d : datas) {
					// "Null" is the nullColumnHack column name, which SQLiteDatabase only uses
					// when a ContentValues is empty; a row ID of 0 or below counts as failure.
					long ret = db.insert(table, "Null", d);
					if (ret <= 0) {
						flag = -1;
						db.endTransaction();
						return flag;
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				// Listeners hear once per batch, after the commit.
				notifyTableChanged(table, OP_INSERT);
			}
		} else {
			flag = -1;
		}
		return flag;
	}

	public int insert2(String table, ContentValues data) { //插入数据并通知表改变
		// The long row ID is narrowed to int; -1 means the insert failed, and then no listener is
		// notified.
		int rowID = (int) getDatabase().insert(table, "Null", data);
		if (rowID != -1) {
			notifyTableChanged(table, OP_INSERT);
		}
		return rowID;
	}

	public void replace2(String table, ContentValues data) {
		// The listener is notified whatever replace returns.
		getDatabase().replace(table, "Null", data);
		notifyTableChanged(table, OP_UPDATE);
	}

	public int update2(String table, ContentValues data, String where) {
		return updateWithArgs(table, data, where, null);
	}

	public int updateWithArgs(String table, ContentValues data, String where, String[] selectionArgs) {
		int affectedRows = -1;
		try {
			affectedRows = getDatabase().update(table, data, where, selectionArgs);
			// Notification follows even when no rows matched; if update throws, listeners are
			// skipped and -1 is returned.
			notifyTableChanged(table, OP_UPDATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return affectedRows;
	}

	public int getVersion2() {
		return getDatabase().getVersion();
	}
	// 比对版本号并更新
	public void dispatchUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log(TAG, "upgrade, oldVersion = " + oldVersion + ", newVersion = "
				+ newVersion);

		// HashMap order is unspecified, so one manager's upgrade must not rely on another table
		// having been upgraded first.
		Iterator<Entry<String, TableManager>> iter = tableManagers.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, TableManager> entry = iter.next();
			TableManager m = entry.getValue();
			m.upgradeTable(db, oldVersion, newVersion);
		}
	}

	public void registerTableChangeListener(String table, TableChangeListener listener) {
		// A null table or listener is silently ignored.
		if (table != null && listener != null) {
			tableListeners.put(table, listener);
		}
	}
	

	public void openConnection(String name) {
		try {
			Logger.log(TAG, "openConnection");
			// Calling this again replaces the helper; on failure the exception is only printed and
			// openHelper keeps its earlier value.
			openHelper = new OpenHelper(context, name, null, getDbVersion());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void addTableManager(String table, TableManager manager) {
		if (table != null && manager != null) {
			Logger.log(TAG, "addTableManager, table = " + table);
			tableManagers.put(table, manager);
		}
	}

	public int delete2(String table, String where, String[] selectionArgs) {
		try {
			// Returns -1 on failure and, unlike deleteWithArgs, never notifies listeners.
			return getDatabase().delete(table, where, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	public void clearTable(String _table) { //清空表
		// The table name is concatenated into the SQL unquoted, so it must be a plain identifier;
		// with no WHERE clause every row is removed.
		StringBuilder sql = new StringBuilder("DELETE");
		sql.append(" FROM ");
		sql.append(_table);
		sql.append(";");
		SQLiteDatabase db = getDatabase();
		db.execSQL(sql.toString());
		notifyTableChanged(_table, OP_DELETE);
	}

	public void deleteRows(String _table, String selection) {
		// An empty or null selection clears the whole table; otherwise the selection text is
		// appended verbatim.
		if (TextUtils.isEmpty(selection)) {
			clearTable(_table);
		} else {
			StringBuilder sql = new StringBuilder("DELETE");
			sql.append(" FROM ");
			sql.append(_table);
			sql.append(" WHERE ");
			sql.append(selection);
			sql.append(";");
			SQLiteDatabase db = getDatabase();
			db.execSQL(sql.toString());
			notifyTableChanged(_table, OP_DELETE);
		}
	}

	public void createTables(SQLiteDatabase db) { //建表
		Logger.log(TAG, "create");

		// Runs only from onCreate; managers are visited in HashMap order, so their create
		// statements must not depend on each other.
		Iterator<Entry<String, TableManager>> iter = tableManagers.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, TableManager> entry = iter.next();
			TableManager m = entry.getValue();
			m.createTable(db);
		}
	}

	public int deleteWhere(String table, String where) {
		return deleteWithArgs(table, where, null);
	}

	public int deleteWithArgs(String table, String where, String[] selectionArgs) {
		// Exceptions propagate here, and the listener is told even when zero rows were deleted.
		int rows = getDatabase().delete(table, where, selectionArgs);
		notifyTableChanged(table, OP_DELETE);
		return rows;
	}

	public void dropTable(String tableName) {
		// No listener is notified, and the table's manager stays registered in tableManagers.
		StringBuilder sql = new StringBuilder("DROP TABLE ");
		sql.append(tableName);
		sql.append(";");
		SQLiteDatabase db = getDatabase();
		db.execSQL(sql.toString());
	}

	public void execSql(String sql) {
		try {
			// Errors are printed and swallowed; raw SQL never triggers table listeners.
			getDatabase().execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void execSqlWithArgs(String sql, String[] bindArgs) {
		try {
			getDatabase().execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean hasTable(String table) { //判断是否存在表
		return tableExists(getDatabase(), table);
	}

	public int countRows(String table) {
		Cursor c = null;
		int count = 0;
		try {
			StringBuilder sb = new StringBuilder("select count(1) from ");
			sb.append(table);
			sb.append(";");
			c = rawQuery2(sb.toString());
			// An empty cursor leaves the count at 0.
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return count;
	}

	public int countRowsWhere(String table, String selection) {
		Cursor c = null;
		int count = 0;
		try {
			StringBuilder sb = new StringBuilder("select count(1) from ");
			sb.append(table);
			sb.append(" WHERE ");
			// The selection is appended verbatim; a null selection becomes the text null, so the
			// query reads WHERE null and counts 0 rows.
			sb.append(selection);
			sb.append(";");
			c = rawQuery2(sb.toString());
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return count;
	}

	public TableManager getTableManager(String table) {
		return tableManagers.get(table);
	}

	@Override
	public byte getStatus() {
		return 5;
	}
}
