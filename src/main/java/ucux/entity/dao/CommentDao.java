/*
 * Maps Comment objects to rows of the COMMENT table for greenDAO, and maps rows back to objects.
 * The primitive long CommID is the primary key, so a comment must carry its id before insert; the
 * other 16 columns hold ids, names, content, a date and a deletion flag. Both bindValues overloads
 * fill parameters 1 to 17 in column order, and readEntity reads cursor columns offset to offset +
 * 16 in that order. Properties gives each column the matching position, so all of these must
 * change together. The boolean IsDel is kept as an integer, 1 or 0.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.Comment;

/**
 * DAO for table "COMMENT".
 */
public class CommentDao extends AbstractDao<Comment, Long> {

    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 with the primary-key flag; it is read at offset + 0 and bound as parameter 1,
         * and every later property follows the same rule.
         */
        public final static Property CommID = new Property(0, long.class, "commID", true, "COMM_ID");
        public final static Property Scence = new Property(1, int.class, "Scence", false, "SCENCE");
        public final static Property BID = new Property(2, long.class, "BID", false, "BID");
        public final static Property BUID = new Property(3, long.class, "BUID", false, "BUID");
        public final static Property PCommID = new Property(4, long.class, "PCommID", false, "PCOMM_ID");
        public final static Property PUID = new Property(5, long.class, "PUID", false, "PUID");
        public final static Property PUName = new Property(6, String.class, "PUName", false, "PUNAME");
        public final static Property PDesc = new Property(7, String.class, "PDesc", false, "PDESC");
        public final static Property UID = new Property(8, long.class, "UID", false, "UID");
        public final static Property UName = new Property(9, String.class, "UName", false, "UNAME");
        public final static Property UPic = new Property(10, String.class, "UPic", false, "UPIC");
        /**
         * Stored as epoch milliseconds, and the column may be NULL.
         */
        public final static Property Date = new Property(11, java.util.Date.class, "date", false, "DATE");
        public final static Property ContType = new Property(12, int.class, "contType", false, "CONT_TYPE");
        public final static Property Cont = new Property(13, String.class, "cont", false, "CONT");
        /**
         * A boolean in the entity but an INTEGER column in the table; bindValues and readEntity
         * convert between the two.
         */
        public final static Property IsDel = new Property(14, boolean.class, "isDel", false, "IS_DEL");
        public final static Property GID = new Property(15, long.class, "GID", false, "GID");
        public final static Property BRID = new Property(16, long.class, "BRID", false, "BRID");
    }


    public CommentDao(DaoConfig config) {
        super(config);
    }

    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COMM_ID is INTEGER PRIMARY KEY, so SQLite uses it as the row id. Every numeric column,
        // IS_DEL included, is NOT NULL; only the five text columns and DATE accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"COMM_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"SCENCE\" INTEGER NOT NULL,"  + //
                "\"BID\" INTEGER NOT NULL,"  + //
                "\"BUID\" INTEGER NOT NULL,"  + //
                "\"PCOMM_ID\" INTEGER NOT NULL,"  + //
                "\"PUID\" INTEGER NOT NULL,"  + //
                "\"PUNAME\" TEXT,"  + //
                "\"PDESC\" TEXT,"  + //
                "\"UID\" INTEGER NOT NULL,"  + //
                "\"UNAME\" TEXT,"  + //
                "\"UPIC\" TEXT,"  + //
                "\"DATE\" INTEGER,"  + //
                "\"CONT_TYPE\" INTEGER NOT NULL,"  + //
                "\"CONT\" TEXT,"  + //
                "\"IS_DEL\" INTEGER NOT NULL,"  + //
                "\"GID\" INTEGER NOT NULL,"  + //
                "\"BRID\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS "COMMENT"; without it, dropping a
        // missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Comment entity) {
        // Resets all 17 parameters to NULL first, so skipped null fields stay NULL and nothing
        // carries over from an earlier entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCommID());
        stmt.bindLong(2, entity.getScence());
        stmt.bindLong(3, entity.getBID());
        stmt.bindLong(4, entity.getBUID());
        stmt.bindLong(5, entity.getPCommID());
        stmt.bindLong(6, entity.getPUID());
        // PUName, PDesc, UName, UPic and Cont are bound only when non-null.
        String pUName_ = entity.getPUName();
        if (pUName_ != null) {
            stmt.bindString(7, pUName_);
        }
        String pDesc_ = entity.getPDesc();
        if (pDesc_ != null) {
            stmt.bindString(8, pDesc_);
        }
        stmt.bindLong(9, entity.getUID());
        String uName_ = entity.getUName();
        if (uName_ != null) {
            stmt.bindString(10, uName_);
        }
        String uPic_ = entity.getUPic();
        if (uPic_ != null) {
            stmt.bindString(11, uPic_);
        }
        // A non-null date is bound as its millisecond value from getTime.
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(12, date_.getTime());
        }
        stmt.bindLong(13, entity.getContType());
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(14, cont_);
        }
        // IsDel is written as 1 for true and 0 for false.
        stmt.bindLong(15, entity.getIsDel() ? 1L: 0L);
        stmt.bindLong(16, entity.getGID());
        stmt.bindLong(17, entity.getBRID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Comment entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCommID());
        stmt.bindLong(2, entity.getScence());
        stmt.bindLong(3, entity.getBID());
        stmt.bindLong(4, entity.getBUID());
        stmt.bindLong(5, entity.getPCommID());
        stmt.bindLong(6, entity.getPUID());
        String pUName_ = entity.getPUName();
        if (pUName_ != null) {
            stmt.bindString(7, pUName_);
        }
        String pDesc_ = entity.getPDesc();
        if (pDesc_ != null) {
            stmt.bindString(8, pDesc_);
        }
        stmt.bindLong(9, entity.getUID());
        String uName_ = entity.getUName();
        if (uName_ != null) {
            stmt.bindString(10, uName_);
        }
        String uPic_ = entity.getUPic();
        if (uPic_ != null) {
            stmt.bindString(11, uPic_);
        }
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(12, date_.getTime());
        }
        stmt.bindLong(13, entity.getContType());
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(14, cont_);
        }
        stmt.bindLong(15, entity.getIsDel() ? 1L: 0L);
        stmt.bindLong(16, entity.getGID());
        stmt.bindLong(17, entity.getBRID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // COMM_ID is NOT NULL, so the key is read without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        // Fills a fresh entity through the three-argument overload.
        Comment entity = new Comment();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        // Column k of this table is read at offset + k, so the comment's columns may follow other
        // columns in the same cursor row.
        entity.setCommID(cursor.getLong(offset + 0));
        entity.setScence(cursor.getInt(offset + 1));
        entity.setBID(cursor.getLong(offset + 2));
        entity.setBUID(cursor.getLong(offset + 3));
        entity.setPCommID(cursor.getLong(offset + 4));
        entity.setPUID(cursor.getLong(offset + 5));
        entity.setPUName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUID(cursor.getLong(offset + 8));
        entity.setUName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUPic(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // A NULL DATE becomes a null Date; otherwise the milliseconds are turned back into a Date.
        entity.setDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setContType(cursor.getInt(offset + 12));
        entity.setCont(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Read with getShort, and any non-zero value counts as true, so a stored 1 gives true and
        // 0 gives false.
        entity.setIsDel(cursor.getShort(offset + 14) != 0);
        entity.setGID(cursor.getLong(offset + 15));
        entity.setBRID(cursor.getLong(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Comment entity, long rowId) {
        // rowId equals the bound CommID because COMM_ID is the row id: a comment with CommID 1001
        // inserts as row 1001 and keeps 1001.
        entity.setCommID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Comment entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getCommID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Comment entity) {
        // Every call throws, since a primitive key cannot be absent.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows of this type.
        return true;
    }
    
}
