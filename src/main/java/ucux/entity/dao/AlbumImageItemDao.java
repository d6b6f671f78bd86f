/*
 * Maps AlbumImageItem entities to rows of the ALBUM_IMAGE_ITEM table and back, for greenDAO's
 * AbstractDao. The key is a nullable Long _id. SQLite assigns it when the entity has none, and
 * updateKeyAfterInsert writes it back. The Properties ordinals fix the column order shared by
 * createTable, both bindValues overloads (at ordinal plus one) and readEntity (at offset plus
 * ordinal). AlbumId and State are NOT NULL numbers, Desc, Path and Name are nullable text, and
 * Data is a Date stored as epoch milliseconds.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.AlbumImageItem;

/**
 * DAO for table "ALBUM_IMAGE_ITEM".
 */
public class AlbumImageItemDao extends AbstractDao<AlbumImageItem, Long> {

    public static final String TABLENAME = "ALBUM_IMAGE_ITEM";

    /**
     * Properties of entity AlbumImageItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The field is "id" but the column is "_id", so raw SQL must use "_id" or Properties.Id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlbumId = new Property(1, long.class, "AlbumId", false, "ALBUM_ID");
        public final static Property Desc = new Property(2, String.class, "Desc", false, "DESC");
        public final static Property State = new Property(3, int.class, "State", false, "STATE");
        public final static Property Path = new Property(4, String.class, "Path", false, "PATH");
        public final static Property Name = new Property(5, String.class, "Name", false, "NAME");
        /**
         * Declared as java.util.Date but kept in an INTEGER column as milliseconds.
         */
        public final static Property Data = new Property(6, java.util.Date.class, "Data", false, "DATA");
    }


    public AlbumImageItemDao(DaoConfig config) {
        super(config);
    }

    public AlbumImageItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, an existing table is left as it is; when false, creating it again raises an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the keys of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"ALBUM_ID\" INTEGER NOT NULL,"  + //
                "\"DESC\" TEXT,"  + //
                "\"STATE\" INTEGER NOT NULL,"  + //
                "\"PATH\" TEXT,"  + //
                "\"NAME\" TEXT,"  + //
                "\"DATA\" INTEGER)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumImageItem entity) {
        // Clearing first resets every parameter to NULL, so a skipped null field is written as
        // NULL rather than as an earlier entity's value.
        stmt.clearBindings();
        Long id_ = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite picks the key on insert.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getAlbumId());
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(3, desc_);
        }
        stmt.bindLong(4, entity.getState());
        String path_ = entity.getPath();
        if (path_ != null) {
            stmt.bindString(5, path_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(6, name_);
        }
        // A Data value 2000 ms after the epoch is stored as 2000, and a null Data leaves column 7
        // NULL.
        java.util.Date data_ = entity.getData();
        if (data_ != null) {
            stmt.bindLong(7, data_.getTime());
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform SQLiteStatement, so both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumImageItem entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getAlbumId());
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(3, desc_);
        }
        stmt.bindLong(4, entity.getState());
        String path_ = entity.getPath();
        if (path_ != null) {
            stmt.bindString(5, path_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(6, name_);
        }
        java.util.Date data_ = entity.getData();
        if (data_ != null) {
            stmt.bindLong(7, data_.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column, matching the boxed Long id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlbumImageItem readEntity(Cursor cursor, int offset) {
        AlbumImageItem entity = new AlbumImageItem();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlbumImageItem entity, int offset) {
        // With offset 0, the id comes from column 0 and Data (ordinal 6) from column 6; a nonzero
        // offset shifts every read by that amount.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.getLong(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Turns the stored milliseconds back into a Date, or null when the column is NULL.
        entity.setData(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlbumImageItem entity, long rowId) {
        // Copies the key SQLite assigned into the entity, so later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlbumImageItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlbumImageItem entity) {
        // A null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
