/*
 * Records exported error-topic files per student in their own SQLite table and reads them back.
 * createTable builds the table, while upgradeTable only creates it when it is missing, so an
 * existing table keeps its rows and columns. insertExport stores a title, time and path under the
 * current student id, and queryExports returns that student's rows newest first. Exceptions caught
 * during table creation and insertion are passed as join points to ExceptionAspectJ and
 * LoggerAspectJ.
 */
package com.iflytek.elpmobile.ailearning.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.ailearning.manager.DBManager;
import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ErrorTopicExportManager implements TableManager , DbSchemas.ColumnSchemas.ErrorTopicExportColumns
        ,DbSchemas.TableSchemas.ErrorTopicExportTable {




    private DBManager dbManager;

    public ErrorTopicExportManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("ErrorTopicExportManager", "createTable run");
        db.beginTransaction();
        try {
            // _id autoincrements, so later inserts get larger ids; the descending sort in
            // queryExports relies on this for newest-first order.
            db.execSQL("CREATE TABLE ErrorTopicExportCacheTable ( _id INTEGER PRIMARY KEY autoincrement, _userid VARCHAR(50),title VARCHAR(50),time VARCHAR(50), path VARCHAR(100));");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(createJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int currentVersion) {
        // Only a missing table is handled; an existing one is left as it is, whatever the old
        // version was, and the result is false either way.
        if (!BaseDBManager.tableExists(db, "ErrorTopicExportCacheTable")) {
            createTable(db);
        }
        return false;
    }

    public void insertExport(String title, String time, String path){
        try {
            String sql = "insert into ErrorTopicExportCacheTable(_userid,title,time,path)values(?, ?, ?, ?)";
            // The owner column is filled from the current student id at call time, so exports stay
            // separated per student and queryExports finds only those made under the same id.
            dbManager.execSqlWithArgs(sql, new String[]{UserManager.getInstance().getStudentUserId(), title, time, path});
        }catch (Exception e){
            JoinPoint joinPoint = Factory.makeJP(insertJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            e.printStackTrace();
        }
    }

    /**
     * Returns the open cursor to the caller, which owns it and has to close it.
     */
    public Cursor queryExports(){
        String sql = "SELECT * FROM ErrorTopicExportCacheTable" +
                " WHERE _userid=?" +
                " ORDER BY _id desc";
        return dbManager.rawQueryWithArgs(sql, new String[]{UserManager.getInstance().getStudentUserId()});
    }

    /*
.....................variable and static code...........................
 */
    private static JoinPoint.StaticPart createJoinPoint; // exception-handler in createTable()
    private static JoinPoint.StaticPart insertJoinPoint; // exception-handler in insertExport()
    /*
    .....................variable and static code end.................
     */
    /*
    ........................injection code........................
     */
    /**
     * Initiate exception-handler join points of this class
     */
    private static void initJoinPoints() {
        // Sets up the two static join point parts used by the catch blocks in createTable and
        // insertExport, before any instance exists.
        Factory factory = new Factory("ErrorTopicExportManager.java", ErrorTopicExportManager.class);

        createJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.db.ErrorTopicExportManager", "java.lang.Exception", "e"), 27);

        insertJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.db.ErrorTopicExportManager", "java.lang.Exception", "e"), 61);
    }
    static {
        initJoinPoints();
    }
    /*
    .....................injection code end...................
     */
}
