/*
 * Persists DownFileBlock records (a URL plus start, end and progress counts) in SQLite through
 * greenDAO's AbstractDao. The ordinals in Properties fix the column layout: each ordinal is the
 * cursor offset read in readEntity and, plus one, the bind position in bindValues. The base DAO
 * calls bindValues for inserts and updates and readKey/readEntity to rebuild objects from rows.
 * After an insert, updateKeyAfterInsert writes the generated _id back into the object.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.fileshare.DownFileBlock;

/**
 * DAO for table "DOWN_FILE_BLOCK".
 */
public class DownFileBlockDao extends AbstractDao<DownFileBlock, Long> {

    public static final String TABLENAME = "DOWN_FILE_BLOCK";

    /**
     * Properties of entity DownFileBlock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "Url", false, "URL");
        public final static Property Start = new Property(2, long.class, "Start", false, "START");
        public final static Property End = new Property(3, long.class, "End", false, "END");
        /**
         * Example of the layout rule: Progress has ordinal 4, so readEntity reads it from offset +
         * 4 and bindValues binds it at position 5.
         */
        public final static Property Progress = new Property(4, long.class, "Progress", false, "PROGRESS");
    }


    public DownFileBlockDao(DaoConfig config) {
        super(config);
    }

    public DownFileBlockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three counters are NOT NULL because they map to primitive long fields; every name is
        // quoted, which also keeps a keyword such as END usable as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"URL\" TEXT,"  + //
                "\"START\" INTEGER NOT NULL,"  + //
                "\"END\" INTEGER NOT NULL,"  + //
                "\"PROGRESS\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownFileBlock entity) {
        // Bindings persist on a reused statement, so they are cleared before each entity; a null
        // id or url then stays NULL instead of carrying over the previous entity's value.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(2, url_);
        }
        // Primitive longs are bound unconditionally, so a block whose fields were never set is
        // stored with 0 in these columns.
        stmt.bindLong(3, entity.getStart());
        stmt.bindLong(4, entity.getEnd());
        stmt.bindLong(5, entity.getProgress());
    }

    /**
     * Platform SQLiteStatement twin of the method above; both must bind the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownFileBlock entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(2, url_);
        }
        stmt.bindLong(3, entity.getStart());
        stmt.bindLong(4, entity.getEnd());
        stmt.bindLong(5, entity.getProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The _id column may be NULL, so it is checked before reading and returned as null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownFileBlock readEntity(Cursor cursor, int offset) {
        DownFileBlock entity = new DownFileBlock();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownFileBlock entity, int offset) {
        // Only _id and URL get isNull checks; the other three columns are declared NOT NULL, so a
        // plain getLong suffices.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStart(cursor.getLong(offset + 2));
        entity.setEnd(cursor.getLong(offset + 3));
        entity.setProgress(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownFileBlock entity, long rowId) {
        // Gives the object the autoincrement id SQLite chose, e.g. 12, so subsequent updates
        // target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownFileBlock entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownFileBlock entity) {
        // Needs a non-null entity; an object with a null id has no key yet.
        return entity.getId() != null;
    }

    /**
     * Returns true, matching the setters that readEntity and updateKeyAfterInsert call on existing
     * instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
