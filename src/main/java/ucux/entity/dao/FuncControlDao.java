/*
 * Persists FuncControl records, each holding GID and FuncID numbers and two optional URL strings,
 * in the FUNC_CONTROL table for greenDAO's AbstractDao. createTable defines five columns whose
 * order matches the Properties ordinals. bindValues writes an entity into statement parameters 1
 * to 5, and readEntity reads the same columns back from a cursor at a given offset. After an
 * insert, updateKeyAfterInsert stores the generated row id so getKey and hasKey see it.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.FuncControl;

/**
 * DAO for table "FUNC_CONTROL".
 */
public class FuncControlDao extends AbstractDao<FuncControl, Long> {

    public static final String TABLENAME = "FUNC_CONTROL";

    /**
     * Properties of entity FuncControl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * GID and FuncID are primitive longs held in NOT NULL columns, while SysUrl and CustomUrl
         * are Strings that may be null.
         */
        public final static Property GID = new Property(1, long.class, "GID", false, "GID");
        public final static Property FuncID = new Property(2, long.class, "FuncID", false, "FUNC_ID");
        public final static Property SysUrl = new Property(3, String.class, "SysUrl", false, "SYS_URL");
        public final static Property CustomUrl = new Property(4, String.class, "CustomUrl", false, "CUSTOM_URL");
    }


    public FuncControlDao(DaoConfig config) {
        super(config);
    }

    public FuncControlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it a repeated call fails
        // because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"GID\" INTEGER NOT NULL,"  + //
                "\"FUNC_ID\" INTEGER NOT NULL,"  + //
                "\"SYS_URL\" TEXT,"  + //
                "\"CUSTOM_URL\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FuncControl entity) {
        // Clearing first means a skipped URL or id binds as NULL rather than an earlier entity's
        // value.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getGID());
        stmt.bindLong(3, entity.getFuncID());
        // A null URL stays NULL in the row, and readEntity turns it back into null.
        String sysUrl_ = entity.getSysUrl();
        if (sysUrl_ != null) {
            stmt.bindString(4, sysUrl_);
        }
        String customUrl_ = entity.getCustomUrl();
        if (customUrl_ != null) {
            stmt.bindString(5, customUrl_);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FuncControl entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getGID());
        stmt.bindLong(3, entity.getFuncID());
        String sysUrl_ = entity.getSysUrl();
        if (sysUrl_ != null) {
            stmt.bindString(4, sysUrl_);
        }
        String customUrl_ = entity.getCustomUrl();
        if (customUrl_ != null) {
            stmt.bindString(5, customUrl_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the base offset, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FuncControl readEntity(Cursor cursor, int offset) {
        FuncControl entity = new FuncControl();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FuncControl entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGID(cursor.getLong(offset + 1));
        // Offsets follow the Properties ordinals, e.g. FuncID with ordinal 2 is read at offset + 2
        // after being bound to parameter 3.
        entity.setFuncID(cursor.getLong(offset + 2));
        entity.setSysUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FuncControl entity, long rowId) {
        // rowId is the key SQLite generated for the insert; keeping it on the entity lets later
        // calls address this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FuncControl entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FuncControl entity) {
        // A null id means not yet inserted; an id set by hand before insert also makes this true.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
