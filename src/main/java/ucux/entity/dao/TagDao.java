/*
 * Reads and writes Tag objects in the three-column TAG table for the greenDAO base class. The
 * primitive TagID is both the object's key and the row id, so keys come from the object instead of
 * being generated. bindValues and readEntity convert between objects and rows, using the column
 * order that Properties and CREATE TABLE define.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.blog.Tag;

/**
 * DAO for table "TAG".
 */
public class TagDao extends AbstractDao<Tag, Long> {

    public static final String TABLENAME = "TAG";

    /**
     * Properties of entity Tag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primitive long key, always present, declared INTEGER PRIMARY KEY NOT NULL.
         */
        public final static Property TagID = new Property(0, long.class, "TagID", true, "TAG_ID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        /**
         * In this table SNO is an int in a NOT NULL INTEGER column.
         */
        public final static Property SNO = new Property(2, int.class, "SNO", false, "SNO");
    }


    public TagDao(DaoConfig config) {
        super(config);
    }

    public TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"TAG_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"SNO\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Tag entity) {
        // Clearing first leaves NAME as NULL when the name is null, instead of a value left over
        // from an earlier row. TagID and SNO are always bound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTagID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(2, name_);
        }
        stmt.bindLong(3, entity.getSNO());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Tag entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTagID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(2, name_);
        }
        stmt.bindLong(3, entity.getSNO());
    }

    /**
     * Reads the key without a null check because TAG_ID is NOT NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        Tag entity = new Tag();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        // Offsets run 0 to 2 from offset, each one less than the bind index: SNO is bound at 3 and
        // read at offset + 2.
        entity.setTagID(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSNO(cursor.getInt(offset + 2));
     }
    
    /**
     * TAG_ID is the row id, so the rowId returned by an insert equals the bound TagID and this
     * write keeps the same value.
     */
    @Override
    protected final Long updateKeyAfterInsert(Tag entity, long rowId) {
        entity.setTagID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Tag entity) {
        if(entity != null) {
            return entity.getTagID();
        } else {
            return null;
        }
    }

    /**
     * Throws on every call, because a primitive key cannot show whether an object is new; callers
     * must pick insert or update explicitly.
     */
    @Override
    public boolean hasKey(Tag entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
