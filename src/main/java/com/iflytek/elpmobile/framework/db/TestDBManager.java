/*
 * Minimal concrete manager for a database named test at version 1. It registers no table managers,
 * so opening it creates and upgrades no tables.
 */
package com.iflytek.elpmobile.framework.db;

import android.content.Context;

public class TestDBManager extends BaseDBManager {
	private static final String DB_NAME = "test";
	private static final int DB_VERSION = 1;

	public TestDBManager(Context c) {
		super(c);
	}

	@Override
	protected void initTableManagers() {
	}

	@Override
	protected int getDbVersion() {
		
		return DB_VERSION;
	}

	@Override
	protected String getDbName() {
		return DB_NAME;
	}

}
