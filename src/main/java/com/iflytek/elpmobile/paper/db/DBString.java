/*
 * Holds the column-name constants and table definitions for four local SQLite tables: exam info,
 * textbook-selection cache, paper downloads and video downloads. Interfaces under Columns supply
 * the names, and interfaces under Tables assemble them into COLUMNS arrays and CREATE/DROP SQL
 * strings when the class is initialized. Changing a column constant therefore changes both the
 * array and the CREATE statement that use it. Managers implement these nested interfaces to use
 * the constants without qualification, as BookSelCacheManager does. In its upgradeTable, COLUMNS
 * decides which old columns are copied into the new table.
 */
package com.iflytek.elpmobile.paper.db;

/**
 * <p/>
 * Title: 数据库字符串类
 * </p>
 * <p/>
 * Description: 数据库字符串类
 * </p>
 */

public class DBString {

    /**
     * 列名
     */
    protected static class Columns {
        // 考试信息表
        protected interface ExamInfo {
            /**
             * Interface fields are implicitly public static final, so these are compile-time
             * constants even though the modifiers are left out.
             */
            public String E_ID = "id";
            public String E_STUDID = "studId";
            public String E_EXAMID = "examId";
            /**
             * Stored as INTEGER DEFAULT 0 in ExamInfoTable, so a row inserted without it reads
             * back 0.
             */
            public String E_TOPIC_INDEX = "topicIndex";
            public String E_EXAMJSON = "examJson";
        }

        // 教材及版本信息缓存
        protected interface BookSelCacheColumns {
            /**
             * In the cache table this is an autoincrement primary key. The insert in
             * BookSelCacheManager names only studId, subjectId and bookCode, so id is assigned by
             * SQLite.
             */
            public String ID = "id";
            public String STUD_ID = "studId";
            public String SUBJECT_ID = "subjectId";
            public String BOOK_CODE = "bookCode";
            /**
             * Declared as TEXT in the cache table; none of the shown insert or update statements
             * set it.
             */
            public String DATA = "data";
        }

        //下载信息表
        protected interface PaperDownloadColumns {
            /**
             * These names use underscores, unlike the camelCase names in the other column sets.
             * Each table has its own constants, so names from one interface should not be used
             * against another table.
             */
            public static final String ID = "id";
            public static final String NAME = "name";
            public static final String URL = "url";
            public static final String TYPE = "type";
            public static final String PERCENT = "percent";
            public static final String STATE = "state";
            public static final String SUBJECT_CODE = "subject_code";
            public static final String SUBJECT_NAME = "subject_name";
            public static final String GRADE_CODE = "grade_code";
            public static final String GRADE_NAME = "grade_name";
            public static final String USER_ID = "user_id";
        }

        protected interface VideoDownloadColumns {
            /**
             * Names here are lowercase run-together words, except that VIDEO_URL is "Videourl"
             * with a capital V. SQLite matches column names without regard to case, so "videourl"
             * refers to the same column.
             */
            String SUBJECT_NAME = "subjectname";
            String SUBJECT_CODE = "subjectcode";
            String GRADE_NAME = "gradename";
            String GRADE_CODE = "gradecode";
            String TITLE = "title";
            String NAME = "name";
            String VIDEO_ID = "videoid";
            String THUMBNAIL_URL = "thumbnailurl";
            String PLAY_COUNT = "playcount";
            String LENGTH = "length";
            String VIDEO_URL = "Videourl";
            String STATE = "state";
            String PERCENT = "percent";
            /**
             * "userId" here and "user_id" in PaperDownloadColumns are different column names in
             * different tables.
             */
            String USER_ID = "userId";
        }
    }

    /**
     * 数据表
     */
    protected static class Tables {
        // 考试信息
        protected interface ExamInfoTable {
            /**
             * SQL_CREATE_TABLE and SQL_DROP_TABLE below spell "examInfoTable" as literals instead
             * of using TABLE_NAME, so a rename has to change all three.
             */
            public final static String TABLE_NAME = "examInfoTable";

            /**
             * examJson is listed before topicIndex here, unlike in the CREATE statement. An INSERT
             * ... SELECT that names the same list on both sides, as BookSelCacheManager builds,
             * does not depend on this order.
             */
            public final static String[] COLUMNS = {Columns.ExamInfo.E_ID, Columns.ExamInfo.E_STUDID,
                                                    Columns.ExamInfo.E_EXAMID, Columns.ExamInfo.E_EXAMJSON,
                                                    Columns.ExamInfo.E_TOPIC_INDEX};

