/*
 * Maps Topic objects onto the 18-column TOPIC table for the greenDAO base class. bindValues writes
 * an object into statement parameters and readEntity rebuilds it from a cursor row, using the
 * column order set by Properties and CREATE TABLE. TopicID is supplied by the object and serves as
 * the row id. Booleans are stored as 0 or 1 and the Date as epoch milliseconds, because SQLite
 * columns here are declared only as INTEGER or TEXT.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.model.sns.fblog.Topic;

/**
 * DAO for table "TOPIC".
 */
public class TopicDao extends AbstractDao<Topic, Long> {

    public static final String TABLENAME = "TOPIC";

    /**
     * Properties of entity Topic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primitive long key, so every Topic carries a key and the column is NOT NULL.
         */
        public final static Property TopicID = new Property(0, long.class, "TopicID", true, "TOPIC_ID");
        public final static Property RoomID = new Property(1, long.class, "RoomID", false, "ROOM_ID");
        public final static Property PID = new Property(2, long.class, "PID", false, "PID");
        public final static Property UID = new Property(3, long.class, "UID", false, "UID");
        public final static Property UName = new Property(4, String.class, "UName", false, "UNAME");
        public final static Property UPic = new Property(5, String.class, "UPic", false, "UPIC");
        /**
         * A nullable Date held as INTEGER milliseconds since the epoch.
         */
        public final static Property RplDate = new Property(6, java.util.Date.class, "RplDate", false, "RPL_DATE");
        public final static Property Hot = new Property(7, int.class, "Hot", false, "HOT");
        public final static Property FollowerStatus = new Property(8, int.class, "FollowerStatus", false, "FOLLOWER_STATUS");
        public final static Property Cont = new Property(9, String.class, "Cont", false, "CONT");
        public final static Property ContType = new Property(10, int.class, "ContType", false, "CONT_TYPE");
        public final static Property CmtCnt = new Property(11, int.class, "CmtCnt", false, "CMT_CNT");
        public final static Property PraiseCnt = new Property(12, int.class, "PraiseCnt", false, "PRAISE_CNT");
        /**
         * Booleans have no SQLite column type here, so IsPraise and IsTop are INTEGER columns that
         * hold 0 or 1.
         */
        public final static Property IsPraise = new Property(13, boolean.class, "IsPraise", false, "IS_PRAISE");
        public final static Property FloorNo = new Property(14, int.class, "FloorNo", false, "FLOOR_NO");
        public final static Property IsTop = new Property(15, boolean.class, "IsTop", false, "IS_TOP");
        public final static Property TopPraises = new Property(16, String.class, "TopPraises", false, "TOP_PRAISES");
        public final static Property TopComments = new Property(17, String.class, "TopComments", false, "TOP_COMMENTS");
    }


    public TopicDao(DaoConfig config) {
        super(config);
    }

    public TopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, the bind indexes and the cursor
        // offsets. Every primitive field gets a NOT NULL column; the Strings and the Date are
        // nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"TOPIC_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"ROOM_ID\" INTEGER NOT NULL,"  + //
                "\"PID\" INTEGER NOT NULL,"  + //
                "\"UID\" INTEGER NOT NULL,"  + //
                "\"UNAME\" TEXT,"  + //
                "\"UPIC\" TEXT,"  + //
                "\"RPL_DATE\" INTEGER,"  + //
                "\"HOT\" INTEGER NOT NULL,"  + //
                "\"FOLLOWER_STATUS\" INTEGER NOT NULL,"  + //
                "\"CONT\" TEXT,"  + //
                "\"CONT_TYPE\" INTEGER NOT NULL,"  + //
                "\"CMT_CNT\" INTEGER NOT NULL,"  + //
                "\"PRAISE_CNT\" INTEGER NOT NULL,"  + //
                "\"IS_PRAISE\" INTEGER NOT NULL,"  + //
                "\"FLOOR_NO\" INTEGER NOT NULL,"  + //
                "\"IS_TOP\" INTEGER NOT NULL,"  + //
                "\"TOP_PRAISES\" TEXT,"  + //
                "\"TOP_COMMENTS\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Topic entity) {
        // Clearing first makes each null field skipped below bind as NULL rather than reuse a
        // value from the previous row. The first four ids are primitives and are always bound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTopicID());
        stmt.bindLong(2, entity.getRoomID());
        stmt.bindLong(3, entity.getPID());
        stmt.bindLong(4, entity.getUID());
        String uName_ = entity.getUName();
        if (uName_ != null) {
            stmt.bindString(5, uName_);
        }
        String uPic_ = entity.getUPic();
        if (uPic_ != null) {
            stmt.bindString(6, uPic_);
        }
        // The Date is stored as getTime(): a Date 1,000 ms past the epoch becomes 1000. A null
        // Date leaves RPL_DATE NULL.
        java.util.Date rplDate_ = entity.getRplDate();
        if (rplDate_ != null) {
            stmt.bindLong(7, rplDate_.getTime());
        }
        stmt.bindLong(8, entity.getHot());
        stmt.bindLong(9, entity.getFollowerStatus());
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(10, cont_);
        }
        stmt.bindLong(11, entity.getContType());
        stmt.bindLong(12, entity.getCmtCnt());
        stmt.bindLong(13, entity.getPraiseCnt());
        // Booleans become 1 for true and 0 for false.
        stmt.bindLong(14, entity.getIsPraise() ? 1L: 0L);
        stmt.bindLong(15, entity.getFloorNo());
        stmt.bindLong(16, entity.getIsTop() ? 1L: 0L);
        String topPraises_ = entity.getTopPraises();
        if (topPraises_ != null) {
            stmt.bindString(17, topPraises_);
        }
        String topComments_ = entity.getTopComments();
        if (topComments_ != null) {
            stmt.bindString(18, topComments_);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both overloads must
     * keep the same index for each field.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Topic entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTopicID());
        stmt.bindLong(2, entity.getRoomID());
        stmt.bindLong(3, entity.getPID());
        stmt.bindLong(4, entity.getUID());
        String uName_ = entity.getUName();
        if (uName_ != null) {
            stmt.bindString(5, uName_);
        }
        String uPic_ = entity.getUPic();
        if (uPic_ != null) {
            stmt.bindString(6, uPic_);
        }
        java.util.Date rplDate_ = entity.getRplDate();
        if (rplDate_ != null) {
            stmt.bindLong(7, rplDate_.getTime());
        }
        stmt.bindLong(8, entity.getHot());
        stmt.bindLong(9, entity.getFollowerStatus());
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(10, cont_);
        }
        stmt.bindLong(11, entity.getContType());
        stmt.bindLong(12, entity.getCmtCnt());
        stmt.bindLong(13, entity.getPraiseCnt());
        stmt.bindLong(14, entity.getIsPraise() ? 1L: 0L);
        stmt.bindLong(15, entity.getFloorNo());
        stmt.bindLong(16, entity.getIsTop() ? 1L: 0L);
        String topPraises_ = entity.getTopPraises();
        if (topPraises_ != null) {
            stmt.bindString(17, topPraises_);
        }
        String topComments_ = entity.getTopComments();
        if (topComments_ != null) {
            stmt.bindString(18, topComments_);
        }
    }

    /**
     * No null check is made because TOPIC_ID is NOT NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Topic readEntity(Cursor cursor, int offset) {
        Topic entity = new Topic();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Topic entity, int offset) {
        // Reads columns offset + 0 to offset + 17, each one less than its bind index. With offset
        // 0, TOPIC_COMMENTS, bound at 18, is read from column 17; a larger offset reads the same
        // layout out of a wider joined row.
        entity.setTopicID(cursor.getLong(offset + 0));
        entity.setRoomID(cursor.getLong(offset + 1));
        entity.setPID(cursor.getLong(offset + 2));
        entity.setUID(cursor.getLong(offset + 3));
        entity.setUName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Stored milliseconds become a Date again, so 1000 gives a Date 1,000 ms past the epoch,
        // and NULL stays null.
        entity.setRplDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setHot(cursor.getInt(offset + 7));
        entity.setFollowerStatus(cursor.getInt(offset + 8));
        entity.setCont(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContType(cursor.getInt(offset + 10));
        entity.setCmtCnt(cursor.getInt(offset + 11));
        entity.setPraiseCnt(cursor.getInt(offset + 12));
        // Any non-zero value reads as true, so a stored 2 would also give true; only 0 gives
        // false.
        entity.setIsPraise(cursor.getShort(offset + 13) != 0);
        entity.setFloorNo(cursor.getInt(offset + 14));
        entity.setIsTop(cursor.getShort(offset + 15) != 0);
        entity.setTopPraises(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTopComments(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /**
     * TOPIC_ID is the row id, so the rowId returned by the insert equals the TopicID that was
     * bound; inserting TopicID 7, for example, gives rowId 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(Topic entity, long rowId) {
        entity.setTopicID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Topic entity) {
        if(entity != null) {
            return entity.getTopicID();
        } else {
            return null;
        }
    }

    /**
     * Throws on every call: with a primitive key there is no null value to tell a new Topic from a
     * stored one, so callers choose insert or update.
     */
    @Override
    public boolean hasKey(Topic entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets the base class write into existing objects after an insert, through
     * updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
