/*
 * Stores CloudSettingApiModel key-value pairs in the CLOUD_SETTING_API_MODEL table for greenDAO.
 * The text Key is the primary key and Val is an optional text value. Both bindValues overloads
 * write the two columns in order, and readEntity reads them back from a cursor offset. Because the
 * key is a string, SQLite's row id plays no part in identifying an entity.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.CloudSettingApiModel;

/**
 * DAO for table "CLOUD_SETTING_API_MODEL".
 */
public class CloudSettingApiModelDao extends AbstractDao<CloudSettingApiModel, String> {

    public static final String TABLENAME = "CLOUD_SETTING_API_MODEL";

    /**
     * Properties of entity CloudSettingApiModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0, bound as parameter 1 and read at offset + 0; only this property has the
         * primary-key flag.
         */
        public final static Property Key = new Property(0, String.class, "Key", true, "KEY");
        public final static Property Val = new Property(1, String.class, "Val", false, "VAL");
    }


    public CloudSettingApiModelDao(DaoConfig config) {
        super(config);
    }

    public CloudSettingApiModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is TEXT PRIMARY KEY NOT NULL. An entity with a null key leaves parameter 1 NULL, and
        // SQLite rejects that row; a plain insert of a key already present fails on the primary
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL,"  + //
                "\"VAL\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudSettingApiModel entity) {
        stmt.clearBindings();
        // After clearBindings, a null key or value leaves its parameter NULL.
        String key_ = entity.getKey();
        if (key_ != null) {
            stmt.bindString(1, key_);
        }
        String val_ = entity.getVal();
        if (val_ != null) {
            stmt.bindString(2, val_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudSettingApiModel entity) {
        stmt.clearBindings();
        String key_ = entity.getKey();
        if (key_ != null) {
            stmt.bindString(1, key_);
        }
        String val_ = entity.getVal();
        if (val_ != null) {
            stmt.bindString(2, val_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read with an isNull check, so it can come back null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CloudSettingApiModel readEntity(Cursor cursor, int offset) {
        // Fills a fresh entity through the three-argument overload.
        CloudSettingApiModel entity = new CloudSettingApiModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CloudSettingApiModel entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVal(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CloudSettingApiModel entity, long rowId) {
        // The rowId from SQLite is ignored, because a text key is not the row id; the entity's own
        // key is returned as it is, so an entity keyed "theme" yields "theme".
        return entity.getKey();
    }
    
    @Override
    public String getKey(CloudSettingApiModel entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudSettingApiModel entity) {
        // True whenever the entity's Key is set.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows of this type.
        return true;
    }
    
}
