/*
 * Persists MetaCoursePublishRecord objects in a table whose only column is an auto-increment _id,
 * so each stored row records nothing but its own id. Inserting an entity with a null id leaves
 * parameter 1 unbound, SQLite assigns the next id, and updateKeyAfterInsert copies it back into
 * the entity. readKey and readEntity read the same column from the cursor at the given offset.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.sws.meta.MetaCoursePublishRecord;

/**
 * DAO for table "META_COURSE_PUBLISH_RECORD".
 */
public class MetaCoursePublishRecordDao extends AbstractDao<MetaCoursePublishRecord, Long> {

    public static final String TABLENAME = "META_COURSE_PUBLISH_RECORD";

    /**
     * Properties of entity MetaCoursePublishRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public MetaCoursePublishRecordDao(DaoConfig config) {
        super(config);
    }

    public MetaCoursePublishRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from handing out an id again after the row that held it is
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MetaCoursePublishRecord entity) {
        // Clearing first means a reused statement carries no id from the previous entity, so a
        // null id really binds as NULL and gets a new value.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MetaCoursePublishRecord entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MetaCoursePublishRecord readEntity(Cursor cursor, int offset) {
        MetaCoursePublishRecord entity = new MetaCoursePublishRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MetaCoursePublishRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MetaCoursePublishRecord entity, long rowId) {
        // rowId is the id SQLite assigned on insert; the entity keeps it for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MetaCoursePublishRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MetaCoursePublishRecord entity) {
        // True once the record has been inserted or read back with an id; the entity must not be
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
