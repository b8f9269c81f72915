package com.iflytek.elpmobile.pocket.db;

import android.database.Cursor;

/**
 * Database helpers of the pocket caches.
 */
public class DbUtils {

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
