/*
 * Holds the SQLite schema of the app's local cache tables as string constants. Each TableSchemas
 * interface gives a table name, CREATE_SQL and DROP_SQL built from it, and a COLUMNS array. Each
 * ColumnSchemas interface gives the column names those statements use. Managers implement a table
 * interface together with its column interface so they can use the constants unqualified, as
 * ComMessageCacheManager does. The holders and interfaces are protected, so they are reachable
 * from this package and from subclasses.
 */
package com.iflytek.elpmobile.ailearning.db;

public class DbSchemas {

    /**
     * Each CREATE_SQL is a plain CREATE TABLE without IF NOT EXISTS, and each DROP_SQL is a plain
     * DROP TABLE without IF EXISTS, so callers check for the table first, as
     * ComMessageCacheManager does with BaseDBManager.tableExists. Each COLUMNS array names the
     * same set of columns as its CREATE_SQL, though not always in the same order.
     */
    protected static class TableSchemas {

        /**
         * Five columns and no primary key, so the same userId, newsType and newsId can be stored
         * in more than one row.
         */
        protected interface NewsListTable {

            public static final String TABLE_NAME = "newsList";

            /**
             * SQLite does not enforce VARCHAR lengths: VARCHAR(50) only gives text affinity, and
             * TINYINT gives integer affinity, so readStatus holds whole numbers.
             */
            public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " (" + ColumnSchemas.NewsColumns.USER_ID + " VARCHAR(50),"
                    + ColumnSchemas.NewsColumns.NEWS_TYPE + " VARCHAR(50),"
                    + ColumnSchemas.NewsColumns.NEWS_ID + " VARCHAR(50),"
                    + ColumnSchemas.NewsColumns.READ_STATUS + " TINYINT,"
                    + ColumnSchemas.NewsColumns.NEWS_CONTENT + " TEXT" + ");";
            public static final String DROP_SQL = "DROP TABLE " + TABLE_NAME
                    + ";";
            /**
             * Lists the five columns in a different order from CREATE_SQL; only the set of names
             * matters for a copy by name.
             */
            public static final String[] COLUMNS = {
                    ColumnSchemas.NewsColumns.USER_ID, ColumnSchemas.NewsColumns.NEWS_TYPE, ColumnSchemas.NewsColumns.NEWS_ID,
                    ColumnSchemas.NewsColumns.READ_STATUS, ColumnSchemas.NewsColumns.NEWS_CONTENT};
        }

        /**
         * Shares userId and readStatus with newsList but keys rows on nothing, so repeated postId
         * rows are allowed.
         */
        protected interface PostListTable {

            public static final String TABLE_NAME = "postList";

            /**
             * readTime is VARCHAR, so any ordering or comparison on it is textual.
             */
            public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " (" + ColumnSchemas.PostColumns.USER_ID + " VARCHAR(50),"
                    + ColumnSchemas.PostColumns.POST_ID + " VARCHAR(50),"
                    + ColumnSchemas.PostColumns.READ_STATUS + " TINYINT,"
                    + ColumnSchemas.PostColumns.READ_TIME + " VARCHAR(50)" + ");";
            public static final String DROP_SQL = "DROP TABLE " + TABLE_NAME
                    + ";";
            public static final String[] COLUMNS = {
                    ColumnSchemas.PostColumns.USER_ID, ColumnSchemas.PostColumns.POST_ID,
                    ColumnSchemas.PostColumns.READ_STATUS, ColumnSchemas.PostColumns.READ_TIME
            };
        }

        /**
         * tid is the primary key, so a plain insert of an existing tid fails with a constraint
         * error.
         */
        protected interface TalkbarThreadsCacheTable {

            public static final String TABLE_NAME = "talkbarThreadsCache";

            /**
             * modifyTime is declared VARCHAR here and is compared as text.
             */
            public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " (" + ColumnSchemas.TalkbarThreadColumns.TID + " VARCHAR(50) PRIMARY KEY, "
                    + ColumnSchemas.TalkbarThreadColumns.MODIFY_TIME + " VARCHAR(50), "
                    + ColumnSchemas.TalkbarThreadColumns.THREAD_DESC + " TEXT" + ");";
            public static final String DROP_SQL = "DROP TABLE " + TABLE_NAME
                    + ";";
            public static final String[] COLUMNS = {
                    ColumnSchemas.TalkbarThreadColumns.TID, ColumnSchemas.TalkbarThreadColumns.MODIFY_TIME,
                    ColumnSchemas.TalkbarThreadColumns.THREAD_DESC
            };
        }

