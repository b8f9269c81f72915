/*
 * Holds the SQL schema for four local tables. Each table interface gives a table name plus CREATE
 * and DROP statements, and a matching columns interface gives the column names. Table managers
 * implement both interfaces so they can use the constants unqualified, as ReplayDownloadCache does
 * for the replay download table.
 */
package com.iflytek.elpmobile.pocket.db;

public class DbContract {

	protected static class Tables {

		protected interface PlaybackProgressTable {
			String TABLE_NAME = "PlaybackProgressTable";
			/**
			 * None of the four tables declares a primary key or unique constraint, so one row per
			 * key is kept only by callers that check before inserting.
			 */
			String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( " + "domain VARCHAR(200), join_pwd VARCHAR(50), "
					+ "room_number VARCHAR(50), vod_id VARCHAR(50), " + "duration INTEGER, position INTEGER, "
					+ "description TEXT, user_id VARCHAR(100));";
			String DROP_SQL = " DROP TABLE IF EXISTS " + TABLE_NAME + ";";
		}

		protected interface PlaybackDownloadTable {
			String TABLE_NAME = "PlaybackDownloadTable";
			String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( " + "domain VARCHAR(200), join_pwd VARCHAR(50), "
					+ "room_number VARCHAR(50), vod_id VARCHAR(50), " + "down_status INTEGER, progress INTEGER, "
					+ "description TEXT, user_id VARCHAR(100));";
			String DROP_SQL = " DROP TABLE IF EXISTS " + TABLE_NAME + ";";
		}

		protected interface SearchHistoryTable {
			String TABLE_NAME = "SearchHistoryTable";
			/**
			 * This table names its user column userId, unlike the user_id used by the other three
			 * tables.
			 */
			String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( " + "id VARCHAR(50), userId VARCHAR(50), "
					+ "time VARCHAR(50));";
			String DROP_SQL = " DROP TABLE IF EXISTS " + TABLE_NAME + ";";
		}

		protected interface ReplayDownloadTable {
			String TABLE_NAME = "ReplayDownloadCache";
			/**
			 * Column order here is relied upon: ReplayDownloadCache reads select * rows by index 0
			 * to 7 in exactly this order, so inserting or reordering columns must be matched
			 * there.
			 */
			String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( " + "attach_id VARCHAR(50),"
					+ "user_id VARCHAR(100)," + "status INTEGER," + "save_path VARCHAR(100)," + "video_url VARCHAR(100)," 
					+ "video_name VARCHAR(100)," + "board_url VARCHAR(100)," + "board_name VARCHAR(100));";
			String DROP_SQL = " DROP TABLE IF EXISTS " + TABLE_NAME + ";";
		}
	}

	protected static class Columns {

		protected interface PlaybackProgressColumns {
			String DOMAIN = "domain";
			String JOIN_PWD = "join_pwd";
			String ROOM_NUMBER = "room_number";
			String VOD_ID = "vod_id";
			String DURATION = "duration";
			String POSITION = "position";
			String DESCRIPTION = "description";
			String USER_ID = "user_id";
		}

		protected interface PlaybackDownloadColumns {
			String DOMAIN = "domain";
			String JOIN_PWD = "join_pwd";
			String ROOM_NUMBER = "room_number";
			String VOD_ID = "vod_id";
			String DOWN_STATUS = "down_status";
			String PROGRESS = "progress";
			String DESCRIPTION = "description";
			String USER_ID = "user_id";
		}

		protected interface SearchHistoryColumns {
			String ID = "id";
			/**
			 * USER_ID maps to userId here, so it cannot be swapped with the USER_ID constants of
			 * the other column interfaces.
			 */
			String USER_ID = "userId";
			String TIME = "time";
		}

		protected interface ReplayDownloadColumns {
			String ATTACH_ID = "attach_id";
			String USER_ID = "user_id";
			String STATUS = "status";
			String SAVE_PATH = "save_path";
			String VIDEO_URL = "video_url";
			String VIDEO_NAME = "video_name";
			String BOARD_URL = "board_url";
			String BOARD_NAME = "board_name";

		}
	}
}
