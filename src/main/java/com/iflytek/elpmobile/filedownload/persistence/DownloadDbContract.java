/*
 * Holds the column names and the CREATE TABLE statement for the download-files table. The
 * statement is built from the column constants, so renaming a column also changes the schema text.
 * State is the only INTEGER column; every other column is VARCHAR(50).
 */
package com.iflytek.elpmobile.filedownload.persistence;

public class DownloadDbContract {


	protected static class Columns {

		protected interface ColumnNames{
			String ID = "id";
			String URL = "url";
			String NAME = "name";
			String BUSINESS_NAME = "business_name";
			String TIME_STAMP_ = "timeStamp";
			String STATE = "state";
			String TARGETPATH = "targetPath";
		}

	}



	protected static class Tables {

		protected interface TableNames{
			String DOWNLOAD_FILES = "tbl_DownloadFiles";
			String CREATE_DOWNLOAD_FILES = "CREATE TABLE " + DOWNLOAD_FILES + "("
					+ Columns.ColumnNames.ID + " VARCHAR(50),"
					+ Columns.ColumnNames.URL + " VARCHAR(50),"
					+ Columns.ColumnNames.NAME + " VARCHAR(50),"
					+ Columns.ColumnNames.BUSINESS_NAME + " VARCHAR(50),"
					+ Columns.ColumnNames.TIME_STAMP_ + " VARCHAR(50), "
					+ Columns.ColumnNames.STATE + " INTEGER, "
					+ Columns.ColumnNames.TARGETPATH + " VARCHAR(50)"
					+ " );";


		}
	}
}