            /**
             * This expands to "CREATE TABLE examInfoTable ( id INTEGER PRIMARY KEY autoincrement,
             * studId VARCHAR(200), examId VARCHAR(200), topicIndex INTEGER DEFAULT 0, examJson
             * TEXT);". SQLite treats VARCHAR(200) as text affinity and does not enforce the
             * length.
             */
            public final static String SQL_CREATE_TABLE = "CREATE TABLE examInfoTable ( " + Columns.ExamInfo.E_ID
                                                          + " INTEGER PRIMARY KEY autoincrement, " + Columns.ExamInfo.E_STUDID
                                                          + " VARCHAR(200), " + Columns.ExamInfo.E_EXAMID
                                                          + " VARCHAR(200), " + Columns.ExamInfo.E_TOPIC_INDEX
                                                          + " INTEGER DEFAULT 0, " + Columns.ExamInfo.E_EXAMJSON
                                                          + " TEXT);";

            /**
             * Plain DROP TABLE with no IF EXISTS fails when the table is missing, so callers check
             * for the table first, as BookSelCacheManager.dropTable does.
             */
            public final static String SQL_DROP_TABLE = "DROP TABLE " + "examInfoTable" + ";";

        }

        // 版本信息缓存
        protected interface BookSelCacheTable {
            public final static String TABLE_NAME = "bookSelCacheTable";

            /**
             * All five columns are listed, so a migration copies every one of them that the old
             * table also has.
             */
            public final static String[] COLUMNS = {Columns.BookSelCacheColumns.ID, Columns.BookSelCacheColumns.STUD_ID,
                                                    Columns.BookSelCacheColumns.SUBJECT_ID,
                                                    Columns.BookSelCacheColumns.BOOK_CODE,
                                                    Columns.BookSelCacheColumns.DATA};

            /**
             * This expands to "CREATE TABLE bookSelCacheTable ( id INTEGER PRIMARY KEY
             * autoincrement, studId VARCHAR(200), subjectId VARCHAR(200), bookCode VARCHAR(200),
             * data TEXT);". There is no unique constraint on studId and subjectId, so one row per
             * pair is kept only by saveBookCode checking before it inserts.
             */
            public final static String SQL_CREATE_TABLE = "CREATE TABLE bookSelCacheTable ( " + Columns.BookSelCacheColumns.ID
                                                          + " INTEGER PRIMARY KEY autoincrement, " + Columns.BookSelCacheColumns.STUD_ID
                                                          + " VARCHAR(200), " + Columns.BookSelCacheColumns.SUBJECT_ID
                                                          + " VARCHAR(200), " + Columns.BookSelCacheColumns.BOOK_CODE
                                                          + " VARCHAR(200), " + Columns.BookSelCacheColumns.DATA
                                                          + " TEXT);";

            /**
             * Unlike ExamInfoTable, this DROP is built from TABLE_NAME, so the two stay in step.
             */
            public final static String SQL_DROP_TABLE = "DROP TABLE " + TABLE_NAME + ";";
        }

        /*********************** 学案下载列表表 ********************************/
        // 学案下载
        protected interface PaperDownloadCacheTable {
            public final static String TABLE_NAME = "PaperDownloadCacheTable";

            /**
             * String COLUMNS[] is the C-style form of String[] COLUMNS. Its 11 names follow the
             * same order as the CREATE statement below.
             */
            public final static String COLUMNS[] = {DBString.Columns.PaperDownloadColumns.ID,
                                                    DBString.Columns.PaperDownloadColumns.NAME,
                                                    DBString.Columns.PaperDownloadColumns.URL,
                                                    DBString.Columns.PaperDownloadColumns.TYPE,
                                                    DBString.Columns.PaperDownloadColumns.PERCENT,
                                                    DBString.Columns.PaperDownloadColumns.STATE,
                                                    DBString.Columns.PaperDownloadColumns.SUBJECT_CODE,
                                                    DBString.Columns.PaperDownloadColumns.SUBJECT_NAME,
                                                    DBString.Columns.PaperDownloadColumns.GRADE_CODE,
                                                    DBString.Columns.PaperDownloadColumns.GRADE_NAME,
                                                    DBString.Columns.PaperDownloadColumns.USER_ID};

