/*
 * Maps SaveData objects to rows of the SAVE_DATA table and back for greenDAO. Properties fixes
 * each field's column index, and the bind and read methods rely on it: a statement parameter is
 * the column index plus one, and a cursor position is the offset plus the column index. DaoMaster
 * calls createTable and dropTable; the rest are greenDAO callbacks used on insert, update and
 * load.
 */
package com.iflytek.rstorage.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.rstorage.entity.SaveData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the SAVE_DATA table.
 */
public class SaveDataDao extends AbstractDao<SaveData, Long> {

    public static final String TABLENAME = "SAVE_DATA";

    /**
     * Columns of the SAVE_DATA table.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 must match the column order in createTable and the offsets in
         * readEntity; _id is the only primary key and is null until the row is inserted.
         */
        public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public static final Property typeProperty = new Property(1, int.class, "type", false, "TYPE");
        public static final Property timestampProperty = new Property(2, long.class, "timestamp", false, "TIMESTAMP");
        public static final Property levelProperty = new Property(3, String.class, "level", false, "LEVEL");
        public static final Property dataProperty = new Property(4, String.class, "data", false, "DATA");
        public static final Property tagProperty = new Property(5, String.class, "tag", false, "TAG");
        public static final Property appVersionProperty = new Property(6, String.class, "appVersion", false, "APP_VERSION");
        public static final Property otherInfoProperty = new Property(7, String.class, "otherInfo", false, "OTHER_INFO");
    }

    public SaveDataDao(DaoConfig config) {
        super(config);
    }

    public SaveDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists;
        // OpenHelper.onCreate passes false because a new database has no tables yet.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SAVE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"TIMESTAMP\" INTEGER NOT NULL ," +
                "\"LEVEL\" TEXT," +
                "\"DATA\" TEXT," +
                "\"TAG\" TEXT," +
                "\"APP_VERSION\" TEXT," +
                "\"OTHER_INFO\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAVE_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SaveData entity) {
        // Clearing first matters because the statement is reused: a null id or text skips its
        // bind, and that parameter must then be NULL rather than the previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getTimestamp());
        bindString(stmt, 4, entity.getLevel());
        bindString(stmt, 5, entity.getData());
        bindString(stmt, 6, entity.getTag());
        bindString(stmt, 7, entity.getAppVersion());
        bindString(stmt, 8, entity.getOtherInfo());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SaveData entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getTimestamp());
        // Binds the same way as the DatabaseStatement version: text i goes to parameter 4 + i,
        // e.g. index 2, the tag, goes to parameter 6.
        String[] texts = {entity.getLevel(), entity.getData(), entity.getTag(), entity.getAppVersion(), entity.getOtherInfo()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(4 + i, texts[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SaveData readEntity(Cursor cursor, int offset) {
        SaveData entity = new SaveData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SaveData entity, int offset) {
        // Id and text columns are checked for NULL; TYPE and TIMESTAMP are NOT NULL in the schema,
        // so they are read directly.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOtherInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(SaveData entity, long rowId) {
        // Writes the key SQLite generated back into the entity, so a later update or delete can
        // find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SaveData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SaveData entity) {
        // An entity counts as stored only once it has an id, which updateKeyAfterInsert sets.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
