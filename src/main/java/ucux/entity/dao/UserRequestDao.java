/*
 * Maps UserRequest objects to and from USER_REQUEST rows for greenDAO's AbstractDao. SeqID is the
 * INTEGER PRIMARY KEY and therefore the row id; ReqID is a separate, non-key column. Date is the
 * only field that is neither primitive nor string. It is stored as its millisecond time in an
 * INTEGER column and rebuilt into a java.util.Date when read. Column order, Properties ordinals,
 * cursor offsets and statement indexes (ordinal plus one) must stay aligned.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.UserRequest;

/**
 * DAO for table "USER_REQUEST".
 */
public class UserRequestDao extends AbstractDao<UserRequest, Long> {

    public static final String TABLENAME = "USER_REQUEST";

    /**
     * Properties of entity UserRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * SeqID, at ordinal 0, is the key; ReqID at ordinal 1 is an ordinary NOT NULL column, not
         * the key.
         */
        public final static Property SeqID = new Property(0, long.class, "SeqID", true, "SEQ_ID");
        public final static Property ReqID = new Property(1, long.class, "ReqID", false, "REQ_ID");
        public final static Property Pic = new Property(2, String.class, "Pic", false, "PIC");
        public final static Property Title = new Property(3, String.class, "Title", false, "TITLE");
        public final static Property Msg = new Property(4, String.class, "Msg", false, "MSG");
        public final static Property ReqDesc = new Property(5, String.class, "ReqDesc", false, "REQ_DESC");
        public final static Property ReqScene = new Property(6, int.class, "ReqScene", false, "REQ_SCENE");
        /**
         * Date (ordinal 7) is read at offset+7 and bound at index 8 as a long count of
         * milliseconds.
         */
        public final static Property Date = new Property(7, java.util.Date.class, "Date", false, "DATE");
        public final static Property BID = new Property(8, long.class, "BID", false, "BID");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
    }


    public UserRequestDao(DaoConfig config) {
        super(config);
    }

    public UserRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is the only INTEGER column left nullable, so a request with no date is stored as
        // NULL rather than 0.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"SEQ_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"REQ_ID\" INTEGER NOT NULL,"  + //
                "\"PIC\" TEXT,"  + //
                "\"TITLE\" TEXT,"  + //
                "\"MSG\" TEXT,"  + //
                "\"REQ_DESC\" TEXT,"  + //
                "\"REQ_SCENE\" INTEGER NOT NULL,"  + //
                "\"DATE\" INTEGER,"  + //
                "\"BID\" INTEGER NOT NULL,"  + //
                "\"STATUS\" INTEGER NOT NULL,"  + //
                "\"TYPE\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserRequest entity) {
        // Clearing first means every skipped null, whether one of the four strings or Date, ends
        // up NULL instead of the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSeqID());
        stmt.bindLong(2, entity.getReqID());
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
        String reqDesc_ = entity.getReqDesc();
        if (reqDesc_ != null) {
            stmt.bindString(6, reqDesc_);
        }
        stmt.bindLong(7, entity.getReqScene());
        // Stores the date as milliseconds since the epoch via getTime, so a Date one second after
        // the epoch is written as 1000.
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(8, date_.getTime());
        }
        stmt.bindLong(9, entity.getBID());
        // Status and Type are ints widened to long; readEntity reads them back with getInt.
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getType());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, to a raw Android SQLiteStatement.
     * The base class picks by statement type, so both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserRequest entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSeqID());
        stmt.bindLong(2, entity.getReqID());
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
        String reqDesc_ = entity.getReqDesc();
        if (reqDesc_ != null) {
            stmt.bindString(6, reqDesc_);
        }
        stmt.bindLong(7, entity.getReqScene());
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(8, date_.getTime());
        }
        stmt.bindLong(9, entity.getBID());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserRequest readEntity(Cursor cursor, int offset) {
        UserRequest entity = new UserRequest();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserRequest entity, int offset) {
        // Each column is read at offset plus its ordinal, where offset is the cursor index of the
        // entity's first column.
        entity.setSeqID(cursor.getLong(offset + 0));
        entity.setReqID(cursor.getLong(offset + 1));
        entity.setPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReqDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReqScene(cursor.getInt(offset + 6));
        // A NULL DATE gives a null Date. Otherwise the stored milliseconds rebuild the same
        // instant, so 1000 reads back as one second after the epoch.
        entity.setDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setBID(cursor.getLong(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setType(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserRequest entity, long rowId) {
        // Because SEQ_ID is an INTEGER PRIMARY KEY, the returned row id is the SeqID just
        // inserted, and it is copied to the entity.
        entity.setSeqID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserRequest entity) {
        if(entity != null) {
            // For a non-null entity the boxed long SeqID is returned, never null.
            return entity.getSeqID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserRequest entity) {
        // Always throws; the key is a long and can't signal absence.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class modify entities in place, as updateKeyAfterInsert does.
        return true;
    }
    
}
