/*
 * Provides one process-wide greenDAO DaoMaster and DaoSession for the database named RSTORAGE_DB,
 * opened lazily. The instance is built when the class loads, and its constructor calls initialize,
 * which does nothing, so no database is opened then. getSession calls getDaoMaster, which opens a
 * writable database through a new OpenHelper. That helper gets its context from RstorageContext,
 * which init fills with the Application, so init must run first. release closes the helper and
 * drops the session, and the next getSession opens everything again.
 */
package com.iflytek.rstorage;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.rstorage.gen.DaoMaster;
import com.iflytek.rstorage.gen.DaoSession;
import com.iflytek.rstorage.repository.RstorageContext;

/**
 * Android数据库管理器<br/>
 * 数据库管理<br/>
 * 支持单例<br/>
 */
@SuppressWarnings("all")
public class RstorageDatabase {
    private static final String DB_NAME = "RSTORAGE_DB";
    private static final RstorageDatabase instance = new RstorageDatabase();
    private DaoMaster daoMaster;
    private DaoMaster.OpenHelper openHelper;
    private DaoSession session;

    public static RstorageDatabase getInstance() {
        return instance;
    }

    private RstorageDatabase() {
        initialize();
    }

    /**
     * daoMaster is cleared with the helper, so getSession after release reopens the database.
     */
    public void release() {
        closeHelper();
        closeSession();
    }

    public void closeSession() {
        if (session != null) {
            // Clears the session's identity scope before dropping it, so cached entities are not
            // reused by a later session.
            session.clearIdentity();
            session = null;
        }
    }

    public void closeHelper() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
            daoMaster = null;
        }
    }

    public void initialize() {
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // The helper is stored in the field so closeHelper can close it later.
            SQLiteOpenHelper helper = openHelper = new DaoMaster.OpenHelper(RstorageContext.getContext(), DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getSession() {
        if (session == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            session = daoMaster.newSession();
        }
        return session;
    }

    public void init(Application application) {
        RstorageContext.setApplication(application);
    }
}
