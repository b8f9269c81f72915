package com.iflytek.edu.apm.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the files waiting for upload: one row per file path in t_file_upload.
 */
class FileDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "database_file_upload.db";
    private static final int DATABASE_VERSION_CODE = 1;

    FileDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION_CODE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_file_upload ("
                + "file_path    TEXT    PRIMARY KEY,"
                + "endpoint    TEXT,"
                + "bucket    TEXT,"
                + "object_name    TEXT"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
