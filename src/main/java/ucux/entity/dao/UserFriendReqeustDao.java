/*
 * Maps UserFriendReqeust objects to and from rows of USER_FRIEND_REQEUST for greenDAO's
 * AbstractDao. ReqID is the INTEGER PRIMARY KEY, so it also serves as the SQLite row id. FUID,
 * Scene and Status are primitive NOT NULL columns that are always bound; Pic, Title and Msg are
 * optional text. Column order in createTable, Properties ordinals, cursor offsets and statement
 * indexes (ordinal plus one) must change together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.UserFriendReqeust;

/**
 * DAO for table "USER_FRIEND_REQEUST".
 */
public class UserFriendReqeustDao extends AbstractDao<UserFriendReqeust, Long> {

    public static final String TABLENAME = "USER_FRIEND_REQEUST";

    /**
     * Properties of entity UserFriendReqeust.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n maps to cursor offset+n and statement index n+1. Scene, at ordinal 5, is read
         * with getInt at offset+5 and bound at index 6.
         */
        public final static Property ReqID = new Property(0, long.class, "ReqID", true, "REQ_ID");
        public final static Property FUID = new Property(1, long.class, "FUID", false, "FUID");
        public final static Property Pic = new Property(2, String.class, "Pic", false, "PIC");
        public final static Property Title = new Property(3, String.class, "Title", false, "TITLE");
        public final static Property Msg = new Property(4, String.class, "Msg", false, "MSG");
        public final static Property Scene = new Property(5, int.class, "Scene", false, "SCENE");
        public final static Property Status = new Property(6, int.class, "Status", false, "STATUS");
    }


    public UserFriendReqeustDao(DaoConfig config) {
        super(config);
    }

    public UserFriendReqeustDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL appears exactly on the four primitive properties; the three text columns accept
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"REQ_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"FUID\" INTEGER NOT NULL,"  + //
                "\"PIC\" TEXT,"  + //
                "\"TITLE\" TEXT,"  + //
                "\"MSG\" TEXT,"  + //
                "\"SCENE\" INTEGER NOT NULL,"  + //
                "\"STATUS\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserFriendReqeust entity) {
        // Clearing first leaves each skipped null string bound as NULL rather than holding the
        // previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getReqID());
        stmt.bindLong(2, entity.getFUID());
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(3, pic_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(4, title_);
        }
        String msg_ = entity.getMsg();
        if (msg_ != null) {
            stmt.bindString(5, msg_);
        }
        // Scene and Status are int properties widened to long for bindLong; readEntity narrows
        // them back with getInt.
        stmt.bindLong(6, entity.getScene());
        stmt.bindLong(7, entity.getStatus());
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; the base class
     * picks by statement type, so keep the two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserFriendReqeust entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getReqID());
        stmt.bindLong(2, entity.getFUID());
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(3, pic_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(4, title_);
        }
        String msg_ = entity.getMsg();
        if (msg_ != null) {
            stmt.bindString(5, msg_);
        }
        stmt.bindLong(6, entity.getScene());
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserFriendReqeust readEntity(Cursor cursor, int offset) {
        UserFriendReqeust entity = new UserFriendReqeust();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserFriendReqeust entity, int offset) {
        // Columns are read relative to offset, the index of this entity's first column in the
        // cursor. Text columns pass through isNull so a NULL cell clears the field.
        entity.setReqID(cursor.getLong(offset + 0));
        entity.setFUID(cursor.getLong(offset + 1));
        entity.setPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScene(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserFriendReqeust entity, long rowId) {
        // REQ_ID is an INTEGER PRIMARY KEY, so the row id SQLite returns is that column's value,
        // and it is stored back as ReqID.
        entity.setReqID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserFriendReqeust entity) {
        // A non-null entity always yields its boxed ReqID, never null.
        if(entity != null) {
            return entity.getReqID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserFriendReqeust entity) {
        // Always throws, for every entity, since a long key offers no way to tell set from unset.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to change entity objects in place, as updateKeyAfterInsert does.
        return true;
    }
    
}
