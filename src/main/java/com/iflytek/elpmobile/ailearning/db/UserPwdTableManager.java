/*
 * Keeps saved login passwords per account name and login type in a userpwd table with columns
 * user, type, pwd and encry. savePwd runs the password through the JNI encryptor, removes any row
 * for the same user and type, then inserts a new row flagged encry=1. getPwd reads the first
 * matching row and decrypts only when encry is 1, so rows without that flag come back as stored.
 * The schema methods create, recreate or migrate the table along the same paths as the post table.
 * getUsersByType lists the account names saved for one login type.
 */
package com.iflytek.elpmobile.ailearning.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.aixue.log.JniUtils;
import com.iflytek.elpmobile.ailearning.manager.DBManager;
import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import com.iflytek.elpmobile.ailearning.db.DbSchemas.ColumnSchemas.UserPwdColumns;
import com.iflytek.elpmobile.ailearning.db.DbSchemas.TableSchemas.UserPwdTable;

/**
 * 用户密码数据库操作
 */
public class UserPwdTableManager implements TableManager, UserPwdTable, UserPwdColumns {

    private DBManager dbManager;
    private static final String TAG = "UserPwdTableManager";

    /**
     * Bound in order account name then login type; used by deletePwd, hasPwd and getPwd.
     */
    private static final String WHERE_USER_TYPE = "user =? and type =? ";

    private static final String LIKE_USER_PREFIX = "user like ";

    public UserPwdTableManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * 解密数据库中经jni加密的密码
     *
     * @param pwd 数据库中的密码
     */
    private String decryptPwd(String pwd) {
        // Null or empty input is returned unchanged without reaching JNI, so getPwd can return
        // null when no row was found.
        if (TextUtils.isEmpty(pwd)) {
            return pwd;
        }

        return JniUtils.jniDecryptPwd(pwd);
    }

