/*
 * Stores SysMsg objects in the SYS_MSG table through the greenDAO base class. The base class binds
 * objects into statements with bindValues and rebuilds them from cursor rows with readEntity. The
 * key MSG_ID comes from the object itself instead of being generated, and the Date field travels
 * as epoch milliseconds in an INTEGER column. Column positions in Properties, in CREATE TABLE, in
 * the bind indexes and in the cursor offsets must all line up.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.base.SysMsg;

/**
 * DAO for table "SYS_MSG".
 */
public class SysMsgDao extends AbstractDao<SysMsg, Long> {

    public static final String TABLENAME = "SYS_MSG";

    /**
     * Properties of entity SysMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * MsgID is a primitive long key, so every object carries a key value, and the column is
         * declared NOT NULL.
         */
        public final static Property MsgID = new Property(0, long.class, "MsgID", true, "MSG_ID");
        public final static Property UID = new Property(1, long.class, "UID", false, "UID");
        public final static Property Pic = new Property(2, String.class, "Pic", false, "PIC");
        public final static Property Title = new Property(3, String.class, "Title", false, "TITLE");
        public final static Property Desc = new Property(4, String.class, "Desc", false, "DESC");
        public final static Property DescExt = new Property(5, String.class, "DescExt", false, "DESC_EXT");
        public final static Property CmdType = new Property(6, int.class, "CmdType", false, "CMD_TYPE");
        public final static Property Url = new Property(7, String.class, "Url", false, "URL");
        /**
         * Held in an INTEGER column as milliseconds since the epoch; see the conversions in
         * bindValues and readEntity.
         */
        public final static Property Date = new Property(8, java.util.Date.class, "Date", false, "DATE");
        public final static Property Type = new Property(9, int.class, "Type", false, "TYPE");
        public final static Property Cont = new Property(10, String.class, "Cont", false, "CONT");
    }


    public SysMsgDao(DaoConfig config) {
        super(config);
    }

    public SysMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is quoted, which also lets DESC, an SQL keyword, serve as a column
        // name. Declaring MSG_ID as INTEGER PRIMARY KEY makes it the row id itself.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"MSG_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"UID\" INTEGER NOT NULL,"  + //
                "\"PIC\" TEXT,"  + //
                "\"TITLE\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"DESC_EXT\" TEXT,"  + //
                "\"CMD_TYPE\" INTEGER NOT NULL,"  + //
                "\"URL\" TEXT,"  + //
                "\"DATE\" INTEGER,"  + //
                "\"TYPE\" INTEGER NOT NULL,"  + //
                "\"CONT\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes the database raise an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysMsg entity) {
        // Clearing first means each null field skipped below is bound as NULL instead of keeping
        // the previous row's value. MsgID, UID, CmdType and Type are primitives and are always
        // bound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMsgID());
        stmt.bindLong(2, entity.getUID());
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(3, pic_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(4, title_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(5, desc_);
        }
        String descExt_ = entity.getDescExt();
        if (descExt_ != null) {
            stmt.bindString(6, descExt_);
        }
        stmt.bindLong(7, entity.getCmdType());
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(8, url_);
        }
        // A Date is bound as its getTime() value: a Date 1,000 ms past the epoch is stored as
        // 1000. A null Date leaves column 9 NULL.
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(9, date_.getTime());
        }
        stmt.bindLong(10, entity.getType());
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(11, cont_);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both overloads must
     * bind the same values at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SysMsg entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMsgID());
        stmt.bindLong(2, entity.getUID());
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(3, pic_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(4, title_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(5, desc_);
        }
        String descExt_ = entity.getDescExt();
        if (descExt_ != null) {
            stmt.bindString(6, descExt_);
        }
        stmt.bindLong(7, entity.getCmdType());
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(8, url_);
        }
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(9, date_.getTime());
        }
        stmt.bindLong(10, entity.getType());
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(11, cont_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is made because MSG_ID is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public SysMsg readEntity(Cursor cursor, int offset) {
        SysMsg entity = new SysMsg();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SysMsg entity, int offset) {
        // Reads columns offset + 0 through offset + 10 in CREATE TABLE order. A non-zero offset
        // lets the same code read this entity out of a wider joined row; with offset 5, for
        // example, MSG_ID comes from column 5 and CONT from column 15.
        entity.setMsgID(cursor.getLong(offset + 0));
        entity.setUID(cursor.getLong(offset + 1));
        entity.setPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescExt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCmdType(cursor.getInt(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Turns the stored milliseconds back into a Date, so 1000 becomes a Date 1,000 ms past the
        // epoch, and NULL stays null.
        entity.setDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setType(cursor.getInt(offset + 9));
        entity.setCont(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * MSG_ID is the row id, so the rowId returned by the insert equals the MsgID that was bound.
     * Inserting MsgID 42, for example, yields rowId 42, so this write leaves the value unchanged.
     */
    @Override
    protected final Long updateKeyAfterInsert(SysMsg entity, long rowId) {
        entity.setMsgID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SysMsg entity) {
        if(entity != null) {
            return entity.getMsgID();
        } else {
            return null;
        }
    }

    /**
     * Throws on every call: a primitive key has no null state that would tell a new object from a
     * stored one, so callers must choose insert or update themselves.
     */
    @Override
    public boolean hasKey(SysMsg entity) {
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