            /**
             * There is no PRIMARY KEY, so SQLite's implicit rowid is the only built-in row
             * identity and duplicate id values are allowed. Every column is VARCHAR(50) except
             * url, which is TEXT; the missing spaces after some commas are accepted by SQLite.
             */
            public final static String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
                                                          + DBString.Columns.PaperDownloadColumns.ID + " VARCHAR(50), "
                                                          + DBString.Columns.PaperDownloadColumns.NAME + " VARCHAR(50), "
                                                          + DBString.Columns.PaperDownloadColumns.URL + " TEXT, "
                                                          + DBString.Columns.PaperDownloadColumns.TYPE + " VARCHAR(50), "
                                                          + DBString.Columns.PaperDownloadColumns.PERCENT + " VARCHAR(50),"
                                                          + DBString.Columns.PaperDownloadColumns.STATE + " VARCHAR(50),"
                                                          + DBString.Columns.PaperDownloadColumns.SUBJECT_CODE + " VARCHAR(50),"
                                                          + DBString.Columns.PaperDownloadColumns.SUBJECT_NAME + " VARCHAR(50),"
                                                          + DBString.Columns.PaperDownloadColumns.GRADE_CODE + " VARCHAR(50),"
                                                          + DBString.Columns.PaperDownloadColumns.GRADE_NAME + " VARCHAR(50),"
                                                          + DBString.Columns.PaperDownloadColumns.USER_ID +" VARCHAR(50)" + ");";

            public static final String SQL_DROP_TABLE = "DROP TABLE " + TABLE_NAME + ";";
        }
        /*********************视频下载列表表**********************/
        // 视频下载
        protected interface VideoDownloadCacheTable {
            public final static String TABLE_NAME = "VideoDownloadCacheTable";

            /**
             * 14 names, in the same order as the CREATE statement below.
             */
            public final static String COLUMNS[] = {DBString.Columns.VideoDownloadColumns.SUBJECT_NAME,
                                                    DBString.Columns.VideoDownloadColumns.SUBJECT_CODE,
                                                    DBString.Columns.VideoDownloadColumns.GRADE_NAME,
                                                    DBString.Columns.VideoDownloadColumns.GRADE_CODE,
                                                    DBString.Columns.VideoDownloadColumns.TITLE,
                                                    DBString.Columns.VideoDownloadColumns.NAME,
                                                    DBString.Columns.VideoDownloadColumns.VIDEO_ID,
                                                    DBString.Columns.VideoDownloadColumns.THUMBNAIL_URL,
                                                    DBString.Columns.VideoDownloadColumns.PLAY_COUNT,
                                                    DBString.Columns.VideoDownloadColumns.LENGTH,
                                                    DBString.Columns.VideoDownloadColumns.VIDEO_URL, DBString.Columns.VideoDownloadColumns.STATE,
                                                    DBString.Columns.VideoDownloadColumns.PERCENT, DBString.Columns.VideoDownloadColumns.USER_ID};

            /**
             * playcount, length and percent are declared VARCHAR(50), so stored values compare as
             * text. For example, "9" sorts after "10" because '9' is greater than '1'.
             */
            public final static String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
                                                          + DBString.Columns.VideoDownloadColumns.SUBJECT_NAME + " VARCHAR(50),"
                                                          + DBString.Columns.VideoDownloadColumns.SUBJECT_CODE + " VARCHAR(50), "
                                                          + DBString.Columns.VideoDownloadColumns.GRADE_NAME + " VARCHAR(50), "
                                                          + DBString.Columns.VideoDownloadColumns.GRADE_CODE + " VARCHAR(50),"
                                                          + DBString.Columns.VideoDownloadColumns.TITLE + " VARCHAR(50), "
                                                          + DBString.Columns.VideoDownloadColumns.NAME + " VARCHAR(50), "
                                                          + DBString.Columns.VideoDownloadColumns.VIDEO_ID + " VARCHAR(50),"
                                                          + DBString.Columns.VideoDownloadColumns.THUMBNAIL_URL + " TEXT, "
                                                          + DBString.Columns.VideoDownloadColumns.PLAY_COUNT + " VARCHAR(50), "
                                                          + DBString.Columns.VideoDownloadColumns.LENGTH + " VARCHAR(50),"
                                                          + DBString.Columns.VideoDownloadColumns.VIDEO_URL + " TEXT, "
                                                          + DBString.Columns.VideoDownloadColumns.STATE + " VARCHAR(50),"
                                                          + DBString.Columns.VideoDownloadColumns.PERCENT + " VARCHAR(50), "
                                                          + DBString.Columns.VideoDownloadColumns.USER_ID + " VARCHAR(50)" + ");";

            /**
             * Like the other DROP statements, this has no IF EXISTS and fails if the table is
             * absent.
             */
            public static final String SQL_DROP_TABLE = "DROP TABLE " + TABLE_NAME + ";";
        }
    }
}
