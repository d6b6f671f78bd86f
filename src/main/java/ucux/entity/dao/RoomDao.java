/*
 * Maps Room objects to rows of the 22-column ROOM SQLite table for greenDAO's AbstractDao. The
 * order of the Properties ordinals is the shared contract: createTable lists columns in that
 * order, both bindValues overloads bind each value at ordinal + 1, and readEntity reads it from
 * cursor column offset + ordinal. ROOM_ID is the row-id key; int, long and boolean fields use NOT
 * NULL INTEGER columns, and strings and the two dates are nullable. A boolean is stored as 1 or 0,
 * and each date as epoch milliseconds.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.blog.Room;

/**
 * DAO for table "ROOM".
 */
public class RoomDao extends AbstractDao<Room, Long> {

    /**
     * Quoted in both DDL statements, so the name is used exactly as written.
     */
    public static final String TABLENAME = "ROOM";

    /**
     * Properties of entity Room.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ROOM_ID is the primary key (true flag) at ordinal 0; every later ordinal must stay equal
         * to its column's position in createTable.
         */
        public final static Property RoomID = new Property(0, long.class, "RoomID", true, "ROOM_ID");
        public final static Property GID = new Property(1, long.class, "GID", false, "GID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property Pic = new Property(4, String.class, "pic", false, "PIC");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property No = new Property(6, String.class, "no", false, "NO");
        public final static Property Privacy = new Property(7, int.class, "privacy", false, "PRIVACY");
        public final static Property FollowPolicy = new Property(8, int.class, "followPolicy", false, "FOLLOW_POLICY");
        public final static Property InvCode = new Property(9, String.class, "invCode", false, "INV_CODE");
        public final static Property Tags = new Property(10, String.class, "tags", false, "TAGS");
        /**
         * Room has two date properties, Date (ordinal 11) and NewTopicDate (ordinal 18), and both
         * are stored as nullable INTEGER milliseconds.
         */
        public final static Property Date = new Property(11, java.util.Date.class, "date", false, "DATE");
        public final static Property Admins = new Property(12, String.class, "admins", false, "ADMINS");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        /**
         * IsFollowed is a boolean kept as INTEGER 1 or 0 at ordinal 14.
         */
        public final static Property IsFollowed = new Property(14, boolean.class, "isFollowed", false, "IS_FOLLOWED");
        public final static Property TopicCnt = new Property(15, int.class, "topicCnt", false, "TOPIC_CNT");
        public final static Property UserCnt = new Property(16, int.class, "userCnt", false, "USER_CNT");
        public final static Property NewTopicDesc = new Property(17, String.class, "NewTopicDesc", false, "NEW_TOPIC_DESC");
        public final static Property NewTopicDate = new Property(18, java.util.Date.class, "NewTopicDate", false, "NEW_TOPIC_DATE");
        public final static Property Contact = new Property(19, String.class, "Contact", false, "CONTACT");
        public final static Property Tel = new Property(20, String.class, "Tel", false, "TEL");
        public final static Property AllowAttachType = new Property(21, String.class, "AllowAttachType", false, "ALLOW_ATTACH_TYPE");
    }


    public RoomDao(DaoConfig config) {
        super(config);
    }

