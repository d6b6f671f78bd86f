/*
 * Maps SkinPack entities to the single-column SKIN_PACK table through greenDAO's AbstractDao,
 * which calls these overrides when it inserts, updates and loads rows. createTable and dropTable
 * issue the schema SQL. bindValues fills a prepared statement from an entity, and readKey and
 * readEntity turn cursor rows back into objects. updateKeyAfterInsert writes the SQLite row id
 * back after an insert, so a row holds only its _id.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.base.SkinPack;

/**
 * DAO for table "SKIN_PACK".
 */
public class SkinPackDao extends AbstractDao<SkinPack, Long> {

    public static final String TABLENAME = "SKIN_PACK";

    /**
     * Properties of entity SkinPack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 ties this property to statement parameter 1 and cursor column offset + 0. The
         * final true marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public SkinPackDao(DaoConfig config) {
        super(config);
    }

    public SkinPackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "SKIN_PACK" (...), so
        // running it against an existing schema is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SkinPack entity) {
        // Statements are reused, so bindings are cleared first. A null id leaves parameter 1 NULL,
        // and SQLite then assigns the next AUTOINCREMENT key.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SkinPack entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SkinPack readEntity(Cursor cursor, int offset) {
        SkinPack entity = new SkinPack();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SkinPack entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SkinPack entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id is the _id value, so after this the entity matches
        // its row and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SkinPack entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SkinPack entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
