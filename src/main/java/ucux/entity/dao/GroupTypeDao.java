/*
 * Stores GroupType objects in GROUP_TYPE, a table whose only column, GTYPE_ID, is both the stored
 * value and the primary key. bindValues writes that one value, while readEntity and readKey read
 * it back. After an insert, updateKeyAfterInsert puts the SQLite rowid into the same field.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.contact.GroupType;

/**
 * DAO for table "GROUP_TYPE".
 */
public class GroupTypeDao extends AbstractDao<GroupType, Long> {

    public static final String TABLENAME = "GROUP_TYPE";

    /**
     * Properties of entity GroupType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a primitive long, so it can't be null and bindValues binds it on every call.
         */
        public final static Property GTypeID = new Property(0, long.class, "GTypeID", true, "GTYPE_ID");
    }


    public GroupTypeDao(DaoConfig config) {
        super(config);
    }

    public GroupTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes GTYPE_ID an alias of SQLite's rowid; inserting a value that is
        // already present fails on the key.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"GTYPE_ID\" INTEGER PRIMARY KEY NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupType entity) {
        stmt.clearBindings();
        // No null branch is needed because a long always has a value.
        stmt.bindLong(1, entity.getGTypeID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupType entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGTypeID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read without an isNull check because the column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public GroupType readEntity(Cursor cursor, int offset) {
        GroupType entity = new GroupType();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupType entity, int offset) {
        entity.setGTypeID(cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupType entity, long rowId) {
        // Because GTYPE_ID is the rowid, an entity inserted with id 7 gets rowid 7 back, and this
        // leaves the field at 7.
        entity.setGTypeID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupType entity) {
        if(entity != null) {
            // The primitive key is boxed to a Long; only a null entity yields null.
            return entity.getGTypeID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupType entity) {
        // Throws on every call: with a primitive key there is no unset state to test for.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