    private String encryptPwd(String pwd) {
        // An empty password is stored unchanged yet still flagged encry=1; on read, decryptPwd
        // returns it unchanged.
        if (TextUtils.isEmpty(pwd)) {
            return pwd;
        }

        return JniUtils.jniEncryptPwd(pwd);
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "UserPwdTableManager createTable");
        // There is no catch, so an SQLException reaches the caller after the rollback.
        db.beginTransaction();
        try {
            String sql = "CREATE TABLE userpwd (user TEXT,type TEXT,pwd TEXT,encry TINYINT);";
            System.out.println(sql);
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "UserPwdTableManagerrecreat table");
        // On success the table exists with the current schema. An SQLException is logged and the
        // whole transaction rolls back, including the drop.
        db.beginTransaction();
        try {
            if (BaseDBManager.tableExists(db, "userpwd")) {
                Logger.log(TAG, "drop table");
                db.execSQL("DROP TABLE userpwd;");
            }

            String sql = "CREATE TABLE userpwd (user TEXT,type TEXT,pwd TEXT,encry TINYINT);";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (SQLException se) {
            Logger.log(TAG, "Error while recreating table - " + se);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("BaseDBManager", "UserPwdTableManager upgradeTable");
        // A missing table is created, a table with no first row is recreated, and a table with
        // data has the columns it shares with COLUMNS copied through a renamed temp table. The
        // method returns false on every path.
        if (BaseDBManager.tableExists(db, "userpwd")) {
            Cursor cur = db.rawQuery("SELECT * FROM userpwd LIMIT 1;", null);
            try {
                if (cur != null && cur.moveToNext()) {
                    StringBuilder cols = new StringBuilder();
                    for (String col : UserPwdTable.COLUMNS) {
                        if (cur.getColumnIndex(col) > -1) {
                            cols.append(",");
                            cols.append(col);
                        }
                    }

                    if (cols.length() > 0) {
                        cols.delete(0, 1);
                        db.beginTransaction();
                        try {
                            Logger.log(TAG, "Import old data - begin");
                            db.execSQL("ALTER TABLE userpwd RENAME TO userpwd_tmp;");
                            String sql = "CREATE TABLE userpwd (user TEXT,type TEXT,pwd TEXT,encry TINYINT);";
                            db.execSQL(sql);

                            String importSql = "INSERT INTO userpwd (" + cols.toString()
                                    + ") " + "SELECT " + cols.toString() + " FROM userpwd_tmp;";
                            Logger.log(TAG, "importSql: " + importSql);
                            db.execSQL(importSql);
                            db.execSQL("DROP TABLE userpwd_tmp;");
                            Logger.log(TAG, "Import old data - done ");
                            db.setTransactionSuccessful();
                        } catch (SQLException se) {
                            Logger.log(TAG, "Error occurs while upgrading - " + se);
                        } finally {
                            db.endTransaction();
                        }
                    }
                } else {
                    Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                    dropTable(db);
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        } else {
            createTable(db);
        }
        return false;
    }

    /**
     * 删除帐号密码信息
     */
    public int deletePwd(String accountName, String netClass) {
        // Calls deleteWithArgs once per matching row, and each call uses the same clause, so the
        // first call removes every match. The method returns 1 whatever happens, and exceptions,
        // including a null cursor, are printed rather than thrown.
        String whereClause = WHERE_USER_TYPE;
        String[] whereArgs = new String[]{accountName, netClass};
        Cursor cursor = dbManager.queryColumns("userpwd", null, whereClause, whereArgs, null);

        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                dbManager.deleteWithArgs("userpwd", whereClause, whereArgs);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 1;
    }

    /**
     * 保存帐号对应密码
     */
    public int savePwd(String accountName, String pwd, String netClass) {
        // Existence depends only on user and type, and is checked before the password is
        // encrypted.
        boolean hasExisted = hasPwd(accountName, netClass);
        pwd = encryptPwd(pwd);
        ContentValues values = new ContentValues();
        values.put("user", accountName);
        values.put("pwd", pwd);
        values.put("type", netClass);
        // This flag is what makes getPwd decrypt the value on read.
        values.put("encry", 1);

        // Deleting before inserting leaves at most one row per user and type pair when writes go
        // through savePwd.
        if (hasExisted) {
            deletePwd(accountName, netClass);
        }

        // Returns whatever insert2 reports for the new row.
        int rid = dbManager.insert2("userpwd", values);
        return rid;
    }

    /**
     * 判断用户是否保存过密码
     */
    public boolean hasPwd(String accountName, String netClass) {
        boolean hasPwd = false;
        // Fetches only the user column. The result is true when any row matches, and a null cursor
        // gives false.
        Cursor cur = dbManager.queryColumns("userpwd", new String[]{"user"}, WHERE_USER_TYPE,
                new String[]{accountName, netClass}, null);
        if (cur != null) {
            if (cur.getCount() > 0) {
                hasPwd = true;
            }
            cur.close();
        }

        return hasPwd;
    }

    /**
     * 根据登录类型获得用户列表
     */
    public List<String> getUsersByType(String netClass) {
        // Returns the account names in cursor order, and an empty list when none match.
        Cursor cursor = null;
        List<String> userNames = new ArrayList<String>();
        String whereClause = "type =? ";

        cursor = dbManager.queryColumns("userpwd", new String[]{"user"}, whereClause,
                new String[]{netClass}, null);
        while (cursor.moveToNext()) {
            userNames.add(cursor.getString(cursor.getColumnIndex("user")));
        }
        cursor.close();
        return userNames;
    }

    /**
     * 根据用户名和登录类型获得密码
     */
    public String getPwd(String user, String netClass) {
        // pwd stays null and isEntry stays 0 unless a row is read, so a missing row or a failed
        // query returns null without decrypting.
        String pwd = null;
        Cursor cur = null;
        int isEntry = 0;
        try {
            String whereClause = WHERE_USER_TYPE;
            String[] whereArgs = new String[]{user, netClass};

            cur = dbManager.queryColumns("userpwd", null, whereClause, whereArgs, null);

            // When several rows match, only the first is used.
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                pwd = cur.getString(cur.getColumnIndex("pwd"));
                isEntry = cur.getInt(cur.getColumnIndex("encry"));
            }
        } catch (Exception e) {
            // 查询失败时返回已读到的结果
        } finally {
            try {
                if (cur != null) {
                    cur.close();
                }
            } catch (Exception e) {
                // 关闭失败时忽略
            }
        }

        // Any row whose encry is not 1 is returned as stored.
        if (isEntry == 1) {
            return decryptPwd(pwd);
        } else {
            return pwd;
        }
    }
}
