/*
 * Maps UserSetting objects to and from USER_SETTING rows for greenDAO's AbstractDao. Unlike the
 * other tables, it is keyed by a TEXT column, KEY, so the SQLite row id is not the key. Hence
 * hasKey inspects the string, readKey may return null, and updateKeyAfterInsert leaves the entity
 * unchanged. The four boolean settings are stored as INTEGER 1 or 0 and read back as true for any
 * nonzero value. Column order, Properties ordinals, cursor offsets and statement indexes (ordinal
 * plus one) must stay aligned.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.user.UserSetting;

/**
 * DAO for table "USER_SETTING".
 */
public class UserSettingDao extends AbstractDao<UserSetting, String> {

    public static final String TABLENAME = "USER_SETTING";

    /**
     * Properties of entity UserSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key, at ordinal 0, is a String primary key; the AbstractDao type argument is String to
         * match.
         */
        public final static Property Key = new Property(0, String.class, "Key", true, "KEY");
        public final static Property SettingID = new Property(1, long.class, "SettingID", false, "SETTING_ID");
        public final static Property Val = new Property(2, String.class, "Val", false, "VAL");
        public final static Property RvStrangerMsg = new Property(3, String.class, "RvStrangerMsg", false, "RV_STRANGER_MSG");
        public final static Property RvMsgTimeFrom = new Property(4, String.class, "RvMsgTimeFrom", false, "RV_MSG_TIME_FROM");
        public final static Property RvMsgTimeTo = new Property(5, String.class, "RvMsgTimeTo", false, "RV_MSG_TIME_TO");
        /**
         * The boolean properties at ordinals 6 to 9 live in INTEGER NOT NULL columns holding 1 or
         * 0.
         */
        public final static Property AllowVoice = new Property(6, boolean.class, "AllowVoice", false, "ALLOW_VOICE");
        public final static Property AllowVibra = new Property(7, boolean.class, "AllowVibra", false, "ALLOW_VIBRA");
        public final static Property AllowNotifi = new Property(8, boolean.class, "AllowNotifi", false, "ALLOW_NOTIFI");
        public final static Property AllDay = new Property(9, boolean.class, "AllDay", false, "ALL_DAY");
    }


    public UserSettingDao(DaoConfig config) {
        super(config);
    }

    public UserSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT PRIMARY KEY is not an alias for the row id, which is why the key is supplied by
        // the entity rather than assigned on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL,"  + //
                "\"SETTING_ID\" INTEGER NOT NULL,"  + //
                "\"VAL\" TEXT,"  + //
                "\"RV_STRANGER_MSG\" TEXT,"  + //
                "\"RV_MSG_TIME_FROM\" TEXT,"  + //
                "\"RV_MSG_TIME_TO\" TEXT,"  + //
                "\"ALLOW_VOICE\" INTEGER NOT NULL,"  + //
                "\"ALLOW_VIBRA\" INTEGER NOT NULL,"  + //
                "\"ALLOW_NOTIFI\" INTEGER NOT NULL,"  + //
                "\"ALL_DAY\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSetting entity) {
        stmt.clearBindings();
        // A null Key is left unbound, so parameter 1 is NULL, which the NOT NULL primary key
        // column rejects on insert.
        String key_ = entity.getKey();
        if (key_ != null) {
            stmt.bindString(1, key_);
        }
        stmt.bindLong(2, entity.getSettingID());
        String val_ = entity.getVal();
        if (val_ != null) {
            stmt.bindString(3, val_);
        }
        String rvStrangerMsg_ = entity.getRvStrangerMsg();
        if (rvStrangerMsg_ != null) {
            stmt.bindString(4, rvStrangerMsg_);
        }
        String rvMsgTimeFrom_ = entity.getRvMsgTimeFrom();
        if (rvMsgTimeFrom_ != null) {
            stmt.bindString(5, rvMsgTimeFrom_);
        }
        String rvMsgTimeTo_ = entity.getRvMsgTimeTo();
        if (rvMsgTimeTo_ != null) {
            stmt.bindString(6, rvMsgTimeTo_);
        }
        // Each boolean is written as 1L for true and 0L for false, so AllowVoice set to true
        // stores 1 in ALLOW_VOICE.
        stmt.bindLong(7, entity.isAllowVoice() ? 1L: 0L);
        stmt.bindLong(8, entity.isAllowVibra() ? 1L: 0L);
        stmt.bindLong(9, entity.isAllowNotifi() ? 1L: 0L);
        stmt.bindLong(10, entity.isAllDay() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSetting entity) {
        stmt.clearBindings();
        String key_ = entity.getKey();
        if (key_ != null) {
            stmt.bindString(1, key_);
        }
        stmt.bindLong(2, entity.getSettingID());
        String val_ = entity.getVal();
        if (val_ != null) {
            stmt.bindString(3, val_);
        }
        String rvStrangerMsg_ = entity.getRvStrangerMsg();
        if (rvStrangerMsg_ != null) {
            stmt.bindString(4, rvStrangerMsg_);
        }
        String rvMsgTimeFrom_ = entity.getRvMsgTimeFrom();
        if (rvMsgTimeFrom_ != null) {
            stmt.bindString(5, rvMsgTimeFrom_);
        }
        String rvMsgTimeTo_ = entity.getRvMsgTimeTo();
        if (rvMsgTimeTo_ != null) {
            stmt.bindString(6, rvMsgTimeTo_);
        }
        stmt.bindLong(7, entity.isAllowVoice() ? 1L: 0L);
        stmt.bindLong(8, entity.isAllowVibra() ? 1L: 0L);
        stmt.bindLong(9, entity.isAllowNotifi() ? 1L: 0L);
        stmt.bindLong(10, entity.isAllDay() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Unlike the long-keyed tables, a NULL key cell comes back here as a null String.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserSetting readEntity(Cursor cursor, int offset) {
        UserSetting entity = new UserSetting();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserSetting entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSettingID(cursor.getLong(offset + 1));
        entity.setVal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRvStrangerMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRvMsgTimeFrom(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRvMsgTimeTo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false. getShort is
        // enough because bindValues only ever writes 0 or 1.
        entity.setAllowVoice(cursor.getShort(offset + 6) != 0);
        entity.setAllowVibra(cursor.getShort(offset + 7) != 0);
        entity.setAllowNotifi(cursor.getShort(offset + 8) != 0);
        entity.setAllDay(cursor.getShort(offset + 9) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(UserSetting entity, long rowId) {
        // The rowId is ignored because the row id is not the key; the key already bound from the
        // entity is returned unchanged.
        return entity.getKey();
    }
    
    @Override
    public String getKey(UserSetting entity) {
        if(entity != null) {
            // Returns the entity's Key, which may itself be null; a null entity also gives null.
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSetting entity) {
        // Returns true whenever Key is non-null. A null entity would throw here, because getKey is
        // called on it without a check.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling the base class entity objects may be changed in place.
        return true;
    }
    
}
