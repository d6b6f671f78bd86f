/*
 * Maps AppSD objects to rows of the APP_SD SQLite table for greenDAO, and maps rows back to
 * objects. Writes go through one of the two bindValues overloads, which fill numbered statement
 * parameters in the CREATE TABLE column order. Reads go through readEntity, which takes the same
 * columns from a cursor, starting at a given offset. The primitive long SDID is the primary key,
 * so every entity must carry its key before insert, and hasKey cannot be asked. Properties,
 * createTable, both bind orders and the read order share one column order, so any column change
 * must be made in all of them together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.sd.AppSD;

/**
 * DAO for table "APP_SD".
 */
public class AppSDDao extends AbstractDao<AppSD, Long> {

    /**
     * Used, quoted, as the table name in both createTable and dropTable.
     */
    public static final String TABLENAME = "APP_SD";

    /**
     * Properties of entity AppSD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its position: it equals the cursor offset used in
         * readEntity and is one less than the bind index, so SDID is position 0 and bound at 1.
         * Only SDID has the primary-key flag set.
         */
        public final static Property SDID = new Property(0, long.class, "SDID", true, "SDID");
        public final static Property SDType = new Property(1, int.class, "SDType", false, "SDTYPE");
        public final static Property BID = new Property(2, long.class, "BID", false, "BID");
        public final static Property Title = new Property(3, String.class, "Title", false, "TITLE");
        public final static Property Pic = new Property(4, String.class, "Pic", false, "PIC");
        public final static Property Desc = new Property(5, String.class, "Desc", false, "DESC");
        /**
         * Dates are stored as INTEGER milliseconds since the epoch via Date.getTime and read back
         * with new Date(long); CusDate is handled the same way.
         */
        public final static Property Date = new Property(6, java.util.Date.class, "Date", false, "DATE");
        public final static Property UnReadCnt = new Property(7, int.class, "UnReadCnt", false, "UN_READ_CNT");
        /**
         * SNO is a short in the entity but is bound as a long and read with getShort, so only
         * values in the short range read back unchanged.
         */
        public final static Property SNO = new Property(8, short.class, "SNO", false, "SNO");
        public final static Property FollowST = new Property(9, int.class, "FollowST", false, "FOLLOW_ST");
        public final static Property CmdType = new Property(10, int.class, "CmdType", false, "CMD_TYPE");
        public final static Property Cmd = new Property(11, String.class, "Cmd", false, "CMD");
        public final static Property SDWarn = new Property(12, String.class, "SDWarn", false, "SDWARN");
        public final static Property TipLevel = new Property(13, int.class, "TipLevel", false, "TIP_LEVEL");
        public final static Property CusDate = new Property(14, java.util.Date.class, "CusDate", false, "CUS_DATE");
    }


    public AppSDDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form lets the base DAO reach the DaoSession it belongs to; the single-argument
     * form leaves it without one.
     */
    public AppSDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "APP_SD" (...), so
        // running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SDID is INTEGER PRIMARY KEY, which in SQLite makes it the row id. Primitive fields are
        // NOT NULL, while the text and date columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"SDID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"SDTYPE\" INTEGER NOT NULL,"  + //
                "\"BID\" INTEGER NOT NULL,"  + //
                "\"TITLE\" TEXT,"  + //
                "\"PIC\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"DATE\" INTEGER,"  + //
                "\"UN_READ_CNT\" INTEGER NOT NULL,"  + //
                "\"SNO\" INTEGER NOT NULL,"  + //
                "\"FOLLOW_ST\" INTEGER NOT NULL,"  + //
                "\"CMD_TYPE\" INTEGER NOT NULL,"  + //
                "\"CMD\" TEXT,"  + //
                "\"SDWARN\" TEXT,"  + //
                "\"TIP_LEVEL\" INTEGER NOT NULL," + //
                "\"CUS_DATE\" INTEGER)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS "APP_SD"; without it, dropping a
        // missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppSD entity) {
        // clearBindings resets every parameter to NULL first, so values left on a reused statement
        // from an earlier entity cannot leak in. Each null string or date below is skipped and so
        // stays NULL.
        stmt.clearBindings();
        // Parameter indexes start at 1 and follow the CREATE TABLE column order.
        stmt.bindLong(1, entity.getSDID());
        stmt.bindLong(2, entity.getSDType());
        stmt.bindLong(3, entity.getBID());
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(4, title_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(5, pic_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(6, desc_);
        }
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(7, date_.getTime());
        }
        stmt.bindLong(8, entity.getUnReadCnt());
        stmt.bindLong(9, entity.getSNO());
        stmt.bindLong(10, entity.getFollowST());
        stmt.bindLong(11, entity.getCmdType());
        String cmd_ = entity.getCmd();
        if (cmd_ != null) {
            stmt.bindString(12, cmd_);
        }
        String sDWarn_ = entity.getSDWarn();
        if (sDWarn_ != null) {
            stmt.bindString(13, sDWarn_);
        }
        stmt.bindLong(14, entity.getTipLevel());
        java.util.Date cusDate_ = entity.getCusDate();
        if (cusDate_ != null) {
            stmt.bindLong(15, cusDate_.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppSD entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSDID());
        stmt.bindLong(2, entity.getSDType());
        stmt.bindLong(3, entity.getBID());
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(4, title_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(5, pic_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(6, desc_);
        }
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(7, date_.getTime());
        }
        stmt.bindLong(8, entity.getUnReadCnt());
        stmt.bindLong(9, entity.getSNO());
        stmt.bindLong(10, entity.getFollowST());
        stmt.bindLong(11, entity.getCmdType());
        String cmd_ = entity.getCmd();
        if (cmd_ != null) {
            stmt.bindString(12, cmd_);
        }
        String sDWarn_ = entity.getSDWarn();
        if (sDWarn_ != null) {
            stmt.bindString(13, sDWarn_);
        }
        stmt.bindLong(14, entity.getTipLevel());
        java.util.Date cusDate_ = entity.getCusDate();
        if (cusDate_ != null) {
            stmt.bindLong(15, cusDate_.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // SDID is NOT NULL, so the key is read without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AppSD readEntity(Cursor cursor, int offset) {
        // Fills a fresh entity through the three-argument overload, so the column mapping lives in
        // one place.
        AppSD entity = new AppSD();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppSD entity, int offset) {
        // Offset is where this entity's columns begin in the cursor row; column k of this table is
        // read at offset + k.
        entity.setSDID(cursor.getLong(offset + 0));
        entity.setSDType(cursor.getInt(offset + 1));
        entity.setBID(cursor.getLong(offset + 2));
        // Nullable columns are checked with isNull first, so a SQL NULL becomes a Java null.
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUnReadCnt(cursor.getInt(offset + 7));
        entity.setSNO(cursor.getShort(offset + 8));
        entity.setFollowST(cursor.getInt(offset + 9));
        entity.setCmdType(cursor.getInt(offset + 10));
        entity.setCmd(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSDWarn(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTipLevel(cursor.getInt(offset + 13));
        entity.setCusDate(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppSD entity, long rowId) {
        // Because SDID is the row id, the rowId SQLite returns equals the SDID that was bound: an
        // entity with SDID 42 inserts as rowId 42 and keeps 42.
        entity.setSDID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppSD entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getSDID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppSD entity) {
        // Every call throws, because a primitive key cannot be absent; hasKey cannot tell new
        // AppSD entities from stored ones.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows of this type.
        return true;
    }
    
}