        /**
         * 回复缓存表
         *
         * @see ColumnSchemas.ReplyColumns
         */
        protected interface ReplyCacheTable {

            /**
             * One row per rid holding replysDesc; a plain insert of a repeated rid fails on the
             * primary key.
             */
            public static final String TABLE_NAME = "replyCache";

            public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " (" + ColumnSchemas.ReplyColumns.RID + " VARCHAR(50) PRIMARY KEY, "
                    + ColumnSchemas.ReplyColumns.REPLYS_DESC + " TEXT" + ");";
            public static final String DROP_SQL = "DROP TABLE " + TABLE_NAME
                    + ";";
            public static final String[] COLUMNS = {
                    ColumnSchemas.ReplyColumns.RID, ColumnSchemas.ReplyColumns.REPLYS_DESC
            };
        }


        /**
         * Same column names as talkbarThreadsCache, but this table has its own key space.
         */
        protected interface NoticeCacheTable {

            public static final String TABLE_NAME = "noticeCache";

            /**
             * modifyTime is BIGINT here, giving integer affinity, so numeric values compare and
             * sort numerically rather than as text as in talkbarThreadsCache.
             */
            public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " (" + ColumnSchemas.NoticeColumns.TID + " VARCHAR(50) PRIMARY KEY, "
                    + ColumnSchemas.NoticeColumns.MODIFY_TIME + " BIGINT,"
                    + ColumnSchemas.NoticeColumns.THREAD_DESC + " TEXT" + ");";
            public static final String DROP_SQL = "DROP TABLE " + TABLE_NAME
                    + ";";
            public static final String[] COLUMNS = {
                    ColumnSchemas.NoticeColumns.TID, ColumnSchemas.NoticeColumns.MODIFY_TIME,
                    ColumnSchemas.NoticeColumns.THREAD_DESC
            };
        }

        /**
         * 荣誉表
         *
         * @see ColumnSchemas.HonorColumns
         */
        protected interface HonorTimeTable {

            /**
             * id is INTEGER PRIMARY KEY AUTOINCREMENT, an alias for the rowid that SQLite fills
             * when omitted and never reuses after a delete.
             */
            public static final String TABLE_NAME = "honorTime";

            /**
             * uid, type and modifyTime carry no uniqueness, so several rows may hold the same uid
             * and type.
             */
            public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " ("
                    + ColumnSchemas.HonorColumns.ID + " INTEGER PRIMARY KEY autoincrement, "
                    + ColumnSchemas.HonorColumns.UID + " VARCHAR(50), "
                    + ColumnSchemas.HonorColumns.TYPE + " VARCHAR(50), "
                    + ColumnSchemas.HonorColumns.MODIFY_TIME + " VARCHAR(50)" + "); ";
            public static final String DROP_SQL = "DROP TABLE " + TABLE_NAME
                    + ";";
            public static final String[] COLUMNS = {
                    ColumnSchemas.HonorColumns.ID,
                    ColumnSchemas.HonorColumns.UID, ColumnSchemas.HonorColumns.MODIFY_TIME,
                    ColumnSchemas.HonorColumns.TYPE
            };
        }





        //星座图标等资源
        protected interface ConstellationTable {

            /**
             * Three text columns and no key, so identical rows can repeat.
             */
            public static final String TABLE_NAME = "ConstellationCacheTable";

            public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " ( "
                    + ColumnSchemas.ConstellationColumns.IMG_RES + " VARCHAR(50),"
                    + ColumnSchemas.ConstellationColumns.TITLE + " VARCHAR(50), "
                    + ColumnSchemas.ConstellationColumns.CONTENT + " VARCHAR(50)" + "); ";

            public static final String DROP_SQL = "DROP TABLE " + TABLE_NAME
                    + ";";
            public static final String[] COLUMNS = {
                    ColumnSchemas.ConstellationColumns.IMG_RES,
                    ColumnSchemas.ConstellationColumns.TITLE, ColumnSchemas.ConstellationColumns.CONTENT
            };
        }

        /**
         * Column names are _id and _userid, with a leading underscore, unlike the other tables' id
         * and userId; SQL written against this table must use those names.
         */
        protected interface ErrorTopicExportTable {

            public static final String TABLE_NAME = "ErrorTopicExportCacheTable";

