/*
 * Maps SubAppDetail objects to rows of the SUB_APP_DETAIL table for the greenDAO base class. The
 * base class calls bindValues to fill insert and update statements, readKey and readEntity to turn
 * cursor rows back into objects, and updateKeyAfterInsert to copy the generated row id into the
 * object. One column order is shared by the Properties ordinals, the CREATE TABLE list, the
 * 1-based bind indexes and the 0-based cursor offsets, so adding or moving a column means changing
 * all four together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.SubAppDetail;

/**
 * DAO for table "SUB_APP_DETAIL".
 */
public class SubAppDetailDao extends AbstractDao<SubAppDetail, Long> {

    public static final String TABLENAME = "SUB_APP_DETAIL";

    /**
     * Properties of entity SubAppDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a nullable Long, so a new object can carry no key; _id is declared
         * AUTOINCREMENT, so SQLite assigns the value on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SubAppID = new Property(1, long.class, "SubAppID", false, "SUB_APP_ID");
        public final static Property NotifyMsg = new Property(2, String.class, "NotifyMsg", false, "NOTIFY_MSG");
    }


    public SubAppDetailDao(DaoConfig config) {
        super(config);
    }

    public SubAppDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already holds the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"SUB_APP_ID\" INTEGER NOT NULL,"  + //
                "\"NOTIFY_MSG\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubAppDetail entity) {
        // Clearing first matters because one statement can be reused for several rows: a bind
        // skipped below then leaves NULL instead of the previous row's value. A null id stays
        // unbound, so the insert gets a fresh AUTOINCREMENT key.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getSubAppID());
        String notifyMsg = entity.getNotifyMsg();
        if (notifyMsg != null) {
            stmt.bindString(3, notifyMsg);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubAppDetail entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getSubAppID());
        String notifyMsg = entity.getNotifyMsg();
        if (notifyMsg != null) {
            stmt.bindString(3, notifyMsg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubAppDetail readEntity(Cursor cursor, int offset) {
        SubAppDetail entity = new SubAppDetail();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubAppDetail entity, int offset) {
        // Cursor offsets are 0-based from offset, while bind indexes are 1-based, so NOTIFY_MSG,
        // bound at index 3, is read at offset + 2. SUB_APP_ID is NOT NULL and is read without an
        // isNull check.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubAppID(cursor.getLong(offset + 1));
        entity.setNotifyMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubAppDetail entity, long rowId) {
        // Copies the row id produced by the insert into the object, so later updates and deletes
        // find the row by that key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubAppDetail entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id marks an object that was never inserted.
     */
    @Override
    public boolean hasKey(SubAppDetail entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
