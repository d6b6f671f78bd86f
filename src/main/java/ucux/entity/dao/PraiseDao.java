/*
 * Maps Praise objects to rows of the nine-column PRAISE SQLite table for greenDAO's AbstractDao.
 * PRAISE_ID is the row-id key, five other long fields go to NOT NULL INTEGER columns, and the user
 * name, picture and date may be NULL. The binders and readEntity both index columns by Properties
 * ordinal: parameter ordinal + 1 when writing and cursor column offset + ordinal when reading.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.Praise;

/**
 * DAO for table "PRAISE".
 */
public class PraiseDao extends AbstractDao<Praise, Long> {

    public static final String TABLENAME = "PRAISE";

    /**
     * Properties of entity Praise.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Java property names here are lower camel case ("praiseID", "appID", "date") while the
         * constants are capitalised; the last argument is the column name used in SQL.
         */
        public final static Property PraiseID = new Property(0, long.class, "praiseID", true, "PRAISE_ID");
        public final static Property AppID = new Property(1, long.class, "appID", false, "APP_ID");
        public final static Property BID = new Property(2, long.class, "BID", false, "BID");
        public final static Property BUID = new Property(3, long.class, "BUID", false, "BUID");
        public final static Property UID = new Property(4, long.class, "UID", false, "UID");
        public final static Property UName = new Property(5, String.class, "UName", false, "UNAME");
        public final static Property UPic = new Property(6, String.class, "UPic", false, "UPIC");
        /**
         * Date sits at ordinal 7, so it binds to parameter 8 and reads from offset + 7 as epoch
         * milliseconds.
         */
        public final static Property Date = new Property(7, java.util.Date.class, "date", false, "DATE");
        public final static Property GID = new Property(8, long.class, "GID", false, "GID");
    }


    public PraiseDao(DaoConfig config) {
        super(config);
    }

    public PraiseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the ordinals above. DATE is the only INTEGER column without NOT
        // NULL, because it comes from a nullable Date rather than a primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"PRAISE_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"APP_ID\" INTEGER NOT NULL,"  + //
                "\"BID\" INTEGER NOT NULL,"  + //
                "\"BUID\" INTEGER NOT NULL,"  + //
                "\"UID\" INTEGER NOT NULL,"  + //
                "\"UNAME\" TEXT,"  + //
                "\"UPIC\" TEXT,"  + //
                "\"DATE\" INTEGER,"  + //
                "\"GID\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into a prepared statement through greenDAO's Database abstraction; for
     * example, UName (ordinal 5) goes to parameter 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Praise entity) {
        // Every parameter is reset to NULL here, so the null checks below only need to skip
        // binding.
        stmt.clearBindings();
        // The primitive key is always bound, so an insert uses the entity's praiseID, including 0,
        // as the row id.
        stmt.bindLong(1, entity.getPraiseID());
        stmt.bindLong(2, entity.getAppID());
        stmt.bindLong(3, entity.getBID());
        stmt.bindLong(4, entity.getBUID());
        stmt.bindLong(5, entity.getUID());
        String uName_ = entity.getUName();
        if (uName_ != null) {
            stmt.bindString(6, uName_);
        }
        String uPic_ = entity.getUPic();
        if (uPic_ != null) {
            stmt.bindString(7, uPic_);
        }
        // A date is saved as getTime() milliseconds; a null date stays NULL.
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(8, date_.getTime());
        }
        stmt.bindLong(9, entity.getGID());
    }

    /**
     * Repeats the DatabaseStatement mapping for an Android SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Praise entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPraiseID());
        stmt.bindLong(2, entity.getAppID());
        stmt.bindLong(3, entity.getBID());
        stmt.bindLong(4, entity.getBUID());
        stmt.bindLong(5, entity.getUID());
        String uName_ = entity.getUName();
        if (uName_ != null) {
            stmt.bindString(6, uName_);
        }
        String uPic_ = entity.getUPic();
        if (uPic_ != null) {
            stmt.bindString(7, uPic_);
        }
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(8, date_.getTime());
        }
        stmt.bindLong(9, entity.getGID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Praise readEntity(Cursor cursor, int offset) {
        Praise entity = new Praise();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Fills an existing Praise from the cursor row; with offset 0, GID (ordinal 8) comes from
     * column 8.
     */
    @Override
    public void readEntity(Cursor cursor, Praise entity, int offset) {
        entity.setPraiseID(cursor.getLong(offset + 0));
        entity.setAppID(cursor.getLong(offset + 1));
        entity.setBID(cursor.getLong(offset + 2));
        entity.setBUID(cursor.getLong(offset + 3));
        entity.setUID(cursor.getLong(offset + 4));
        entity.setUName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // NULL gives a null date; otherwise the stored milliseconds rebuild an equal Date.
        entity.setDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setGID(cursor.getLong(offset + 8));
     }
    
    /**
     * Copies the inserted row id into praiseID and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Praise entity, long rowId) {
        entity.setPraiseID(rowId);
        return rowId;
    }
    
    /**
     * Returns the boxed praiseID, or null only when no entity is given.
     */
    @Override
    public Long getKey(Praise entity) {
        if(entity != null) {
            return entity.getPraiseID();
        } else {
            return null;
        }
    }

    /**
     * Unconditionally throws UnsupportedOperationException for any entity.
     */
    @Override
    public boolean hasKey(Praise entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
