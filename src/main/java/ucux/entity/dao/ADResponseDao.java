/*
 * Maps ADResponse entities to rows of the ADRESPONSE table and back, for greenDAO's AbstractDao.
 * The key is a nullable Long _id. When an entity is inserted with a null id, parameter 1 stays
 * NULL and SQLite assigns the key, which updateKeyAfterInsert then stores in the entity. The
 * Properties ordinals fix the column order shared by createTable, both bindValues overloads (at
 * ordinal plus one) and readEntity (at offset plus ordinal). IsUpload is stored as 1 or 0, and
 * CreateDate as epoch milliseconds.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.ADResponse;

/**
 * DAO for table "ADRESPONSE".
 */
public class ADResponseDao extends AbstractDao<ADResponse, Long> {

    public static final String TABLENAME = "ADRESPONSE";

    /**
     * Properties of entity ADResponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The field is "id" but the column is "_id", so raw SQL must use "_id" or Properties.Id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as boolean but kept in an INTEGER column.
         */
        public final static Property IsUpload = new Property(1, boolean.class, "IsUpload", false, "IS_UPLOAD");
        public final static Property ADID = new Property(2, long.class, "ADID", false, "ADID");
        public final static Property ADSpaceID = new Property(3, long.class, "ADSpaceID", false, "ADSPACE_ID");
        public final static Property UID = new Property(4, long.class, "UID", false, "UID");
        public final static Property DevID = new Property(5, String.class, "DevID", false, "DEV_ID");
        public final static Property OpType = new Property(6, int.class, "OpType", false, "OP_TYPE");
        public final static Property Cnt = new Property(7, int.class, "Cnt", false, "CNT");
        public final static Property CreateDate = new Property(8, java.util.Date.class, "CreateDate", false, "CREATE_DATE");
        public final static Property DeeplinkUrl = new Property(9, String.class, "DeeplinkUrl", false, "DEEPLINK_URL");
        public final static Property LinkUrl = new Property(10, String.class, "LinkUrl", false, "LINK_URL");
    }


    public ADResponseDao(DaoConfig config) {
        super(config);
    }

    public ADResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, an existing table is left as it is; when false, creating it again raises an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite does not reuse the keys of deleted rows. Every primitive
        // field gets a NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"IS_UPLOAD\" INTEGER NOT NULL,"  + //
                "\"ADID\" INTEGER NOT NULL,"  + //
                "\"ADSPACE_ID\" INTEGER NOT NULL,"  + //
                "\"UID\" INTEGER NOT NULL,"  + //
                "\"DEV_ID\" TEXT,"  + //
                "\"OP_TYPE\" INTEGER NOT NULL,"  + //
                "\"CNT\" INTEGER NOT NULL,"  + //
                "\"CREATE_DATE\" INTEGER,"  + //
                "\"DEEPLINK_URL\" TEXT,"  + //
                "\"LINK_URL\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ADResponse entity) {
        // Clearing first resets all parameters to NULL, so each skipped null field is written as
        // NULL rather than as the previous entity's value.
        stmt.clearBindings();
        Long id_ = entity.getId();
        // With a null id, SQLite assigns the key on insert; with a set id, that exact key is
        // written.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        // Binds true as 1 and false as 0; readEntity treats any nonzero value as true.
        stmt.bindLong(2, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(3, entity.getADID());
        stmt.bindLong(4, entity.getADSpaceID());
        stmt.bindLong(5, entity.getUID());
        String devID_ = entity.getDevID();
        if (devID_ != null) {
            stmt.bindString(6, devID_);
        }
        stmt.bindLong(7, entity.getOpType());
        stmt.bindLong(8, entity.getCnt());
        // A date is stored as its getTime() milliseconds, and a null date leaves column 9 NULL.
        java.util.Date createDate_ = entity.getCreateDate();
        if (createDate_ != null) {
            stmt.bindLong(9, createDate_.getTime());
        }
        String deeplinkUrl_ = entity.getDeeplinkUrl();
        if (deeplinkUrl_ != null) {
            stmt.bindString(10, deeplinkUrl_);
        }
        String linkUrl_ = entity.getLinkUrl();
        if (linkUrl_ != null) {
            stmt.bindString(11, linkUrl_);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ADResponse entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(3, entity.getADID());
        stmt.bindLong(4, entity.getADSpaceID());
        stmt.bindLong(5, entity.getUID());
        String devID_ = entity.getDevID();
        if (devID_ != null) {
            stmt.bindString(6, devID_);
        }
        stmt.bindLong(7, entity.getOpType());
        stmt.bindLong(8, entity.getCnt());
        java.util.Date createDate_ = entity.getCreateDate();
        if (createDate_ != null) {
            stmt.bindLong(9, createDate_.getTime());
        }
        String deeplinkUrl_ = entity.getDeeplinkUrl();
        if (deeplinkUrl_ != null) {
            stmt.bindString(10, deeplinkUrl_);
        }
        String linkUrl_ = entity.getLinkUrl();
        if (linkUrl_ != null) {
            stmt.bindString(11, linkUrl_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, matching the boxed Long id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ADResponse readEntity(Cursor cursor, int offset) {
        ADResponse entity = new ADResponse();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ADResponse entity, int offset) {
        // The offset is where this entity's columns start in the cursor row. With offset 0,
        // LinkUrl (ordinal 10) is read from column 10.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Reads the flag as a short: 0 gives false, and 1 or any other nonzero value gives true.
        entity.setIsUpload(cursor.getShort(offset + 1) != 0);
        entity.setADID(cursor.getLong(offset + 2));
        entity.setADSpaceID(cursor.getLong(offset + 3));
        entity.setUID(cursor.getLong(offset + 4));
        entity.setDevID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOpType(cursor.getInt(offset + 6));
        entity.setCnt(cursor.getInt(offset + 7));
        entity.setCreateDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setDeeplinkUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLinkUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ADResponse entity, long rowId) {
        // Stores the key SQLite assigned. An entity inserted with a null id whose row got id 7
        // ends up with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ADResponse entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ADResponse entity) {
        // True once an id is set, whether by updateKeyAfterInsert after an insert or by the
        // setter; a null id means no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
