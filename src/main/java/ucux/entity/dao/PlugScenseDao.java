/*
 * Maps PlugScense objects to the four-column PLUG_SCENSE SQLite table for greenDAO's AbstractDao.
 * A long key, SCENSE_ID, is followed by three nullable text columns. The binders place each value
 * at its Properties ordinal plus one, and readEntity reads it at the cursor offset plus its
 * ordinal, so the DDL, Properties, binders and reader must list columns in the same order.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.PlugScense;

/**
 * DAO for table "PLUG_SCENSE".
 */
public class PlugScenseDao extends AbstractDao<PlugScense, Long> {

    public static final String TABLENAME = "PLUG_SCENSE";

    /**
     * Properties of entity PlugScense.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * SCENSE_ID is the primary key (true flag) at ordinal 0; the three text properties follow
         * at ordinals 1 to 3 and match parameters 2 to 4.
         */
        public final static Property ScenseID = new Property(0, long.class, "ScenseID", true, "SCENSE_ID");
        public final static Property PItems = new Property(1, String.class, "PItems", false, "PITEMS");
        public final static Property MItems = new Property(2, String.class, "MItems", false, "MITEMS");
        public final static Property Props = new Property(3, String.class, "Props", false, "PROPS");
    }


    public PlugScenseDao(DaoConfig config) {
        super(config);
    }

    public PlugScenseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SCENSE_ID as INTEGER PRIMARY KEY is SQLite's row id; the text columns have no NOT NULL
        // constraint because a null string is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"SCENSE_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"PITEMS\" TEXT,"  + //
                "\"MITEMS\" TEXT,"  + //
                "\"PROPS\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlugScense entity) {
        stmt.clearBindings();
        // The primitive key is always bound, so an insert stores the entity's own ScenseID, even
        // 0, as the row id.
        stmt.bindLong(1, entity.getScenseID());
        String pItems_ = entity.getPItems();
        // Skipping a null leaves the parameter NULL, because clearBindings has just reset every
        // parameter.
        if (pItems_ != null) {
            stmt.bindString(2, pItems_);
        }
        String mItems_ = entity.getMItems();
        if (mItems_ != null) {
            stmt.bindString(3, mItems_);
        }
        String props_ = entity.getProps();
        if (props_ != null) {
            stmt.bindString(4, props_);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlugScense entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getScenseID());
        String pItems_ = entity.getPItems();
        if (pItems_ != null) {
            stmt.bindString(2, pItems_);
        }
        String mItems_ = entity.getMItems();
        if (mItems_ != null) {
            stmt.bindString(3, mItems_);
        }
        String props_ = entity.getProps();
        if (props_ != null) {
            stmt.bindString(4, props_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public PlugScense readEntity(Cursor cursor, int offset) {
        PlugScense entity = new PlugScense();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Reads columns offset + 0 to offset + 3. Each text column is tested with isNull so that a
     * NULL in the table becomes a null field, not an empty string.
     */
    @Override
    public void readEntity(Cursor cursor, PlugScense entity, int offset) {
        entity.setScenseID(cursor.getLong(offset + 0));
        entity.setPItems(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMItems(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProps(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * Stores the row id SQLite reports after an insert as ScenseID and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(PlugScense entity, long rowId) {
        entity.setScenseID(rowId);
        return rowId;
    }
    
    /**
     * The key is a primitive, so the result is null only for a null entity.
     */
    @Override
    public Long getKey(PlugScense entity) {
        if(entity != null) {
            return entity.getScenseID();
        } else {
            return null;
        }
    }

    /**
     * Calling this always throws UnsupportedOperationException.
     */
    @Override
    public boolean hasKey(PlugScense entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