    public RoomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The optional "IF NOT EXISTS " lets the caller run createTable on a database that may
        // already have the table without getting an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ROOM_ID as INTEGER PRIMARY KEY is SQLite's row id. The NOT NULL columns are exactly
        // those fed from primitives, which the binders always bind.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"ROOM_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"GID\" INTEGER NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"PIC\" TEXT,"  + //
                "\"REMARK\" TEXT,"  + //
                "\"NO\" TEXT,"  + //
                "\"PRIVACY\" INTEGER NOT NULL,"  + //
                "\"FOLLOW_POLICY\" INTEGER NOT NULL,"  + //
                "\"INV_CODE\" TEXT,"  + //
                "\"TAGS\" TEXT,"  + //
                "\"DATE\" INTEGER,"  + //
                "\"ADMINS\" TEXT,"  + //
                "\"STATUS\" INTEGER NOT NULL,"  + //
                "\"IS_FOLLOWED\" INTEGER NOT NULL,"  + //
                "\"TOPIC_CNT\" INTEGER NOT NULL,"  + //
                "\"USER_CNT\" INTEGER NOT NULL,"  + //
                "\"NEW_TOPIC_DESC\" TEXT,"  + //
                "\"NEW_TOPIC_DATE\" INTEGER,"  + //
                "\"CONTACT\" TEXT,"  + //
                "\"TEL\" TEXT,"  + //
                "\"ALLOW_ATTACH_TYPE\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without "IF EXISTS " the DROP fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity into a prepared statement through greenDAO's Database abstraction; Privacy
     * (ordinal 7) goes to parameter 8, and the last field, AllowAttachType, goes to parameter 22.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Room entity) {
        // Resets all 22 parameters to NULL so that null fields skipped below are written as NULL.
        stmt.clearBindings();
        // The key is a primitive and is always bound; on insert that value, even 0, becomes the
        // row id.
        stmt.bindLong(1, entity.getRoomID());
        stmt.bindLong(2, entity.getGID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(4, desc_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(5, pic_);
        }
        String remark_ = entity.getRemark();
        if (remark_ != null) {
            stmt.bindString(6, remark_);
        }
        String no_ = entity.getNo();
        if (no_ != null) {
            stmt.bindString(7, no_);
        }
        stmt.bindLong(8, entity.getPrivacy());
        stmt.bindLong(9, entity.getFollowPolicy());
        String invCode_ = entity.getInvCode();
        if (invCode_ != null) {
            stmt.bindString(10, invCode_);
        }
        String tags_ = entity.getTags();
        if (tags_ != null) {
            stmt.bindString(11, tags_);
        }
        // Only a non-null date is bound, as epoch milliseconds, to parameter 12.
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(12, date_.getTime());
        }
        String admins_ = entity.getAdmins();
        if (admins_ != null) {
            stmt.bindString(13, admins_);
        }
        stmt.bindLong(14, entity.getStatus());
        // The boolean becomes 1L or 0L to satisfy the NOT NULL INTEGER column.
        stmt.bindLong(15, entity.getIsFollowed() ? 1L: 0L);
        stmt.bindLong(16, entity.getTopicCnt());
        stmt.bindLong(17, entity.getUserCnt());
        String newTopicDesc_ = entity.getNewTopicDesc();
        if (newTopicDesc_ != null) {
            stmt.bindString(18, newTopicDesc_);
        }
        // The second date is handled like the first, going to parameter 19 or left NULL.
        java.util.Date newTopicDate_ = entity.getNewTopicDate();
        if (newTopicDate_ != null) {
            stmt.bindLong(19, newTopicDate_.getTime());
        }
        String contact_ = entity.getContact();
        if (contact_ != null) {
            stmt.bindString(20, contact_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(21, tel_);
        }
        String allowAttachType_ = entity.getAllowAttachType();
        if (allowAttachType_ != null) {
            stmt.bindString(22, allowAttachType_);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for an Android SQLiteStatement. A column change
     * applied to only one overload makes rows from the two paths differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Room entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRoomID());
        stmt.bindLong(2, entity.getGID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(4, desc_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(5, pic_);
        }
        String remark_ = entity.getRemark();
        if (remark_ != null) {
            stmt.bindString(6, remark_);
        }
        String no_ = entity.getNo();
        if (no_ != null) {
            stmt.bindString(7, no_);
        }
        stmt.bindLong(8, entity.getPrivacy());
        stmt.bindLong(9, entity.getFollowPolicy());
        String invCode_ = entity.getInvCode();
        if (invCode_ != null) {
            stmt.bindString(10, invCode_);
        }
        String tags_ = entity.getTags();
        if (tags_ != null) {
            stmt.bindString(11, tags_);
        }
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(12, date_.getTime());
        }
        String admins_ = entity.getAdmins();
        if (admins_ != null) {
            stmt.bindString(13, admins_);
        }
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getIsFollowed() ? 1L: 0L);
        stmt.bindLong(16, entity.getTopicCnt());
        stmt.bindLong(17, entity.getUserCnt());
        String newTopicDesc_ = entity.getNewTopicDesc();
        if (newTopicDesc_ != null) {
            stmt.bindString(18, newTopicDesc_);
        }
        java.util.Date newTopicDate_ = entity.getNewTopicDate();
        if (newTopicDate_ != null) {
            stmt.bindLong(19, newTopicDate_.getTime());
        }
        String contact_ = entity.getContact();
        if (contact_ != null) {
            stmt.bindString(20, contact_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(21, tel_);
        }
        String allowAttachType_ = entity.getAllowAttachType();
        if (allowAttachType_ != null) {
            stmt.bindString(22, allowAttachType_);
        }
    }

    /**
     * Reads just the key from column offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Room and delegates to the filling overload, so both overloads read columns the
     * same way.
     */
    @Override
    public Room readEntity(Cursor cursor, int offset) {
        Room entity = new Room();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Each field ordinal n is read from cursor column offset + n; with offset 0, Status (ordinal
     * 13) comes from column 13. Nullable columns are checked with isNull so that SQL NULL becomes
     * Java null.
     */
    @Override
    public void readEntity(Cursor cursor, Room entity, int offset) {
        entity.setRoomID(cursor.getLong(offset + 0));
        entity.setGID(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrivacy(cursor.getInt(offset + 7));
        entity.setFollowPolicy(cursor.getInt(offset + 8));
        entity.setInvCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTags(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setAdmins(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        // A nonzero value reads as true, and only 0 reads as false.
        entity.setIsFollowed(cursor.getShort(offset + 14) != 0);
        entity.setTopicCnt(cursor.getInt(offset + 15));
        entity.setUserCnt(cursor.getInt(offset + 16));
        entity.setNewTopicDesc(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // NULL gives a null NewTopicDate; otherwise the stored milliseconds rebuild the Date
        // exactly.
        entity.setNewTopicDate(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setContact(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTel(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAllowAttachType(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /**
     * Writes the row id returned by the insert into RoomID and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Room entity, long rowId) {
        entity.setRoomID(rowId);
        return rowId;
    }
    
    /**
     * RoomID is primitive, so null is returned only for a null entity.
     */
    @Override
    public Long getKey(Room entity) {
        if(entity != null) {
            return entity.getRoomID();
        } else {
            return null;
        }
    }

    /**
     * Throws UnsupportedOperationException on every call and never returns.
     */
    @Override
    public boolean hasKey(Room entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returns true to AbstractDao for Room entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
