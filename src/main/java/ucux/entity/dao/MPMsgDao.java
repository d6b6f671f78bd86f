/*
 * Maps MPMsg objects to rows of the MPMSG table. Most fields are boxed types (Long, Integer, Date,
 * String) whose columns accept NULL, and each is bound only when non-null and read back through an
 * isNull check. STATUS is the one primitive column and is always stored. DATE is kept as a
 * millisecond count. The LOCALID key is nullable, so SQLite assigns it on insert when missing, and
 * updateKeyAfterInsert writes it back. The Properties ordinals, the createTable column order, the
 * bind indices (ordinal plus one) and the cursor offsets (offset plus ordinal) must stay in step.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.mp.MPMsg;

/**
 * DAO for table "MPMSG".
 */
public class MPMsgDao extends AbstractDao<MPMsg, Long> {

    public static final String TABLENAME = "MPMSG";

    /**
     * Properties of entity MPMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * LOCALID is the key. Because it is a boxed Long, an entity may be inserted without one.
         */
        public final static Property LOCALID = new Property(0, Long.class, "LOCALID", true, "LOCALID");
        public final static Property Sender = new Property(1, Integer.class, "Sender", false, "SENDER");
        public final static Property MPAccountID = new Property(2, Long.class, "MPAccountID", false, "MPACCOUNT_ID");
        public final static Property MPMsgID = new Property(3, Long.class, "MPMsgID", false, "MPMSG_ID");
        public final static Property BID = new Property(4, Long.class, "BID", false, "BID");
        public final static Property Cont = new Property(5, String.class, "Cont", false, "CONT");
        public final static Property ContType = new Property(6, Integer.class, "ContType", false, "CONT_TYPE");
        /**
         * Date is stored in an INTEGER column as the value of Date.getTime(), that is,
         * milliseconds since the epoch.
         */
        public final static Property Date = new Property(7, java.util.Date.class, "Date", false, "DATE");
        public final static Property Pic = new Property(8, String.class, "Pic", false, "PIC");
        public final static Property Name = new Property(9, String.class, "Name", false, "NAME");
        /**
         * Status is the only primitive property, which is why only the STATUS column is declared
         * NOT NULL.
         */
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
    }


    public MPMsgDao(DaoConfig config) {
        super(config);
    }

    public MPMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LOCALID is an INTEGER PRIMARY KEY without AUTOINCREMENT, so a NULL key on insert gets an
        // id one above the current largest. After the newest row is deleted, that id can be
        // reused.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"LOCALID\" INTEGER PRIMARY KEY,"  + //
                "\"SENDER\" INTEGER,"  + //
                "\"MPACCOUNT_ID\" INTEGER,"  + //
                "\"MPMSG_ID\" INTEGER,"  + //
                "\"BID\" INTEGER,"  + //
                "\"CONT\" TEXT,"  + //
                "\"CONT_TYPE\" INTEGER,"  + //
                "\"DATE\" INTEGER,"  + //
                "\"PIC\" TEXT,"  + //
                "\"NAME\" TEXT,"  + //
                "\"STATUS\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MPMsg entity) {
        // Clearing first matters because ten of the eleven values are skipped when null. A reused
        // statement must not carry the previous message's values.
        stmt.clearBindings();
        Long lOCALID_ = entity.getLOCALID();
        if (lOCALID_ != null) {
            stmt.bindLong(1, lOCALID_);
        }
        Integer sender_ = entity.getSender();
        if (sender_ != null) {
            // Integer values are bound with bindLong, since SQLite stores every integer in the
            // same INTEGER column type.
            stmt.bindLong(2, sender_);
        }
        Long mPAccountID_ = entity.getMPAccountID();
        if (mPAccountID_ != null) {
            stmt.bindLong(3, mPAccountID_);
        }
        Long mPMsgID_ = entity.getMPMsgID();
        if (mPMsgID_ != null) {
            stmt.bindLong(4, mPMsgID_);
        }
        Long bID_ = entity.getBID();
        if (bID_ != null) {
            stmt.bindLong(5, bID_);
        }
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(6, cont_);
        }
        Integer contType_ = entity.getContType();
        if (contType_ != null) {
            stmt.bindLong(7, contType_);
        }
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            // The Date is stored as its millisecond count. For example, a Date whose getTime() is
            // 1500 is bound as 1500 and read back as new Date(1500).
            stmt.bindLong(8, date_.getTime());
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(9, pic_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(10, name_);
        }
        // Status is always bound, matching its NOT NULL column.
        stmt.bindLong(11, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MPMsg entity) {
        // Same binding as the DatabaseStatement overload, done on Android's SQLiteStatement. Index
        // order and null handling must match it exactly.
        stmt.clearBindings();
        Long lOCALID_ = entity.getLOCALID();
        if (lOCALID_ != null) {
            stmt.bindLong(1, lOCALID_);
        }
        Integer sender_ = entity.getSender();
        if (sender_ != null) {
            stmt.bindLong(2, sender_);
        }
        Long mPAccountID_ = entity.getMPAccountID();
        if (mPAccountID_ != null) {
            stmt.bindLong(3, mPAccountID_);
        }
        Long mPMsgID_ = entity.getMPMsgID();
        if (mPMsgID_ != null) {
            stmt.bindLong(4, mPMsgID_);
        }
        Long bID_ = entity.getBID();
        if (bID_ != null) {
            stmt.bindLong(5, bID_);
        }
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(6, cont_);
        }
        Integer contType_ = entity.getContType();
        if (contType_ != null) {
            stmt.bindLong(7, contType_);
        }
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(8, date_.getTime());
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(9, pic_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(10, name_);
        }
        stmt.bindLong(11, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key may be NULL, so it is checked before getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MPMsg readEntity(Cursor cursor, int offset) {
        MPMsg entity = new MPMsg();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MPMsg entity, int offset) {
        // Every boxed field is tested with isNull before reading, so stored NULLs come back as
        // null rather than 0.
        entity.setLOCALID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSender(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMPAccountID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMPMsgID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCont(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Rebuilds the Date from the stored millisecond count, the reverse of getTime() in
        // bindValues.
        entity.setDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setPic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // STATUS is read without a null check because the column is NOT NULL.
        entity.setStatus(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MPMsg entity, long rowId) {
        // Stores the row id SQLite assigned, which equals LOCALID because an INTEGER PRIMARY KEY
        // aliases the rowid.
        entity.setLOCALID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MPMsg entity) {
        if(entity != null) {
            return entity.getLOCALID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MPMsg entity) {
        // True once LOCALID is set, either by the caller or by updateKeyAfterInsert.
        return entity.getLOCALID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao refill an existing MPMsg in place through the three-argument
        // readEntity.
        return true;
    }
    
}
