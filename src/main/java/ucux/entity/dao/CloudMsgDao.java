/*
 * Maps CloudMsg objects to rows of the CLOUD_MSG table for greenDAO, and maps rows back to
 * objects. The primitive long CloudMsgID is the primary key, so each message must carry its id
 * before insert. SDID, Date, Type and Cont fill the remaining columns. Writes bind parameters 1 to
 * 5 in column order, and reads take cursor columns offset to offset + 4 in that same order.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.sd.CloudMsg;

/**
 * DAO for table "CLOUD_MSG".
 */
public class CloudMsgDao extends AbstractDao<CloudMsg, Long> {

    public static final String TABLENAME = "CLOUD_MSG";

    /**
     * Properties of entity CloudMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property CloudMsgID = new Property(0, long.class, "CloudMsgID", true, "CLOUD_MSG_ID");
        /**
         * SDID is a plain NOT NULL integer column here; no foreign-key constraint is declared on
         * it.
         */
        public final static Property SDID = new Property(1, long.class, "SDID", false, "SDID");
        /**
         * Stored as epoch milliseconds, and the column may be NULL.
         */
        public final static Property Date = new Property(2, java.util.Date.class, "Date", false, "DATE");
        public final static Property Type = new Property(3, int.class, "Type", false, "TYPE");
        public final static Property Cont = new Property(4, String.class, "Cont", false, "CONT");
    }


    public CloudMsgDao(DaoConfig config) {
        super(config);
    }

    public CloudMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CLOUD_MSG_ID is INTEGER PRIMARY KEY, so SQLite uses it as the row id; only DATE and CONT
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"CLOUD_MSG_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"SDID\" INTEGER NOT NULL,"  + //
                "\"DATE\" INTEGER,"  + //
                "\"TYPE\" INTEGER NOT NULL,"  + //
                "\"CONT\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudMsg entity) {
        // After clearBindings, a null Date or Cont is skipped, so its column is stored as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCloudMsgID());
        stmt.bindLong(2, entity.getSDID());
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(3, date_.getTime());
        }
        stmt.bindLong(4, entity.getType());
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(5, cont_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudMsg entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCloudMsgID());
        stmt.bindLong(2, entity.getSDID());
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(3, date_.getTime());
        }
        stmt.bindLong(4, entity.getType());
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(5, cont_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // CLOUD_MSG_ID is NOT NULL, so the key is read without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public CloudMsg readEntity(Cursor cursor, int offset) {
        // Fills a fresh entity through the three-argument overload.
        CloudMsg entity = new CloudMsg();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CloudMsg entity, int offset) {
        entity.setCloudMsgID(cursor.getLong(offset + 0));
        entity.setSDID(cursor.getLong(offset + 1));
        // A NULL DATE becomes a null Date; otherwise the stored milliseconds are turned back into
        // a Date.
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setType(cursor.getInt(offset + 3));
        entity.setCont(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CloudMsg entity, long rowId) {
        // rowId equals the bound CloudMsgID because that column is the row id, so the entity keeps
        // the id it was inserted with.
        entity.setCloudMsgID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CloudMsg entity) {
        if(entity != null) {
            return entity.getCloudMsgID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudMsg entity) {
        // Every call throws, since a primitive key cannot be absent.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows of this type.
        return true;
    }
    
}
