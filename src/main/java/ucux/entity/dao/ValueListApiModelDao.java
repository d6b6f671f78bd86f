/*
 * Maps ValueListApiModel entities to and from the VALUE_LIST_API_MODEL SQLite table through
 * greenDAO's AbstractDao, which calls these hooks when it inserts, updates and loads rows. The
 * column order is fixed by the Properties ordinals 0 to 3. bindValues writes the columns to
 * statement slots 1 to 4, and readEntity reads them from cursor columns offset+0 to offset+3, so
 * both must change together with createTable. The row id is the key: SQLite assigns it on insert,
 * and updateKeyAfterInsert writes it back into the entity.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.ValueListApiModel;

/**
 * DAO for table "VALUE_LIST_API_MODEL".
 */
public class ValueListApiModelDao extends AbstractDao<ValueListApiModel, Long> {

    public static final String TABLENAME = "VALUE_LIST_API_MODEL";

    /**
     * Properties of entity ValueListApiModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals are the cursor offsets that readKey and readEntity add to offset. _id is
         * declared INTEGER PRIMARY KEY, so it is SQLite's row id.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * Name is the only nullable value column; a null name is stored as NULL and read back as
         * null.
         */
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        /**
         * Val and TypeID are primitive ints, so their columns are NOT NULL and are bound and read
         * without null checks.
         */
        public final static Property Val = new Property(2, int.class, "Val", false, "VAL");
        public final static Property TypeID = new Property(3, int.class, "TypeID", false, "TYPE_ID");
    }


    public ValueListApiModelDao(DaoConfig config) {
        super(config);
    }

    public ValueListApiModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not raise an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"NAME\" TEXT,"  + //
                "\"VAL\" INTEGER NOT NULL,"  + //
                "\"TYPE_ID\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ValueListApiModel entity) {
        // Clearing first matters because the slots skipped below for a null id or name would
        // otherwise keep values bound earlier. An unbound id slot is NULL, so SQLite assigns the
        // next row id.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(2, name_);
        }
        stmt.bindLong(3, entity.getVal());
        stmt.bindLong(4, entity.getTypeID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ValueListApiModel entity) {
        // This overload binds the platform SQLiteStatement exactly as the DatabaseStatement
        // overload does, and the two must be kept in step.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(2, name_);
        }
        stmt.bindLong(3, entity.getVal());
        stmt.bindLong(4, entity.getTypeID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ValueListApiModel readEntity(Cursor cursor, int offset) {
        ValueListApiModel entity = new ValueListApiModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ValueListApiModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // There is no null check here because VAL and TYPE_ID are declared NOT NULL.
        entity.setVal(cursor.getInt(offset + 2));
        entity.setTypeID(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ValueListApiModel entity, long rowId) {
        // Stores the row id SQLite assigned so that later updates and deletes find the row. For
        // example, an entity inserted with a null id that lands in row 7 afterwards returns 7 from
        // getId().
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ValueListApiModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ValueListApiModel entity) {
        // The entity must not be null here; an id of null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
