/*
 * Redirects database file lookup and opening to the app's pocket directory, so databases opened
 * through this context are stored there. getDatabasePath creates an empty file when none exists,
 * and both openOrCreateDatabase overloads open whatever path it returns.
 */
package com.iflytek.elpmobile.pocket.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.pocket.engine.AppEngine;

import java.io.File;
import java.io.IOException;

public class DatabaseContext extends ContextWrapper {
	public DatabaseContext(Context base) {
		super(base);
	}
	
	@Override
	public File getDatabasePath(String name) {
		// The name is appended straight to the pocket path string, so any separator must already
		// end that path.
		File result = new File(AppEngine.getInstance().getPocketPath() + name);
		if (!result.exists()) {
			try {
				result.createNewFile();
			} catch(IOException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
	
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
		return result;
	}
	
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
		return result;
	}
}
