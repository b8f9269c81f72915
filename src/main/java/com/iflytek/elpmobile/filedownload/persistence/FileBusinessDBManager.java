/*
 * Stores entities of one Java class in an SQLite table named after that class, and mirrors each
 * saved entity as a row in a shared download-record table. Construction reads the class's declared
 * fields into a column list, opens the database (which creates the shared table on first open or
 * upgrade), and then creates the entity table. Insert, update, delete and the id lookups pass the
 * caller's id through resolveId, which appends the current user id or, in multi-user mode, the
 * child id. Entities are written and read back field by field through reflection. Caught
 * exceptions are reported to the exception aspect and the logger, and the method then returns
 * early or returns null.
 */
package com.iflytek.elpmobile.filedownload.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.iflytek.elpmobile.download.info.DownloadTask;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance serves one entity class. initFields fixes tableName, columns and declaredFields in
 * the constructor, and every later call shares them.
 */
public class FileBusinessDBManager extends SQLiteOpenHelper {

    /**
     * Kept for buildRecord, which passes it to FileOperateManager to get the target path of a new
     * record.
     */
    private final Context context;
    /**
     * Writable handle opened by the constructor. It stays null if opening failed, and the read and
     * write methods then return without doing anything.
     */
    private SQLiteDatabase database;
    /**
     * Simple name of the entity class, e.g. "Song" for com.example.Song. It names the entity table
     * and is also stored as business_name in the record table.
     */
    private String tableName;
    /**
     * Entity-table columns in declared-field order, without synthetic and filtered fields. insert
     * relies on this order matching the order of the values it binds.
     */
    private ArrayList<ColumnInfo> columns;
    /**
     * Instantiated by newEntityInstance when rows are read back into objects.
     */
    private Class entityClass;
    /**
     * Cached copy of getDeclaredFields. insert and the query methods iterate this same array, so
     * their field order matches the order of columns.
     */
    private Field[] declaredFields;

    /**
     * When true, ids get the child id as suffix, otherwise the user id. It is fixed at
     * construction.
     */
    private boolean useChildId = false;
    /**
     * Column kinds returned by columnType. String and any unrecognised type map to VARCHAR(50),
     * while int and Integer map to INTEGER.
     */
    private static final int TYPE_STRING = 0x00;
    private static final int TYPE_INTEGER = 0x01;

    /**
     * Static descriptions of this class's catch clauses. Each handler pairs one with the caught
     * exception through Factory.makeJP and hands the resulting JoinPoint to ExceptionAspectJ and
     * LoggerAspectJ.
     */
    private static JoinPoint.StaticPart endTransactionFailure;
    private static JoinPoint.StaticPart transactionExecFailure;
    private static JoinPoint.StaticPart appendChildIdFailure;
    private static JoinPoint.StaticPart fieldReadFailure;
    private static JoinPoint.StaticPart fieldReadReportFailure;
    private static JoinPoint.StaticPart insertFailure;
    private static JoinPoint.StaticPart deleteFailure;
    private static JoinPoint.StaticPart queryCloseFailure;
    private static JoinPoint.StaticPart queryFieldSetFailure;
    private static JoinPoint.StaticPart queryFieldAccessFailure;
    private static JoinPoint.StaticPart queryRowSetFailure;
    private static JoinPoint.StaticPart queryRowReadFailure;
    private static JoinPoint.StaticPart findByIdCloseFailure;
    private static JoinPoint.StaticPart findByIdAccessFailure;
    private static JoinPoint.StaticPart findByIdRowFailure;
    private static JoinPoint.StaticPart findRecordCloseFailure;
    private static JoinPoint.StaticPart findRecordFailure;
    private static JoinPoint.StaticPart findByEntityIdFailure;
    private static JoinPoint.StaticPart findByEntityCloseFailure;
    private static JoinPoint.StaticPart findByEntityQueryFailure;
    private static JoinPoint.StaticPart updateStateFailure;
    private static JoinPoint.StaticPart instantiationFailure;
    private static JoinPoint.StaticPart updateFailure;
    private static JoinPoint.StaticPart updateNameFailure;
    private static JoinPoint.StaticPart accessFailure;
    private static JoinPoint.StaticPart classNotFoundFailure;
    private static JoinPoint.StaticPart openDatabaseFailure;
    private static JoinPoint.StaticPart createTableFailure;
    private static JoinPoint.StaticPart appendUserIdFailure;

