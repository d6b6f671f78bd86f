/*
 * Maps MPTag objects to a one-column SQLite table through greenDAO's AbstractDao. The only column,
 * TAG_ID, is both the stored value and the primary key. The static createTable and dropTable set
 * up or remove the table. bindValues writes an entity's TagID into parameter 1 of a statement, and
 * readKey and readEntity rebuild it from the cursor column at the given offset. Because TAG_ID is
 * declared INTEGER PRIMARY KEY, SQLite uses it as the rowid, so the row id an insert returns is
 * the tag id itself, and updateKeyAfterInsert stores it back.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.mp.MPTag;

/**
 * DAO for table "MPTAG".
 */
public class MPTagDao extends AbstractDao<MPTag, Long> {

    public static final String TABLENAME = "MPTAG";

    /**
     * Properties of entity MPTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset used by readEntity, and ordinal plus one is the bind
         * position in bindValues. TagID is a primitive long and is the key column.
         */
        public final static Property TagID = new Property(0, long.class, "TagID", true, "TAG_ID");
    }


    public MPTagDao(DaoConfig config) {
        super(config);
    }

    public MPTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"TAG_ID\" INTEGER PRIMARY KEY NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MPTag entity) {
        // Statements are reused between entities, so old bindings are cleared before the new one
        // is set.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTagID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MPTag entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTagID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MPTag readEntity(Cursor cursor, int offset) {
        MPTag entity = new MPTag();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MPTag entity, int offset) {
        entity.setTagID(cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MPTag entity, long rowId) {
        entity.setTagID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MPTag entity) {
        if(entity != null) {
            return entity.getTagID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MPTag entity) {
        // TagID is a primitive long with no null state to test, and this throws on every call.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
