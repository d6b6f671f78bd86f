/*
 * Maps StringTable entities to the three-column STRING_TABLE table through greenDAO's AbstractDao:
 * an autoincrement key, a required integer TYPE and an optional text VAL. Every method uses one
 * column order. Property ordinals, cursor offsets and statement parameters minus one all put _id
 * at 0, TYPE at 1 and VAL at 2. bindValues writes an entity in that order, readEntity reads one
 * back from the same positions, and updateKeyAfterInsert stores the generated key on the entity
 * once an insert succeeds.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.StringTable;

/**
 * DAO for table "STRING_TABLE".
 */
public class StringTableDao extends AbstractDao<StringTable, Long> {

    public static final String TABLENAME = "STRING_TABLE";

    /**
     * Properties of entity StringTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * Type is a primitive int, so it maps to the NOT NULL TYPE column and has no null case.
         */
        public final static Property Type = new Property(1, int.class, "Type", false, "TYPE");
        public final static Property Val = new Property(2, String.class, "Val", false, "VAL");
    }


    public StringTableDao(DaoConfig config) {
        super(config);
    }

    public StringTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"TYPE\" INTEGER NOT NULL,"  + //
                "\"VAL\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StringTable entity) {
        // Clearing first means a null id or VAL below stays unbound and is stored as SQL NULL, not
        // as a value left over from the previous entity.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        // Type is bound every time. Only the key and VAL are skipped when null.
        stmt.bindLong(2, entity.getType());
        String val_ = entity.getVal();
        if (val_ != null) {
            stmt.bindString(3, val_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StringTable entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getType());
        String val_ = entity.getVal();
        if (val_ != null) {
            stmt.bindString(3, val_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read, so the key can be checked without building a whole
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StringTable readEntity(Cursor cursor, int offset) {
        StringTable entity = new StringTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StringTable entity, int offset) {
        // With offset 3, as when these columns follow three others in a joined query, the id comes
        // from column 3, TYPE from 4 and VAL from 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // TYPE needs no isNull check because the column is NOT NULL and the field is a primitive
        // int.
        entity.setType(cursor.getInt(offset + 1));
        entity.setVal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StringTable entity, long rowId) {
        // rowId is SQLite's row id, which equals _id for an INTEGER PRIMARY KEY, so the entity now
        // carries the key of the row just written.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StringTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StringTable entity) {
        // greenDAO's save uses this to choose between update and insert. A null id means the
        // entity has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refill an existing instance through the
        // three-argument readEntity.
        return true;
    }
    
}