            /**
             * id is an autoincrement rowid alias; path is declared VARCHAR(100), which SQLite does
             * not cap.
             */
            public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " ( "
                    + ColumnSchemas.ErrorTopicExportColumns.ID + " INTEGER PRIMARY KEY autoincrement, "
                    + ColumnSchemas.ErrorTopicExportColumns.USER_ID + " VARCHAR(50),"
                    + ColumnSchemas.ErrorTopicExportColumns.TITLE + " VARCHAR(50),"
                    + ColumnSchemas.ErrorTopicExportColumns.TIME + " VARCHAR(50), "
                    + ColumnSchemas.ErrorTopicExportColumns.PATH + " VARCHAR(100)" + ");";

            public static final String DROP_SQL = "DROP TABLE " + TABLE_NAME
                    + ";";
            public static final String[] COLUMNS = {
                    ColumnSchemas.ErrorTopicExportColumns.ID,
                    ColumnSchemas.ErrorTopicExportColumns.USER_ID, ColumnSchemas.ErrorTopicExportColumns.TITLE,
                    ColumnSchemas.ErrorTopicExportColumns.TIME, ColumnSchemas.ErrorTopicExportColumns.PATH
            };
        }

        /**
         * 用户名密码表
         *
         * @see ColumnSchemas.UserPwdColumns
         */
        protected interface UserPwdTable {

            /**
             * No key on any column, so several rows may share a user value.
             */
            public static final String TABLE_NAME = "userpwd";

            /**
             * user, type and pwd have text affinity and encry integer affinity.
             */
            public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " (" + ColumnSchemas.UserPwdColumns.USER + " TEXT,"
                    + ColumnSchemas.UserPwdColumns.TYPE + " TEXT,"
                    + ColumnSchemas.UserPwdColumns.PWD + " TEXT,"
                    + ColumnSchemas.UserPwdColumns.ENCRY + " TINYINT" + ");";
            public static final String DROP_SQL = "DROP TABLE " + TABLE_NAME
                    + ";";
            public static final String[] COLUMNS = {
                    ColumnSchemas.UserPwdColumns.USER, ColumnSchemas.UserPwdColumns.PWD, ColumnSchemas.UserPwdColumns.TYPE,
                    ColumnSchemas.UserPwdColumns.ENCRY
            };
        }

        /**
         * ComMessageCacheManager's upgrade copies only the names listed in COLUMNS, so a column in
         * CREATE_SQL that is left out of COLUMNS loses its data on the next upgrade.
         */
        protected interface ComMessageCacheTable {
            public static final String TABLE_NAME = "ComMessageCacheTable";

            /**
             * public_time is TEXT, so ORDER BY and range filters on it compare characters, not
             * numbers; tid is the autoincrement key that inserts leave unset.
             */
            public static final String CREATE_SQL = "CREATE TABLE "
                    + TABLE_NAME
                    + " ( "
                    + ColumnSchemas.MessageColumns.TID
                    + " INTEGER PRIMARY KEY autoincrement, "
                    + ColumnSchemas.MessageColumns.NAME + " TEXT,"
                    + ColumnSchemas.MessageColumns.USER_ID + " TEXT,"
                    + ColumnSchemas.MessageColumns.MESSAGE_ID + " VARCHAR(50),"
                    + ColumnSchemas.MessageColumns.PUBLIC_TIME + " TEXT,"
                    + ColumnSchemas.MessageColumns.TYPE + " INTEGER, "
                    + ColumnSchemas.MessageColumns.COMMENT_EXTRA + " TEXT, "
                    + ColumnSchemas.MessageColumns.COMMENT_DESC + " TEXT, "
                    + ColumnSchemas.MessageColumns.COMMENT_TITLE + " TEXT, "
                    + ColumnSchemas.MessageColumns.DYNAMIC_DESC + " TEXT, "
                    + ColumnSchemas.MessageColumns.ICON_URL + " TEXT, "
                    + ColumnSchemas.MessageColumns.NOTIFY_ID + " TEXT, "
                    + ColumnSchemas.MessageColumns.ROLE_TYPE + " TEXT, "
                    + ColumnSchemas.MessageColumns.DATA1 + " TEXT, "
                    + ColumnSchemas.MessageColumns.DATA2
                    + " VARCHAR(100)"
                    + ");";

