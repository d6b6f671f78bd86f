/*
 * Persists DownFile records in SQLite through greenDAO's AbstractDao. Each record holds a remote
 * URL, a local path, a size and a float progress. Property ordinals fix the column layout: ordinal
 * n is read from cursor offset + n and bound at statement position n + 1. bindValues feeds insert
 * and update statements and readEntity rebuilds objects from cursor rows. After an insert,
 * updateKeyAfterInsert stores the autoincrement _id on the object.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.fileshare.DownFile;

/**
 * DAO for table "DOWN_FILE".
 */
public class DownFileDao extends AbstractDao<DownFile, Long> {

    public static final String TABLENAME = "DOWN_FILE";

    /**
     * Properties of entity DownFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "Url", false, "URL");
        public final static Property LocalUrl = new Property(2, String.class, "LocalUrl", false, "LOCAL_URL");
        public final static Property Size = new Property(3, long.class, "Size", false, "SIZE");
        /**
         * Progress is a Java float but stored in a REAL column; the narrowing back to float
         * happens in readEntity.
         */
        public final static Property Progress = new Property(4, float.class, "Progress", false, "PROGRESS");
    }


    public DownFileDao(DaoConfig config) {
        super(config);
    }

    public DownFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // URL and LOCAL_URL are nullable TEXT, while SIZE and PROGRESS are NOT NULL because they
        // map to primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"URL\" TEXT,"  + //
                "\"LOCAL_URL\" TEXT,"  + //
                "\"SIZE\" INTEGER NOT NULL,"  + //
                "\"PROGRESS\" REAL NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownFile entity) {
        // Cleared first because the statement is reused; the nullable id and the two string fields
        // are skipped when null, leaving NULL in those slots.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(2, url_);
        }
        String localUrl_ = entity.getLocalUrl();
        if (localUrl_ != null) {
            stmt.bindString(3, localUrl_);
        }
        stmt.bindLong(4, entity.getSize());
        // bindDouble widens the float exactly, e.g. 0.25f is stored as 0.25, and getFloat later
        // narrows it back to the same 0.25f.
        stmt.bindDouble(5, entity.getProgress());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownFile entity) {
        // Platform SQLiteStatement version of the binding above; keep positions 1 to 5 identical
        // in both.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(2, url_);
        }
        String localUrl_ = entity.getLocalUrl();
        if (localUrl_ != null) {
            stmt.bindString(3, localUrl_);
        }
        stmt.bindLong(4, entity.getSize());
        stmt.bindDouble(5, entity.getProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id so an entity not yet inserted is not mistaken for key 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownFile readEntity(Cursor cursor, int offset) {
        DownFile entity = new DownFile();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownFile entity, int offset) {
        // The two string columns are null-checked; SIZE and PROGRESS are NOT NULL, so they are
        // read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.getLong(offset + 3));
        entity.setProgress(cursor.getFloat(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownFile entity, long rowId) {
        // Copies the row id SQLite generated for the AUTOINCREMENT column into the entity, e.g. 3
        // for the third inserted file.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownFile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownFile entity) {
        // Requires a non-null entity, unlike getKey, which returns null for a null argument.
        return entity.getId() != null;
    }

    /**
     * True because the entity exposes the setters used when reading rows and assigning keys.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
