/*
 * Per-table schema hook: BaseDBManager calls createTable on a fresh database and upgradeTable when
 * the version rises.
 */
package com.iflytek.elpmobile.framework.db;

import android.database.sqlite.SQLiteDatabase;

public interface TableManager {
	public void createTable(SQLiteDatabase db);
	
	public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion);
	
	public void dropTable(SQLiteDatabase db);
}