            public static final String DROP_SQL = "DROP TABLE " + TABLE_NAME
                    + ";";
            /**
             * The upgrade uses this order for both its INSERT column list and its SELECT list, so
             * any order keeps values in their columns.
             */
            public static final String[] COLUMNS = {
                    ColumnSchemas.MessageColumns.NAME, ColumnSchemas.MessageColumns.MESSAGE_ID,
                    ColumnSchemas.MessageColumns.USER_ID, ColumnSchemas.MessageColumns.TID,
                    ColumnSchemas.MessageColumns.TYPE, ColumnSchemas.MessageColumns.COMMENT_EXTRA,
                    ColumnSchemas.MessageColumns.PUBLIC_TIME, ColumnSchemas.MessageColumns.DYNAMIC_DESC,
                    ColumnSchemas.MessageColumns.ICON_URL, ColumnSchemas.MessageColumns.COMMENT_DESC,
                    ColumnSchemas.MessageColumns.COMMENT_TITLE,
                    ColumnSchemas.MessageColumns.NOTIFY_ID, ColumnSchemas.MessageColumns.ROLE_TYPE,
                    ColumnSchemas.MessageColumns.DATA1, ColumnSchemas.MessageColumns.DATA2
            };
        }

        /**
         * 教材选择缓存表
         * @see ColumnSchemas.BookSelectionColumns
         */
        protected interface BookSelCacheTable {

            /**
             * One autoincrement id per row and no uniqueness on studId, subjectId or bookCode, so
             * one student and subject can have several rows.
             */
            public static final String TABLE_NAME = "bookSelCacheTable";

            /**
             * VARCHAR(200) is not enforced by SQLite; the three id columns simply have text
             * affinity, and data is free TEXT.
             */
            public static final String CREATE_SQL = "CREATE TABLE "
                    + TABLE_NAME
                    + " ( "
                    + ColumnSchemas.BookSelectionColumns.ID
                    + " INTEGER PRIMARY KEY autoincrement, "
                    + ColumnSchemas.BookSelectionColumns.STUD_ID + " VARCHAR(200), "
                    + ColumnSchemas.BookSelectionColumns.SUBJECT_ID + " VARCHAR(200), "
                    + ColumnSchemas.BookSelectionColumns.BOOK_CODE + " VARCHAR(200), "
                    + ColumnSchemas.BookSelectionColumns.DATA + " TEXT);";

            public static final String DROP_SQL = "DROP TABLE " + TABLE_NAME
                    + ";";
            public static final String[] COLUMNS = {
                    ColumnSchemas.BookSelectionColumns.ID, ColumnSchemas.BookSelectionColumns.STUD_ID,
                    ColumnSchemas.BookSelectionColumns.SUBJECT_ID, ColumnSchemas.BookSelectionColumns.BOOK_CODE,
                    ColumnSchemas.BookSelectionColumns.DATA
            };
        }

        /**
         * 本地错题缓存表
         * @see ColumnSchemas.ErrorNoteColumns
         */
        protected interface ErrorNoteCacheTable {

            /**
             * Rows are keyed only by the autoincrement id, so repeated studId and subjectId pairs
             * are allowed.
             */
            public static final String TABLE_NAME = "errorNoteCacheTable";

            /**
             * errorType takes 0 when an insert omits it.
             */
            public static final String CREATE_SQL = "CREATE TABLE "
                    + TABLE_NAME
                    + " ( "
                    + ColumnSchemas.ErrorNoteColumns.ID
                    + " INTEGER PRIMARY KEY autoincrement, "
                    + ColumnSchemas.ErrorNoteColumns.STUD_ID + " VARCHAR(200), "
                    + ColumnSchemas.ErrorNoteColumns.SUBJECT_ID + " VARCHAR(200), "
                    + ColumnSchemas.ErrorNoteColumns.ERROR_TYPE + " INTEGER DEFAULT 0);";

            public static final String DROP_SQL = "DROP TABLE " + TABLE_NAME
                    + ";";
            public static final String[] COLUMNS = {
                    ColumnSchemas.ErrorNoteColumns.ID, ColumnSchemas.ErrorNoteColumns.STUD_ID,
                    ColumnSchemas.ErrorNoteColumns.SUBJECT_ID, ColumnSchemas.ErrorNoteColumns.ERROR_TYPE
            };
        }

    }

    /**
     * Several interfaces reuse the same strings (userId, tid, modifyTime, id, type). A class
     * implementing two interfaces that declare the same constant name must qualify it, or the Java
     * reference is ambiguous and does not compile.
     */
    protected static class ColumnSchemas {

