/*
 * Stores Favorite records in SQLite through greenDAO's AbstractDao. Each record holds a favorite
 * id, several numeric ids and a scene number, a name and picture string, a content type with
 * content text, and a date. The primary key FAV_ID is a primitive long supplied by the caller and
 * bound on every write rather than generated. Property ordinals fix the layout: ordinal n is read
 * from cursor offset + n and bound at position n + 1. The date travels as epoch milliseconds,
 * converted in bindValues and readEntity.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.Favorite;

/**
 * DAO for table "FAVORITE".
 */
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity Favorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Java property favID maps to column FAV_ID; ordinal 0 makes it both the first cursor
         * column and bind position 1.
         */
        public final static Property FavID = new Property(0, long.class, "favID", true, "FAV_ID");
        public final static Property UID = new Property(1, long.class, "UID", false, "UID");
        public final static Property Scence = new Property(2, int.class, "Scence", false, "SCENCE");
        public final static Property BID = new Property(3, long.class, "BID", false, "BID");
        public final static Property BUID = new Property(4, long.class, "BUID", false, "BUID");
        public final static Property BUName = new Property(5, String.class, "BUName", false, "BUNAME");
        public final static Property BUPic = new Property(6, String.class, "BUPic", false, "BUPIC");
        public final static Property ContType = new Property(7, int.class, "contType", false, "CONT_TYPE");
        public final static Property Cont = new Property(8, String.class, "cont", false, "CONT");
        /**
         * Date at ordinal 9 binds at position 10 as Date.getTime() and is the only nullable
         * non-text column.
         */
        public final static Property Date = new Property(9, java.util.Date.class, "date", false, "DATE");
    }


    public FavoriteDao(DaoConfig config) {
        super(config);
    }

    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FAV_ID INTEGER PRIMARY KEY without AUTOINCREMENT is the table's rowid, so the inserted
        // favID itself becomes the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"FAV_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"UID\" INTEGER NOT NULL,"  + //
                "\"SCENCE\" INTEGER NOT NULL,"  + //
                "\"BID\" INTEGER NOT NULL,"  + //
                "\"BUID\" INTEGER NOT NULL,"  + //
                "\"BUNAME\" TEXT,"  + //
                "\"BUPIC\" TEXT,"  + //
                "\"CONT_TYPE\" INTEGER NOT NULL,"  + //
                "\"CONT\" TEXT,"  + //
                "\"DATE\" INTEGER)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Favorite entity) {
        // Bindings are cleared because the statement is reused; the nullable BUNAME, BUPIC, CONT
        // and DATE slots are skipped when null and must not retain earlier values.
        stmt.clearBindings();
        // The five leading numeric fields are primitives and are always bound, storing 0 when
        // unset.
        stmt.bindLong(1, entity.getFavID());
        stmt.bindLong(2, entity.getUID());
        stmt.bindLong(3, entity.getScence());
        stmt.bindLong(4, entity.getBID());
        stmt.bindLong(5, entity.getBUID());
        String bUName_ = entity.getBUName();
        if (bUName_ != null) {
            stmt.bindString(6, bUName_);
        }
        String bUPic_ = entity.getBUPic();
        if (bUPic_ != null) {
            stmt.bindString(7, bUPic_);
        }
        stmt.bindLong(8, entity.getContType());
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(9, cont_);
        }
        // A date of 86400000 ms is stored as 86400000; a null date leaves position 10 as NULL.
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(10, date_.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Platform SQLiteStatement copy of the binding above; all ten positions must stay aligned
        // with the other overload.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFavID());
        stmt.bindLong(2, entity.getUID());
        stmt.bindLong(3, entity.getScence());
        stmt.bindLong(4, entity.getBID());
        stmt.bindLong(5, entity.getBUID());
        String bUName_ = entity.getBUName();
        if (bUName_ != null) {
            stmt.bindString(6, bUName_);
        }
        String bUPic_ = entity.getBUPic();
        if (bUPic_ != null) {
            stmt.bindString(7, bUPic_);
        }
        stmt.bindLong(8, entity.getContType());
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(9, cont_);
        }
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(10, date_.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read without a null check because FAV_ID is NOT NULL and maps to a primitive.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        Favorite entity = new Favorite();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        // The first five columns and CONT_TYPE are NOT NULL and read directly; the text columns
        // and DATE are null-checked.
        entity.setFavID(cursor.getLong(offset + 0));
        entity.setUID(cursor.getLong(offset + 1));
        entity.setScence(cursor.getInt(offset + 2));
        entity.setBID(cursor.getLong(offset + 3));
        entity.setBUID(cursor.getLong(offset + 4));
        entity.setBUName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBUPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContType(cursor.getInt(offset + 7));
        entity.setCont(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Stored 86400000 comes back as new Date(86400000), and a NULL column gives null rather
        // than the epoch.
        entity.setDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // FAV_ID is the rowid, so the returned rowId matches the bound favID, e.g. 1001 in gives
        // 1001 back.
        entity.setFavID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Favorite entity) {
        if(entity != null) {
            return entity.getFavID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Favorite entity) {
        // Always throws: the primitive key never has a null state, so no presence check is
        // possible for favorites.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * True, matching the setters that readEntity and updateKeyAfterInsert invoke on existing
     * Favorite instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
