/*
 * Central SQLite cache definitions: Columns holds column-name constants grouped per table, and
 * Schemas holds each table's name, CREATE and DROP statements and a column array built from those
 * constants. The table managers implement a schema interface together with its column interface so
 * the constants are reachable unqualified, run createSql and dropSql, and during upgrades copy
 * only the columns listed in columns that still exist in the old table. Column constants therefore
 * have to match the names written in createSql.
 */
package com.iflytek.elpmobile.app.db;

public class CacheDefinitions {
    
    /**
     * Protected nesting keeps these constants visible only to this package and to subclasses,
     * which is where the table managers live.
     */
    protected static class Columns {
        /**
         * idColumn is the autoincrement key, while errorTypeColumn falls back to 0 when an insert
         * leaves it out.
         */
        protected interface ErrorNoteColumns {
            public static final String idColumn = "id";     
            public static final String studIdColumn = "studId";
            public static final String subjectIdColumn = "subjectId";
            public static final String errorTypeColumn = "errorType";
        }
        
        /**
         * 历史图库的列名
         */
        protected interface HistoryColumns {
            public static final String rowIdColumn = "_id";
            public static final String userIdColumn = "_userid";
            public static final String titleColumn = "title";
            public static final String timeColumn = "time";
            public static final String pathColumn = "path";
        }
        /**
         * topicIdColumn is the lookup key used by TopicCacheManager, and dataColumn holds the raw
         * bytes stored as a BLOB.
         */
        protected interface TopicColumns {
            public static final String idColumn = "id";
            public static final String topicIdColumn = "topicId";
            public static final String dataColumn = "data";
        }
        
        /**
         * One row records that a given uid has a given topic set id; ReportBtnCacheManager checks
         * both values before inserting.
         */
        protected interface ReportBtnColumns {
            public static final String idColumn = "id";
            public static final String uidColumn = "uid";
            public static final String topicSetIdColumn = "topicsetid";
        }
        /**
         * Every column here, including playcount, length and percent, is declared as VARCHAR or
         * TEXT in VideoDownloadSchema, so numeric values are kept as text.
         */
        protected interface VideoDownloadColumns {
            public static final String subjectNameColumn = "subjectname";
            public static final String subjectCodeColumn = "subjectcode";
            public static final String gradeNameColumn = "gradename";
            public static final String gradeCodeColumn = "gradecode";
            public static final String titleColumn = "title";
            public static final String nameColumn = "name";
            public static final String videoIdColumn = "videoid";
            public static final String thumbnailUrlColumn = "thumbnailurl";
            public static final String playCountColumn = "playcount";
            public static final String lengthColumn = "length";
            /**
             * The capital V is part of the column name as written in createSql, so this constant
             * and the schema have to change together.
             */
            public static final String videoUrlColumn = "Videourl";
            public static final String stateColumn = "state";
            public static final String percentColumn = "percent";
        }
        
        protected interface PkCacheColumns {
            public static final String pkidColumn = "pkid";
            public static final String dateColumn = "date";
        }
    }
    
    /**
     * Each dropSql has no IF EXISTS, so callers check tableExists first, and each createSql has no
     * IF NOT EXISTS, so running it on an existing table raises an SQL error.
     */
    protected static class Schemas {
        protected interface ErrorNoteSchema {
            static final String tableName = "errorNoteCacheTable";
            static final String createSql = "CREATE TABLE errorNoteCacheTable ( "
                    + "id INTEGER PRIMARY KEY autoincrement, "
                    + "studId VARCHAR(200), "
                    + "subjectId VARCHAR(200), "
                    + "errorType INTEGER DEFAULT 0);";
            static final String dropSql = "DROP TABLE errorNoteCacheTable;";
            /**
             * Upgrade code loops over this array to decide which columns to carry over from an
             * older table, so a column left out of it is not copied.
             */
            static final String[] columns = new String[]{Columns.ErrorNoteColumns.idColumn,
                Columns.ErrorNoteColumns.studIdColumn,Columns.ErrorNoteColumns.subjectIdColumn,Columns.ErrorNoteColumns.errorTypeColumn};
        }
        protected interface TopicSchema {
            static final String tableName = "topicCacheTable";  
            static final String createSql = "CREATE TABLE topicCacheTable ( "
                    + "id INTEGER PRIMARY KEY autoincrement, "
                    + "topicId VARCHAR(200), "
                    + "data BLOB);";
            static final String dropSql = "DROP TABLE topicCacheTable;";
            static final String[] columns = new String[] { Columns.TopicColumns.idColumn, Columns.TopicColumns.topicIdColumn,
                    Columns.TopicColumns.dataColumn };
        }
        protected interface ReportBtnSchema {
            static final String tableName = "reportBtnCache";  
            static final String createSql = "CREATE TABLE reportBtnCache ( "
                    + "id INTEGER PRIMARY KEY autoincrement, "
                    + "uid VARCHAR(50), "
                    + "topicsetid VARCHAR(200));";
            static final String dropSql = "DROP TABLE reportBtnCache;";
            static final String[] columns = new String[]{Columns.ReportBtnColumns.idColumn,
                Columns.ReportBtnColumns.uidColumn,Columns.ReportBtnColumns.topicSetIdColumn};
        }
        /**
         * No primary key or unique constraint, so the schema itself allows several rows for the
         * same videoid.
         */
        protected interface VideoDownloadSchema {
            static final String tableName = "VideoDownloadCacheTable";
            static final String createSql = "CREATE TABLE VideoDownloadCacheTable ( "
                    + "subjectname VARCHAR(50),"
                    + "subjectcode VARCHAR(50), "
                    + "gradename VARCHAR(50), "
                    + "gradecode VARCHAR(50),"
                    + "title VARCHAR(50), "
                    + "name VARCHAR(50), "
                    + "videoid VARCHAR(50),"
                    + "thumbnailurl TEXT, "
                    + "playcount VARCHAR(50), "
                    + "length VARCHAR(50),"
                    + "Videourl TEXT, "
                    + "state VARCHAR(50),"
                    + "percent VARCHAR(50)); ";
            static final String dropSql = "DROP TABLE VideoDownloadCacheTable;";
            static final String[] columns = new String[] { Columns.VideoDownloadColumns.subjectNameColumn, Columns.VideoDownloadColumns.subjectCodeColumn,
                Columns.VideoDownloadColumns.gradeNameColumn,Columns.VideoDownloadColumns.gradeCodeColumn,
                Columns.VideoDownloadColumns.titleColumn,Columns.VideoDownloadColumns.nameColumn,
                Columns.VideoDownloadColumns.videoIdColumn,Columns.VideoDownloadColumns.thumbnailUrlColumn,
                Columns.VideoDownloadColumns.playCountColumn,Columns.VideoDownloadColumns.lengthColumn,
                Columns.VideoDownloadColumns.videoUrlColumn,Columns.VideoDownloadColumns.stateColumn,
                Columns.VideoDownloadColumns.percentColumn};
        }
        /**
         * Like the video table it has no key column, so pkid values may repeat unless callers
         * check first.
         */
        protected interface PkCacheSchema {
            static final String tableName = "PKCacheTable";
            static final String createSql = "CREATE TABLE PKCacheTable ( "
                    + "pkid VARCHAR(50),"
                    + "date VARCHAR(50)); ";
            static final String dropSql = "DROP TABLE PKCacheTable;";
            static final String[] columns = new String[] { Columns.PkCacheColumns.pkidColumn, Columns.PkCacheColumns.dateColumn};
        }
    }
}