        protected interface NewsColumns {
            public static final String NEWS_ID = "newsId";
            public static final String USER_ID = "userId";
            public static final String NEWS_TYPE = "newsType";
            public static final String NEWS_CONTENT = "newsContent";
            public static final String READ_STATUS = "readStatus";
        }

        protected interface PostColumns {
            public static final String USER_ID = "userId";
            public static final String POST_ID = "postId";
            public static final String READ_STATUS = "readStatus";
            public static final String READ_TIME = "readTime";
        }

        protected interface TalkbarThreadColumns {
            public static final String TID = "tid";
            public static final String MODIFY_TIME = "modifyTime";
            public static final String THREAD_DESC = "threadDesc";
        }

        /**
         * @see TableSchemas.HonorTimeTable
         */
        protected interface HonorColumns {
            /**
             * id, uid, modifyTime and type are all declared in honorTime's CREATE_SQL.
             */
            public static final String ID = "id";
            public static final String UID = "uid";
            public static final String MODIFY_TIME = "modifyTime";
            public static final String TYPE = "type";
        }





        protected interface BookSelectionColumns {
            public static final String ID = "id";
            public static final String STUD_ID = "studId";
            public static final String SUBJECT_ID = "subjectId";
            public static final String BOOK_CODE = "bookCode";
            public static final String DATA = "data";
        }

        protected interface ErrorNoteColumns {
            public static final String ID = "id";
            public static final String STUD_ID = "studId";
            public static final String SUBJECT_ID = "subjectId";
            public static final String ERROR_TYPE = "errorType";
        }


        protected interface ErrorTopicExportColumns {
            /**
             * Underscored names that differ from the plain id and userId used elsewhere.
             */
            public static final String ID = "_id";
            public static final String USER_ID = "_userid";
            public static final String TITLE = "title";
            public static final String TIME = "time";
            public static final String PATH = "path";
        }


        protected interface ConstellationColumns {
            public static final String IMG_RES = "imgres";
            public static final String TITLE = "title";
            public static final String CONTENT = "content";
        }

        /**
         * @see TableSchemas.NoticeCacheTable
         */
        protected interface NoticeColumns {
            /**
             * Same strings as TalkbarThreadColumns, but the typed declarations in the two
             * CREATE_SQL strings differ.
             */
            public static final String TID = "tid";
            public static final String MODIFY_TIME = "modifyTime";
            public static final String THREAD_DESC = "threadDesc";
        }


        protected interface ReplyColumns {
            /**
             * rid and replysDesc appear in replyCache's CREATE_SQL; replyTime is not declared
             * there.
             */
            public static final String RID = "rid";
            public static final String REPLY_TIME = "replyTime";
            public static final String REPLYS_DESC = "replysDesc";
        }

        protected interface ThreadCacheColumns {
            public static final String TID = "tid";
            public static final String MODIFY_TIME = "modifyTime";
            public static final String POST_DESC = "postDesc";
        }

        protected interface UserPwdColumns {
            public static final String USER = "user";
            public static final String PWD = "pwd";
            public static final String TYPE = "type";
            public static final String ENCRY = "encry";
        }

        /**
         * @see TableSchemas.ComMessageCacheTable
         */
        protected interface MessageColumns {
            /**
             * Fifteen names, all declared in ComMessageCacheTable's CREATE_SQL and COLUMNS.
             */
            public static final String TID = "tid";
            public static final String USER_ID = "userId";
            public static final String MESSAGE_ID = "messageId";
            public static final String TYPE = "type";
            public static final String ICON_URL = "iconUrl";
            public static final String NAME = "name";
            /**
             * comment_title, comment_desc, comment_extra, dynamic_desc, public_time and role_type
             * use snake case, while userId, messageId, iconUrl and notifyId use camel case; SQL
             * text must match each form.
             */
            public static final String COMMENT_TITLE = "comment_title";
            public static final String COMMENT_DESC = "comment_desc";
            public static final String COMMENT_EXTRA = "comment_extra";
            public static final String DYNAMIC_DESC = "dynamic_desc";
            public static final String PUBLIC_TIME = "public_time";
            public static final String NOTIFY_ID = "notifyId";
            public static final String ROLE_TYPE = "role_type";
            public static final String DATA1 = "data1";
            public static final String DATA2 = "data2";
        }

    }

}
