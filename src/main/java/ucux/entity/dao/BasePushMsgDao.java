/*
 * Maps BasePushMsg objects to rows of the BASE_PUSH_MSG table for greenDAO, and maps rows back to
 * objects. Its key is a nullable Long in the _id column, declared AUTOINCREMENT, so a new entity
 * can be inserted without an id and receive one from SQLite. bindValues writes the columns in
 * table order, and readEntity reads them back from a cursor offset. updateKeyAfterInsert copies
 * the generated id into the entity, after which hasKey reports true.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.BasePushMsg;

/**
 * DAO for table "BASE_PUSH_MSG".
 */
public class BasePushMsgDao extends AbstractDao<BasePushMsg, Long> {

    public static final String TABLENAME = "BASE_PUSH_MSG";

    /**
     * Properties of entity BasePushMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a boxed Long, so null can stand for an entity with no id yet; its column is
         * named _id.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property PID = new Property(1, long.class, "PID", false, "PID");
        public final static Property UID = new Property(2, long.class, "UID", false, "UID");
        public final static Property Cmd = new Property(3, int.class, "Cmd", false, "CMD");
        public final static Property Msg = new Property(4, String.class, "Msg", false, "MSG");
        public final static Property Title = new Property(5, String.class, "Title", false, "TITLE");
        public final static Property State = new Property(6, int.class, "State", false, "STATE");
        public final static Property Source = new Property(7, int.class, "Source", false, "SOURCE");
        public final static Property ErrCount = new Property(8, int.class, "ErrCount", false, "ERR_COUNT");
        public final static Property ErrMsg = new Property(9, String.class, "ErrMsg", false, "ERR_MSG");
    }


    public BasePushMsgDao(DaoConfig config) {
        super(config);
    }

    public BasePushMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no NOT NULL, so inserting a NULL there makes SQLite choose the next id.
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"PID\" INTEGER NOT NULL,"  + //
                "\"UID\" INTEGER NOT NULL,"  + //
                "\"CMD\" INTEGER NOT NULL,"  + //
                "\"MSG\" TEXT,"  + //
                "\"TITLE\" TEXT,"  + //
                "\"STATE\" INTEGER NOT NULL,"  + //
                "\"SOURCE\" INTEGER NOT NULL,"  + //
                "\"ERR_COUNT\" INTEGER NOT NULL,"  + //
                "\"ERR_MSG\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BasePushMsg entity) {
        // Clears leftover values from any earlier use of the statement before this entity's values
        // are bound.
        stmt.clearBindings();
        // With a null id, parameter 1 stays NULL and SQLite assigns the key; with an id of 7, the
        // row is written with _id 7.
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getPID());
        stmt.bindLong(3, entity.getUID());
        // Cmd, State, Source and ErrCount are int fields widened to long; their columns are NOT
        // NULL, so they are always bound.
        stmt.bindLong(4, entity.getCmd());
        String msg_ = entity.getMsg();
        if (msg_ != null) {
            stmt.bindString(5, msg_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(6, title_);
        }
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getSource());
        stmt.bindLong(9, entity.getErrCount());
        // Like Msg and Title, ErrMsg is left NULL when the entity holds null.
        String errMsg_ = entity.getErrMsg();
        if (errMsg_ != null) {
            stmt.bindString(10, errMsg_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BasePushMsg entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getPID());
        stmt.bindLong(3, entity.getUID());
        stmt.bindLong(4, entity.getCmd());
        String msg_ = entity.getMsg();
        if (msg_ != null) {
            stmt.bindString(5, msg_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(6, title_);
        }
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getSource());
        stmt.bindLong(9, entity.getErrCount());
        String errMsg_ = entity.getErrMsg();
        if (errMsg_ != null) {
            stmt.bindString(10, errMsg_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id may be NULL in a cursor row, so the key is read with an isNull check and can come
        // back null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BasePushMsg readEntity(Cursor cursor, int offset) {
        // Fills a fresh entity through the three-argument overload.
        BasePushMsg entity = new BasePushMsg();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BasePushMsg entity, int offset) {
        // Column k of this table is read at offset + k, so the row may start after columns of
        // other tables in the same cursor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPID(cursor.getLong(offset + 1));
        entity.setUID(cursor.getLong(offset + 2));
        entity.setCmd(cursor.getInt(offset + 3));
        entity.setMsg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setSource(cursor.getInt(offset + 7));
        entity.setErrCount(cursor.getInt(offset + 8));
        entity.setErrMsg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BasePushMsg entity, long rowId) {
        // After an insert with a null id, rowId is the _id SQLite assigned. Writing it back makes
        // later updates or deletes of this object target that row; for example, the first insert
        // into a freshly created table returns 1, so getId() then gives 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BasePushMsg entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BasePushMsg entity) {
        // True once the entity has an id, whether the caller set it or updateKeyAfterInsert wrote
        // it back.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows of this type.
        return true;
    }
    
}
