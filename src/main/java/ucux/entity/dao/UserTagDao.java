/*
 * Maps UserTag objects to and from USER_TAG rows for greenDAO's AbstractDao. UserTagID is the
 * INTEGER PRIMARY KEY and row id, UID is a required long, and StringExtra and Name are optional
 * text. Column order, Properties ordinals, cursor offsets and statement indexes (ordinal plus one)
 * must stay aligned.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.user.UserTag;

/**
 * DAO for table "USER_TAG".
 */
public class UserTagDao extends AbstractDao<UserTag, Long> {

    public static final String TABLENAME = "USER_TAG";

    /**
     * Properties of entity UserTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset+n and bound at index n+1, so Name (ordinal 3) is read
         * at offset+3 and bound at index 4.
         */
        public final static Property UserTagID = new Property(0, long.class, "UserTagID", true, "USER_TAG_ID");
        public final static Property UID = new Property(1, long.class, "UID", false, "UID");
        public final static Property StringExtra = new Property(2, String.class, "StringExtra", false, "STRING_EXTRA");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
    }


    public UserTagDao(DaoConfig config) {
        super(config);
    }

    public UserTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"USER_TAG_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"UID\" INTEGER NOT NULL,"  + //
                "\"STRING_EXTRA\" TEXT,"  + //
                "\"NAME\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTag entity) {
        // Clearing first makes a null StringExtra or Name bind as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserTagID());
        stmt.bindLong(2, entity.getUID());
        String stringExtra_ = entity.getStringExtra();
        if (stringExtra_ != null) {
            stmt.bindString(3, stringExtra_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(4, name_);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; the base
     * class picks by statement type, so keep both identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTag entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserTagID());
        stmt.bindLong(2, entity.getUID());
        String stringExtra_ = entity.getStringExtra();
        if (stringExtra_ != null) {
            stmt.bindString(3, stringExtra_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(4, name_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserTag readEntity(Cursor cursor, int offset) {
        UserTag entity = new UserTag();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserTag entity, int offset) {
        // Columns are read relative to offset, the index where this entity's columns begin in the
        // cursor. The two text columns are null-checked; the two NOT NULL longs are not.
        entity.setUserTagID(cursor.getLong(offset + 0));
        entity.setUID(cursor.getLong(offset + 1));
        entity.setStringExtra(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserTag entity, long rowId) {
        // USER_TAG_ID is an INTEGER PRIMARY KEY, so the row id returned by the insert is the tag's
        // key, and it is written back to the entity.
        entity.setUserTagID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserTag entity) {
        // A non-null entity always yields its boxed UserTagID, never null.
        if(entity != null) {
            return entity.getUserTagID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserTag entity) {
        // Always throws; a long key can't tell a set key from an unset one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class modify entities in place, as updateKeyAfterInsert does.
        return true;
    }
    
}