    static {
        // Each part records the declaring type, the caught exception type and the handler's
        // variable name. Pairs such as fieldReadFailure and fieldReadReportFailure are built from
        // identical arguments.
        Factory factory = new Factory("FileBusinessDBManager.java", FileBusinessDBManager.class);
        String declaringType = "com.iflytek.elpmobile.filedownload.persistence.FileBusinessDBManager";
        endTransactionFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "<missing>"), 92);
        transactionExecFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "<missing>"), 87);
        appendChildIdFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType,
                        "com.iflytek.elpmobile.utils.CommonUserInfo$UserInfoException", "e"), 205);
        fieldReadFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.IllegalAccessException", "e"), 294);
        fieldReadReportFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.IllegalAccessException", "e"), 294);
        insertFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "e"), 307);
        deleteFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "e"), 324);
        queryCloseFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "<missing>"), 374);
        queryFieldSetFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.IllegalAccessException",
                        "illegalAccessException"), 366);
        queryFieldAccessFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.IllegalAccessException",
                        "illegalAccessException"), 366);
        queryRowSetFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "e"), 368);
        queryRowReadFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "e"), 368);
        findByIdCloseFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "<missing>"), 424);
        findByIdAccessFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.IllegalAccessException",
                        "illegalAccessException"), 416);
        findByIdRowFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "e"), 418);
        findRecordCloseFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "<missing>"), 460);
        findRecordFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "e"), 454);
        findByEntityIdFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.IllegalAccessException", "e"), 480);
        findByEntityCloseFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "<missing>"), 509);
        findByEntityQueryFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "e"), 503);
        updateStateFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "<missing>"), 528);
        instantiationFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.InstantiationException", "e"), 133);
        updateFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "<missing>"), 547);
        updateNameFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "<missing>"), 564);
        accessFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.IllegalAccessException", "e"), 135);
        classNotFoundFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.ClassNotFoundException", "e"), 137);
        openDatabaseFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "<missing>"), 146);
        createTableFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType, "java.lang.Exception", "e"), 160);
        appendUserIdFailure = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig(declaringType,
                        "com.iflytek.elpmobile.utils.CommonUserInfo$UserInfoException", "e"), 192);
    }

    /**
     * Shared record table with one row per saved entity across all entity tables, created by
     * onCreate. findRecordById and findRecordByEntity read it by column position, so the column
     * order in createSql must stay id, url, name, business_name, timeStamp, state, targetPath.
     */
    protected static class FileTable {
        static String tableName = "tbl_DownloadFiles";
        static String createSql = "CREATE TABLE " + tableName
                + "(id VARCHAR(50) UNIQUE,url VARCHAR(50),name VARCHAR(50),business_name VARCHAR(50)," +
                "timeStamp VARCHAR(50), state INTEGER, targetPath VARCHAR(50) );";
    }

    /**
     * One entity-table column: the field name and the TYPE_ constant that decides its SQL type.
     */
    private class ColumnInfo {
        String columnName;
        int type;
    }

    /**
     * Single-user form, in which ids are suffixed with the user id.
     */
    public FileBusinessDBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class cls) {
        this(context, name, factory, version, cls, false);
    }

    /**
     * With multiUser true, ids are suffixed with the child id instead of the user id.
     */
    public FileBusinessDBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class cls, boolean multiUser) {
        super(context, name, factory, version);
        this.useChildId = multiUser;
        this.context = context;
        initFields(cls);
        // The order matters. initFields sets tableName and columns before getWritableDatabase can
        // call onCreate or onUpgrade, and createTable needs both the open database and the columns.
        openWritableDatabase();
        createTable();
    }

    /**
     * Suffixes the id with the current child id. If the lookup throws, the error is reported and
     * the suffix stays empty. Since every string ends with "", the id is then returned as given.
     */
    private String appendChildId(String id) {
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            JoinPoint joinPoint = Factory.makeJP(appendChildIdFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }

        // The suffix is appended only if the id does not already end with it, so resolving twice is
        // harmless: "file1" with child id "c7" gives "file1c7", and resolving "file1c7" again
        // returns it unchanged.
        if (!id.endsWith(childId)){
            id += childId;
        }
        return id;
    }

    /**
     * Turns a caller's id into the stored key. insert, update, delete and the id lookups call it,
     * but updateName and updateState do not. Example: with useChildId false and user id "u42",
     * "file1" becomes "file1u42".
     */
    private String resolveId(String id) {
        return useChildId ? appendChildId(id) : appendUserId(id);
    }

    /**
     * Same rule as appendChildId, using the user id: "file1" with user "u42" gives "file1u42", and
     * an id already ending in "u42" is kept unchanged. A failed lookup leaves the suffix empty, so
     * the id comes back unchanged.
     */
    private String appendUserId(String id) {
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            JoinPoint joinPoint = Factory.makeJP(appendUserIdFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }

        if (!id.endsWith(userId)){
            id += userId;
        }
        return id;
    }

    /**
     * For fields id (String) and state (int) this builds "CREATE TABLE Song(id VARCHAR(50) UNIQUE,
     * state INTEGER);". With no columns it yields just "CREATE TABLE Song", which SQLite rejects and
     * createTable reports.
     */
    private String buildCreateTableSql() {
        String sql = "CREATE TABLE " + tableName;

        for (int i = 0; i < columns.size(); i++) {

            if (i == 0) {
                sql = sql + "(";
            }
            ColumnInfo columnInfo = columns.get(i);

            if (columnInfo.type == TYPE_STRING) {
                sql = sql + columnInfo.columnName + " VARCHAR(50)";
            } else if (columnInfo.type == TYPE_INTEGER) {
                sql = sql + columnInfo.columnName + " INTEGER";
            }
            // Only the field named exactly "id" gets UNIQUE. This constraint is what makes
            // insert's INSERT OR REPLACE overwrite an earlier row that has the same resolved id.
            if (("id").equals(columnInfo.columnName)) {
                sql = sql + " UNIQUE";
            }

            if (i == (columns.size() - 1)) {
                sql = sql + ");";
            } else {
                sql = sql + ", ";
            }
        }

        return sql;
    }

    /**
     * Returns true when sqlite_master lists a table with exactly this name. The cursor is closed
     * in finally on both return paths, and a query error propagates to the caller.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        StringBuilder result = new StringBuilder();
        result.append("select 1")
                .append(" from sqlite_master where type='table' and name='")
                .append(tableName).append("';");

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(result.toString(), null);
            if (cursor.moveToNext()) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * getWritableDatabase may run onCreate or onUpgrade during this call. If it throws, the error
     * is reported and database stays null, which the later methods check for.
     */
    private void openWritableDatabase() {
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(openDatabaseFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Creates an empty entity through its no-argument constructor. Each kind of failure is
     * reported and yields null, and queryAll and queryById then return null.
     */
    private Object newEntityInstance() {
        Object obj = null;
        try {
            obj = Class.forName(entityClass.getName()).newInstance();
        } catch (InstantiationException e) {
            JoinPoint joinPoint = Factory.makeJP(instantiationFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            JoinPoint joinPoint = Factory.makeJP(accessFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            JoinPoint joinPoint = Factory.makeJP(classNotFoundFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Class.toString gives e.g. "class java.lang.String" or "int", so both boxed and primitive
     * ints map to INTEGER. Any other type falls back to TYPE_STRING, is stored as VARCHAR(50), and
     * is read back through readColumn.
     */
    private int columnType(Field field) {
        int type = 0;  // 默认用string类型
        String typename = field.getType().toString();
        if (typename.endsWith("String")) {

            type = TYPE_STRING;
        } else if (typename.endsWith("int") || typename.endsWith("Integer")) {

            type = TYPE_INTEGER;
        }
        return type;
    }

    /**
     * Value for a TYPE_STRING field. A NULL cell gives null for object fields. For a primitive
     * field the null check is skipped, so getLong yields 0 and Boolean.valueOf(null) yields false.
     * Booleans are parsed from the text insert stored, so true is saved as "true" and read back as
     * true, and any other text reads back as false.
     */
    private Object readColumn(Field field, Cursor c, int columnIndex) {
        Class<?> type = field.getType();
        if (c.isNull(columnIndex) && !type.isPrimitive()) {
            return null;
        }
        if (type == long.class || type == Long.class) {
            return c.getLong(columnIndex);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(c.getString(columnIndex));
        }
        return c.getString(columnIndex);
    }

    /**
     * Derives the table name and the column list from the class. Example: com.example.Song with
     * fields id (String), state (int) and serialVersionUID gives table "Song" with columns id and
     * state.
     */
    private void initFields(Class mMirrorClass) {

        entityClass = mMirrorClass;
        //get class defined mMirrorFields
        declaredFields = new Field[mMirrorClass.getDeclaredFields().length];
        for (int i = 0; i < entityClass.getDeclaredFields().length; i++) {
            declaredFields[i] = entityClass.getDeclaredFields()[i];
        }
        // Replacing the dots and splitting keeps only the last segment, so a nested class such as
        // a.b.Outer$Inner gives the table name "Outer$Inner".
        String fullClassName = mMirrorClass.getName();

        //replace Delimit from . to &
        fullClassName = fullClassName.replace(".", "&");
        // split String into String[] by &
        String[] classNames = fullClassName.split("&");
        //get Length of package path
        int length = classNames.length;
        // make Class Name as Table Name
        tableName = classNames[length - 1];


        columns = new ArrayList<ColumnInfo>();

        // traverse Fields, put every filed to columnInfo
        for (int i = 0; i < declaredFields.length; i++) {
            Field f = declaredFields[i];
            if (!f.isSynthetic()) {
                ColumnInfo columnInfo = new ColumnInfo();
                columnInfo.type = columnType(f);
                columnInfo.columnName = f.getName();

                // These names never become columns. insert skips the same names in the same order,
                // which keeps its bound values lined up with this list, so the two filters must
                // change together.
                if (("$change").equals(columnInfo.columnName)
                        || ("serialVersionUID").equals(columnInfo.columnName) || ("isSelect").equals(columnInfo.columnName)) {
                    continue;
                }
                // 过滤CREATOR 字段
                if (("CREATOR").equals(f.getName())) {
                    continue;
                }
                columns.add(columnInfo);
            }
        }
    }

    /**
     * Applies the given column values to the entity-table row whose id matches after resolveId. It
     * returns silently on null values, an empty id or no database. Only the entity table changes,
     * not the record table.
     */
    public void update(String s, ContentValues values) {
        if (values == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (database == null) {
            return;
        }

        try {
            database.update(tableName, values, "id=?", new String[]{resolveId(s)});
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(updateFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    // 更新名字
    public void updateName(String s, String name) {
        // Changes only the name column of the shared record table. The id is matched exactly as
        // passed, so the caller supplies the already resolved key.
        if (s == null) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (database == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("name", name);
            database.update(FileTable.tableName, values, "id=?", new String[]{s});
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(updateNameFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Stores the enum's ordinal in the record table, e.g. a state with ordinal 2 writes state = 2.
     * The readers turn it back with fromOrdinal, so reordering the enum changes the meaning of
     * saved rows. The id is used as passed, without resolveId.
     */
    public void updateState(String s, FileDownloadState.state state) {
        if (database == null) {
            return;
        }
        try {
            String sql = "UPDATE " + FileTable.tableName + " set state = " + state.ordinal() + " where id = ? ";
            database.execSQL(sql, new Object[]{s});
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(updateStateFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Writes the entity to its own table, then writes a matching row into the record table, and
     * returns that row as a DownloadTask. Both statements use INSERT OR REPLACE, so saving an
     * entity whose resolved id already exists replaces the earlier rows. Returns null when there
     * are no columns, no database, or either statement throws.
     */
    public DownloadTask insert(Object entity) {

        if (columns == null) {
            return null;
        }
        if (database == null) {
            return null;
        }

        // For columns id and state this builds "INSERT OR REPLACE INTO Song(id, state)values(? , ?
        // );", with one placeholder per column.
        String sql = "INSERT OR REPLACE INTO " + tableName;
        for (int i = 0; i < columns.size(); i++) {

            if (i == 0) {
                sql = sql + "(";
            }

            ColumnInfo columnInfo = columns.get(i);
            sql = sql + columnInfo.columnName;

            if (i == (columns.size() - 1)) {
                sql = sql + ")";
            } else {
                sql = sql + ", ";
            }
        }

        sql = sql + "values";

        for (int i = 0; i < columns.size(); i++) {

            if (i == 0) {
                sql = sql + "(";
            }

            sql = sql + "? ";

            if (i == (columns.size() - 1)) {
                sql = sql + ");";
            } else {
                sql = sql + ", ";
            }
        }

        // Values are collected in declaredFields order with the same skips as initFields, so the
        // n-th value binds to the n-th column.
        ArrayList<String> paramsList = new ArrayList<String>();

        // These three feed buildRecord. tag takes the value of the entity's url field.
        String id = "";
        String tag = "";
        String name = "";

        for (int i = 0; i < declaredFields.length; i++) {
            Field f = declaredFields[i];
            if (!f.isSynthetic()) {
                f.setAccessible(true);
                try {
                    if (("$change").equals(f.getName()) || ("serialVersionUID").equals(f.getName()) || ("isSelect").equals(f.getName())) {
                        continue;
                    }

                    // 过滤CREATOR 字段
                    if (("CREATOR").equals(f.getName())) {
                        continue;
                    }

                    // Every value is bound as text via String.valueOf, so an int is stored as its
                    // decimal digits; a null field is bound as NULL.
                    Object raw = f.get(entity);
                    String value = raw == null ? null : String.valueOf(raw);

                    // The stored id is the resolved one, e.g. "file1" becomes "file1u42" for user
                    // u42. The same key goes into the record table, so later lookups must resolve
                    // the id the same way.
                    if (("id").equals(f.getName())) {
                        id = resolveId(String.valueOf(raw));
                        value = id;
                    }

                    if (("url").equals(f.getName())) {
                        tag = value;
                    }

                    if (("name").equals(f.getName())) {
                        name = value;
                    }

                    paramsList.add(value);
                } catch (IllegalAccessException e) {
                    // the failure is reported twice, through two join points
                    JoinPoint joinPoint = Factory.makeJP(fieldReadFailure, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    JoinPoint reportJoinPoint = Factory.makeJP(fieldReadReportFailure, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(reportJoinPoint);
                    LoggerAspectJ.getInstance().logException(reportJoinPoint);
                    e.printStackTrace();
                }
            }
        }

        // Copied into an array because execSQL takes its bind arguments as an array.
        String[] params = new String[paramsList.size()];
        for (int i = 0; i < paramsList.size(); i++) {
            params[i] = paramsList.get(i);
        }
        DownloadTask record;
        try {
            database.execSQL(sql, params);
            // The record is built only after the entity row is written, so a failed first
            // statement adds nothing to the record table.
            record = buildRecord(id, tag, name);
            // Column mapping: id takes taskId, url takes the tag (the entity's url), name takes
            // fileName, business_name takes the directory (the entity table name), timeStamp takes
            // the task's url property holding the insert time, state takes the ordinal of init,
            // and targetPath takes filePath.
            sql = "INSERT OR REPLACE INTO " + FileTable.tableName + " (id, url, name, business_name, timeStamp, state, targetPath) " +
                    "values(?, ?, ?, ?, ?, ?, ?)";
            database.execSQL(sql, new String[]{record.getTaskId(), record.getTag(), record.getFileName(),
                    record.getDirectory(), record.getUrl(), String.valueOf(record.getState().ordinal()), record.getFilePath()});
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(insertFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return null;
        }
        return record;
    }

    /**
     * Builds the record for the entity just saved. The directory is the entity table name, the
     * file path comes from FileOperateManager for that name, the url property holds the current
     * time as text, and the state starts at init.
     */
    private DownloadTask buildRecord(String id, String tag, String name) {
        DownloadTask task = new DownloadTask();
        task.setTaskId(id);
        task.setTag(tag);
        task.setFileName(name);
        task.setDirectory(tableName);
        task.setFilePath(FileOperateManager.getInstance(context).getFilePath(tableName));
        // The insert time is formatted with 24-hour hours.
        task.setUrl(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        task.setState(FileDownloadState.state.init);
        return task;
    }

    /**
     * Resolves the id first, then removes the row with that key from the entity table and then
     * from the record table. If the first delete throws, the second one does not run.
     */
    public void delete(String s) {
        s = resolveId(s);
        if (database == null) {
            return;
        }
        try {
            String sql = "delete from " + tableName + " where id = ?";
            database.execSQL(sql, new String[]{s});
            sql = "delete from " + FileTable.tableName + " where id = ?";
            database.execSQL(sql, new String[]{s});
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(deleteFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Runs buildCreateTableSql inside a transaction, and the constructor calls it on every
     * construction. Once the table exists, execSQL throws, the error is reported, and the
     * transaction ends without being marked successful. If database is null, beginTransaction
     * throws a NullPointerException that the same catch reports, and the finally block skips
     * endTransaction.
     */
    public void createTable() {
        try {
            database.beginTransaction();
            String sql = buildCreateTableSql();
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(transactionExecFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(endTransactionFailure, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                }
            }
        }
    }

    /**
     * SQLiteOpenHelper calls this when the database file is first created. It creates only the
     * shared record table, while the entity tables come from createTable.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            db.beginTransaction();
            String sql = FileTable.createSql;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(createTableFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran. After an error it rolls
            // the transaction back.
            db.endTransaction();
        }
    }

    /**
     * Ignores both version numbers and only creates the record table when it is missing. Existing
     * tables and rows are kept.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

        if (!tableExists(db, FileTable.tableName)) {
            onCreate(db);
        }
    }

    /**
     * Closes the handle opened by the constructor. The field keeps its reference afterwards.
     */
    public void closeDatabase() {
        database.close();
    }

    /**
     * Entity table name, the same value buildRecord stores as the record's directory.
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Reads every row of the entity table into new entity instances. Returns null when there is no
     * database or an instance cannot be created, even if earlier rows were already read, and an
     * empty table gives an empty list. If reading fails, the error is reported and the rows built
     * so far are returned.
     */
    public List<Object> queryAll() {

        if (database == null) {
            return null;
        }
        List<Object> result = new ArrayList<Object>();

        String sql = "SELECT * FROM " + tableName;

        Cursor c = null;
        try {
            c = database.rawQuery(sql, null);

            while (c.moveToNext()) {

                Object obj = newEntityInstance();

                if (obj == null) {
                    return null;
                }

                // failures while filling the entity are reported here and again by the outer handlers
                try {
                    for (int i = 0; i < declaredFields.length; i++) {

                        Field f = declaredFields[i];

                        if (!f.isSynthetic()) {
                            f.setAccessible(true);
                            // Each field is matched to a column by its own name. A field with no
                            // such column gets index -1 and keeps its default value. Integer
                            // fields are read with getInt, and all other fields go through
                            // readColumn.
                            if (columnType(f) == TYPE_STRING) {
                                int columnIndex = c.getColumnIndex(f.getName());
                                if (columnIndex >= 0) {
                                    f.set(obj, readColumn(f, c, columnIndex));
                                }
                            } else if (columnType(f) == TYPE_INTEGER) {
                                int columnIndex = c.getColumnIndex(f.getName());
                                if (columnIndex >= 0) {
                                    f.set(obj, c.getInt(columnIndex));
                                }
                            }
                        }
                    }
                    result.add(obj);
                } catch (IllegalAccessException e) {
                    JoinPoint joinPoint = Factory.makeJP(queryFieldSetFailure, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    throw e;
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(queryRowSetFailure, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    throw e;
                }

            }
        } catch (IllegalAccessException e) {
            JoinPoint joinPoint = Factory.makeJP(queryFieldAccessFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(queryRowReadFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }  finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(queryCloseFailure, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                }
            }
        }
        return result;
    }

    /**
     * Loads one entity by its resolved id. Returns null when there is no database, the instance
     * cannot be created, or no row matches. If filling the fields throws, the error is reported
     * and the instance is returned with the fields set so far.
     */
    public Object queryById(String s) {

        s = resolveId(s);
        if (database == null) {
            return null;
        }
        Object obj = newEntityInstance();

        if (obj == null) {
            return null;
        }
        String sql = "SELECT * FROM " + tableName + " where id = ?";
        Cursor c = null;
        try {
            c = database.rawQuery(sql, new String[]{s});


            if (c.moveToNext()) {

                for (int i = 0; i < declaredFields.length; i++) {

                    Field f = declaredFields[i];

                    if (!f.isSynthetic()) {
                        f.setAccessible(true);
                        if (columnType(f) == TYPE_STRING) {
                            int columnIndex = c.getColumnIndex(f.getName());
                            if (columnIndex >= 0) {
                                f.set(obj, readColumn(f, c, columnIndex));
                            }
                        } else if (columnType(f) == TYPE_INTEGER) {
                            int columnIndex = c.getColumnIndex(f.getName());
                            if (columnIndex >= 0) {
                                f.set(obj, c.getInt(columnIndex));
                            }
                        }
                    }
                }
            } else {
                obj = null;
            }
        } catch (IllegalAccessException e) {
            JoinPoint joinPoint = Factory.makeJP(findByIdAccessFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(findByIdRowFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }  finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(findByIdCloseFailure, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                }
            }
        }

        return obj;
    }

    /**
     * Looks up the record-table row for an entity by taking the value of its field named id and
     * resolving it as insert did. It then reads the row by column position. Returns null when
     * there is no database, no row matches, or the query fails.
     */
    public DownloadTask findRecordByEntity(Object entity) {

        if (database == null) {
            return null;
        }

        DownloadTask result = null;

        // get id from entity
        String id = "";
        // If reading the id field fails, the error is reported and id stays empty before resolveId
        // runs.
        for (int i = 0; i < declaredFields.length; i++) {

            Field field = declaredFields[i];

            if (!field.isSynthetic()) {

                field.setAccessible(true);

                if ("id".equals(field.getName())) {
                    try {
                        id = field.get(entity).toString();
                    } catch (IllegalAccessException e) {
                        JoinPoint joinPoint = Factory.makeJP(findByEntityIdFailure, this, null, e);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        LoggerAspectJ.getInstance().logException(joinPoint);
                        e.printStackTrace();
                    }
                }
            }
        }
        id = resolveId(id);

        // find by id
        String sql = "SELECT * FROM " + FileTable.tableName + " where id = ? ";

        Cursor c = null;
        try {

            c = database.rawQuery(sql, new String[]{id});

            // Column positions follow FileTable.createSql. Position 4 is timeStamp, which goes
            // into the task's url property, mirroring what insert wrote there.
            if (c.moveToNext()) {
                result = new DownloadTask();
                result.setTaskId(c.getString(0));
                result.setTag(c.getString(1));
                result.setFileName(c.getString(2));
                result.setDirectory(c.getString(3));
                result.setUrl(c.getString(4));
                result.setState(FileDownloadState.fromOrdinal(c.getInt(5)));
                result.setFilePath(c.getString(6));
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(findByEntityQueryFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(findByEntityCloseFailure, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                }
            }
        }

        return result;
    }

    /**
     * Same lookup as findRecordByEntity, but from an id passed in directly. resolveId runs first,
     * and an id that already ends with the suffix is kept as it is. Returns null when there is no
     * database, no row matches, or the query fails.
     */
    public DownloadTask findRecordById(String id) {

        id = resolveId(id);
        if (database == null) {
            return null;
        }

        DownloadTask result = null;

        String sql = "SELECT * FROM " + FileTable.tableName + " where id = ? ";
        Cursor c = null;
        try {

            c = database.rawQuery(sql, new String[]{id});

            if (c.moveToNext()) {
                result = buildDownloadRecord(c);
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(findRecordFailure, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(findRecordCloseFailure, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                }
            }
        }

        return result;
    }

    /**
     * Maps one record-table row to a DownloadTask by column position, reversing the second
     * statement in insert. The stored state ordinal goes back through fromOrdinal.
     */
    private DownloadTask buildDownloadRecord(Cursor c) {
        DownloadTask task = new DownloadTask();
        task.setTaskId(c.getString(0));
        task.setTag(c.getString(1));
        task.setFileName(c.getString(2));
        task.setDirectory(c.getString(3));
        task.setUrl(c.getString(4));
        task.setState(FileDownloadState.fromOrdinal(c.getInt(5)));
        task.setFilePath(c.getString(6));
        return task;
    }
}
