/*
 * Stores download records for replay videos in the ReplayDownloadCache table, one row per
 * attachment and user. Every read, write and delete is scoped to the user id currently reported by
 * UserManager and goes through DBManager, while createTable and upgradeTable act directly on the
 * SQLiteDatabase passed in. save chooses between update and insert by calling exists first, and
 * records are rebuilt from cursors by column position.
 */
package com.iflytek.elpmobile.pocket.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.manager.DBManager;
import com.iflytek.elpmobile.pocket.ui.zbpt.download.ReplayDownloadInfo;

public class ReplayDownloadCache implements TableManager, DbContract.Tables.ReplayDownloadTable,
		DbContract.Columns.ReplayDownloadColumns {

	private static final String TAG = "c";
	private DBManager dbManager;
	
	public ReplayDownloadCache(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		Logger.log("BaseDBManager", TAG + " createTable");
		try {
			db.beginTransaction();
			db.execSQL(CREATE_SQL);
			// A failed CREATE is caught here; the transaction then ends without being marked
			// successful, so nothing is committed.
			db.setTransactionSuccessful();
		} catch(Exception e) {
			
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		
	}

	@Override
	public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("BaseDBManager", TAG + " upgradeTable");
		try {
			db.beginTransaction();
			db.execSQL(DROP_SQL);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			createTable(db);
		}
		return false;
	}
	
	/**
	 * Reads by position, so the cursor must come from select * on this table, whose columns run
	 * attach_id, user_id, status, save_path, video_url, video_name, board_url, board_name as
	 * indexes 0 to 7.
	 */
	private ReplayDownloadInfo cursorToInfo(Cursor c) {
		if (c == null)
			return null;

		ReplayDownloadInfo info = new ReplayDownloadInfo();
		info.setAttachId(c.getString(0));
		info.setUserId(c.getString(1));
		info.setDownStatus(c.getInt(2));
		info.setSaveFileDir(c.getString(3));
		info.setVideoUrl(c.getString(4));
		info.setSaveVideoName(c.getString(5));
		info.setBoardUrl(c.getString(6));
		info.setSaveBoardName(c.getString(7));
		return info;
	}
	
	public void save(ReplayDownloadInfo info) {
		if (info == null || TextUtils.isEmpty(info.getAttachId()))
			return;
		String attachId = info.getAttachId();
		try {
			String userId = UserManager.getInstance().getUserId();

			ContentValues cv = new ContentValues();
			cv.put(ATTACH_ID, attachId);
			cv.put(USER_ID, userId);
			cv.put(STATUS, info.getDownStatus());
			cv.put(SAVE_PATH, info.getSaveFileDir());
			cv.put(VIDEO_URL, info.getVideoUrl());
			cv.put(VIDEO_NAME, info.getSaveVideoName());
			cv.put(BOARD_URL, info.getBoardUrl());
			cv.put(BOARD_NAME, info.getSaveBoardName());

			// Rows are matched on attachment and current user, so the same attachment saved under
			// two users gives two rows.
			String where = String.format("%s = ? and %s = ?", ATTACH_ID, USER_ID);
			// exists applies the same attachment and user filter, so the update targets the row
			// that check found; without the check, repeated saves would insert duplicates because
			// the table has no key.
			if (exists(attachId)) {
				dbManager.updateWithArgs(TABLE_NAME, cv, where, new String[] { attachId, userId });
				Logger.log(TAG, "update attachId = "+attachId);
			} else {
				dbManager.insert2(TABLE_NAME, cv);
				Logger.log(TAG, "insert attachId = "+attachId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteByAttachId(String attachId) {
		if (TextUtils.isEmpty(attachId))
			return;
		try {
			String userId = UserManager.getInstance().getUserId();
			dbManager.execSqlWithArgs("delete from " + TABLE_NAME + " where " + ATTACH_ID + " = ? and " + USER_ID
					+ " = ? ", new String[] { attachId, userId });
			Logger.log(TAG, "delete attachId = "+attachId);
		} catch (Exception e) {

		}

	}
	
	public ReplayDownloadInfo queryByAttachId(String attachId) {
		if (TextUtils.isEmpty(attachId))
			return null;
		ReplayDownloadInfo result = null;
		Cursor c = null;
		try {
			String uid = UserManager.getInstance().getUserId();
			// Only the first matching row is returned; the result stays null when none matches or
			// the query throws.
			c = dbManager.rawQueryWithArgs("select * from " + TABLE_NAME + " where " + ATTACH_ID + " = ? and "
					+ USER_ID + " = ?", new String[] { attachId, uid });
			if (c != null && c.moveToNext())
				result = cursorToInfo(c);
		} catch (Exception e) {
			Logger.log("BaseDBManager", e.getMessage());
		} finally {
			DbUtils.closeCursor(c);
		}
		return result;
	}
	
	public boolean exists(String attachId) {
		if (TextUtils.isEmpty(attachId))
			return false;
		boolean result = false;
		Cursor c = null;
		try {
			String uid = UserManager.getInstance().getUserId();
			c = dbManager.rawQueryWithArgs("select * from " + TABLE_NAME + " where " + ATTACH_ID + " = ? and "
					+ USER_ID + " = ? ", new String[] { attachId, uid });
			if (c != null && c.moveToNext())
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(c);
		}
		return result;
	}
}
