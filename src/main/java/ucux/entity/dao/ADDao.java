/*
 * Maps each AD entity to one row of the AD table and back, for greenDAO's AbstractDao, which calls
 * these methods during inserts, updates, loads and queries. The Properties ordinals fix one column
 * order. createTable lays the columns out in that order, both bindValues overloads bind at ordinal
 * plus one, and readEntity reads at cursor offset plus ordinal, so all of these must change
 * together. The key is the entity's own ADID, a primitive long, so it is always bound and never
 * generated. Dates are stored as epoch milliseconds, and strings as nullable text.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.AD;

/**
 * DAO for table "AD".
 */
public class ADDao extends AbstractDao<AD, Long> {

    /**
     * Quoted into the CREATE and DROP statements, so changing it points this DAO at a different
     * table.
     */
    public static final String TABLENAME = "AD";

    /**
     * Properties of entity AD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column names differ from field names where a word break is inserted: ADSpaceID becomes
         * ADSPACE_ID and AutoCloseTime becomes AUTO_CLOSE_TIME. Raw SQL must use the column names.
         */
        public final static Property ADID = new Property(0, long.class, "ADID", true, "ADID");
        public final static Property SNO = new Property(1, int.class, "SNO", false, "SNO");
        public final static Property ADSpaceID = new Property(2, long.class, "ADSpaceID", false, "ADSPACE_ID");
        public final static Property AutoCloseTime = new Property(3, int.class, "AutoCloseTime", false, "AUTO_CLOSE_TIME");
        public final static Property Thumb = new Property(4, String.class, "Thumb", false, "THUMB");
        public final static Property ClickUrl = new Property(5, String.class, "ClickUrl", false, "CLICK_URL");
        public final static Property Title = new Property(6, String.class, "Title", false, "TITLE");
        public final static Property Url = new Property(7, String.class, "Url", false, "URL");
        public final static Property TypeID = new Property(8, int.class, "TypeID", false, "TYPE_ID");
        public final static Property ViewUrl = new Property(9, String.class, "ViewUrl", false, "VIEW_URL");
        public final static Property DeeplinkUrl = new Property(10, String.class, "DeeplinkUrl", false, "DEEPLINK_URL");
        /**
         * Start and End are declared as Date but kept in INTEGER columns as milliseconds.
         */
        public final static Property Start = new Property(11, java.util.Date.class, "Start", false, "START");
        public final static Property End = new Property(12, java.util.Date.class, "End", false, "END");
    }


    public ADDao(DaoConfig config) {
        super(config);
    }

    public ADDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, creating a table that already exists does nothing; when false, it raises an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ADID is INTEGER PRIMARY KEY, so SQLite uses it as the row id and two ads cannot share
        // one. Primitive fields get NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"ADID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"SNO\" INTEGER NOT NULL,"  + //
                "\"ADSPACE_ID\" INTEGER NOT NULL,"  + //
                "\"AUTO_CLOSE_TIME\" INTEGER NOT NULL,"  + //
                "\"THUMB\" TEXT,"  + //
                "\"CLICK_URL\" TEXT,"  + //
                "\"TITLE\" TEXT,"  + //
                "\"URL\" TEXT,"  + //
                "\"TYPE_ID\" INTEGER NOT NULL," + //
                "\"VIEW_URL\" TEXT," + //
                "\"DEEPLINK_URL\" TEXT," + //
                "\"START\" INTEGER," + //
                "\"END\" INTEGER)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AD entity) {
        // Clearing first resets every parameter to NULL. A null field skipped below is then
        // written as NULL, not as a value left bound from an earlier entity on the reused
        // statement.
        stmt.clearBindings();
        // Parameters are 1-based, so ADID at ordinal 0 binds at 1 and End at ordinal 12 binds at
        // 13.
        stmt.bindLong(1, entity.getADID());
        stmt.bindLong(2, entity.getSNO());
        stmt.bindLong(3, entity.getADSpaceID());
        stmt.bindLong(4, entity.getAutoCloseTime());
        // Strings are bound only when present; a null thumb leaves parameter 5 NULL from the clear
        // above.
        String thumb_ = entity.getThumb();
        if (thumb_ != null) {
            stmt.bindString(5, thumb_);
        }
        String clickUrl_ = entity.getClickUrl();
        if (clickUrl_ != null) {
            stmt.bindString(6, clickUrl_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(7, title_);
        }
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(8, url_);
        }
        stmt.bindLong(9, entity.getTypeID());
        String viewUrl_ = entity.getViewUrl();
        if (viewUrl_ != null) {
            stmt.bindString(10, viewUrl_);
        }
        String deeplinkUrl_ = entity.getDeeplinkUrl();
        if (deeplinkUrl_ != null) {
            stmt.bindString(11, deeplinkUrl_);
        }
        java.util.Date start_ = entity.getStart();
        if (start_ != null) {
            // A start date 1500 ms after the epoch is stored as 1500, and readEntity restores it
            // with new Date(1500).
            stmt.bindLong(12, start_.getTime());
        }
        java.util.Date end_ = entity.getEnd();
        if (end_ != null) {
            stmt.bindLong(13, end_.getTime());
        }
    }

    /**
     * Repeats the DatabaseStatement overload step for step for the platform SQLiteStatement, so a
     * column added to one must be added to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AD entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getADID());
        stmt.bindLong(2, entity.getSNO());
        stmt.bindLong(3, entity.getADSpaceID());
        stmt.bindLong(4, entity.getAutoCloseTime());
        String thumb_ = entity.getThumb();
        if (thumb_ != null) {
            stmt.bindString(5, thumb_);
        }
        String clickUrl_ = entity.getClickUrl();
        if (clickUrl_ != null) {
            stmt.bindString(6, clickUrl_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(7, title_);
        }
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(8, url_);
        }
        stmt.bindLong(9, entity.getTypeID());
        String viewUrl_ = entity.getViewUrl();
        if (viewUrl_ != null) {
            stmt.bindString(10, viewUrl_);
        }
        String deeplinkUrl_ = entity.getDeeplinkUrl();
        if (deeplinkUrl_ != null) {
            stmt.bindString(11, deeplinkUrl_);
        }
        java.util.Date start_ = entity.getStart();
        if (start_ != null) {
            stmt.bindLong(12, start_.getTime());
        }
        java.util.Date end_ = entity.getEnd();
        if (end_ != null) {
            stmt.bindLong(13, end_.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check is needed because the ADID column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AD readEntity(Cursor cursor, int offset) {
        // Fills the new AD through the three-argument overload, so the column mapping lives in one
        // place.
        AD entity = new AD();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AD entity, int offset) {
        // The offset is where this entity's columns start in the cursor row. With offset 0, End
        // (ordinal 12) is read from column 12.
        entity.setADID(cursor.getLong(offset + 0));
        entity.setSNO(cursor.getInt(offset + 1));
        entity.setADSpaceID(cursor.getLong(offset + 2));
        entity.setAutoCloseTime(cursor.getInt(offset + 3));
        // Only text and date columns can hold NULL, so only they are checked; the numeric columns
        // are read directly.
        entity.setThumb(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClickUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTypeID(cursor.getInt(offset + 8));
        entity.setViewUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeeplinkUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStart(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setEnd(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AD entity, long rowId) {
        // Because ADID is the row id, rowId equals the ADID just bound, so this write leaves the
        // value unchanged.
        entity.setADID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AD entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getADID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AD entity) {
        // Every call throws: a primitive long key always has a value, so there is no keyless state
        // to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
