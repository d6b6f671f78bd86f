/*
 * Stores DraftBox records in SQLite through greenDAO's AbstractDao, each holding a text value, a
 * type id and key, a creation date, a UUID, tag, description, name and status. Property ordinals
 * define the column layout, so ordinal n is read from cursor offset + n and bound at statement
 * position n + 1. The base DAO calls bindValues when inserting or updating and readEntity when
 * loading. After an insert, updateKeyAfterInsert writes the autoincrement _id back. Dates are kept
 * as millisecond INTEGER values and turned back into java.util.Date on read.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.DraftBox;

/**
 * DAO for table "DRAFT_BOX".
 */
public class DraftBoxDao extends AbstractDao<DraftBox, Long> {

    public static final String TABLENAME = "DRAFT_BOX";

    /**
     * Properties of entity DraftBox.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Java property is Id while the column is _id; queries should refer to it through this
         * constant rather than a hand-written name.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Value = new Property(1, String.class, "Value", false, "VALUE");
        public final static Property TypeID = new Property(2, long.class, "TypeID", false, "TYPE_ID");
        /**
         * Ordinal 3 places the date at cursor offset + 3 and bind position 4, stored as epoch
         * milliseconds.
         */
        public final static Property CreateDate = new Property(3, java.util.Date.class, "CreateDate", false, "CREATE_DATE");
        public final static Property UUID = new Property(4, String.class, "UUID", false, "UUID");
        public final static Property TypeKey = new Property(5, String.class, "TypeKey", false, "TYPE_KEY");
        public final static Property Tag = new Property(6, String.class, "Tag", false, "TAG");
        public final static Property Desc = new Property(7, String.class, "Desc", false, "DESC");
        public final static Property Name = new Property(8, String.class, "Name", false, "NAME");
        public final static Property Status = new Property(9, int.class, "Status", false, "STATUS");
    }


    public DraftBoxDao(DaoConfig config) {
        super(config);
    }

    public DraftBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which lets a keyword such as DESC serve as a column
        // name; only TYPE_ID and STATUS are NOT NULL, matching the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"VALUE\" TEXT,"  + //
                "\"TYPE_ID\" INTEGER NOT NULL,"  + //
                "\"CREATE_DATE\" INTEGER,"  + //
                "\"UUID\" TEXT,"  + //
                "\"TYPE_KEY\" TEXT,"  + //
                "\"TAG\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"NAME\" TEXT,"  + //
                "\"STATUS\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftBox entity) {
        // The statement is reused between entities, so bindings are cleared before any are set;
        // each nullable field that is null is simply skipped and stored as NULL.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String value_ = entity.getValue();
        if (value_ != null) {
            stmt.bindString(2, value_);
        }
        stmt.bindLong(3, entity.getTypeID());
        // A date is bound as Date.getTime(), e.g. a Date of 1500 ms is stored as 1500; a null date
        // leaves position 4 as NULL.
        java.util.Date createDate_ = entity.getCreateDate();
        if (createDate_ != null) {
            stmt.bindLong(4, createDate_.getTime());
        }
        // The getter is getUUID, so the local is named uUID_; it binds at position 5.
        String uUID_ = entity.getUUID();
        if (uUID_ != null) {
            stmt.bindString(5, uUID_);
        }
        String typeKey_ = entity.getTypeKey();
        if (typeKey_ != null) {
            stmt.bindString(6, typeKey_);
        }
        String tag_ = entity.getTag();
        if (tag_ != null) {
            stmt.bindString(7, tag_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(8, desc_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(9, name_);
        }
        // Status is a primitive int bound as a long; an unset status is stored as 0.
        stmt.bindLong(10, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftBox entity) {
        // Platform SQLiteStatement counterpart of the method above; both must bind the same ten
        // positions.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String value_ = entity.getValue();
        if (value_ != null) {
            stmt.bindString(2, value_);
        }
        stmt.bindLong(3, entity.getTypeID());
        java.util.Date createDate_ = entity.getCreateDate();
        if (createDate_ != null) {
            stmt.bindLong(4, createDate_.getTime());
        }
        String uUID_ = entity.getUUID();
        if (uUID_ != null) {
            stmt.bindString(5, uUID_);
        }
        String typeKey_ = entity.getTypeKey();
        if (typeKey_ != null) {
            stmt.bindString(6, typeKey_);
        }
        String tag_ = entity.getTag();
        if (tag_ != null) {
            stmt.bindString(7, tag_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(8, desc_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(9, name_);
        }
        stmt.bindLong(10, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the row's first column of this entity; NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DraftBox readEntity(Cursor cursor, int offset) {
        DraftBox entity = new DraftBox();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DraftBox entity, int offset) {
        // Nullable columns are tested with isNull first, since a NULL would otherwise come back as
        // 0 or a missing string instead of null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeID(cursor.getLong(offset + 2));
        // Reverses the binding: stored 1500 becomes new Date(1500), and NULL stays null rather
        // than becoming the epoch.
        entity.setCreateDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUUID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypeKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // STATUS is NOT NULL in the schema, so getInt needs no null check here, as with TYPE_ID
        // above.
        entity.setStatus(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DraftBox entity, long rowId) {
        // Stores the id SQLite assigned to the new row in the entity so later updates can find it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DraftBox entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DraftBox entity) {
        // Dereferences entity directly, so a null argument is not allowed here, unlike in getKey.
        return entity.getId() != null;
    }

    /**
     * True because DraftBox has the setters used by readEntity and updateKeyAfterInsert on
     * existing objects.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
