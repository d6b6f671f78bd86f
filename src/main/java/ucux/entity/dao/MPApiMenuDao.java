package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.mp.MPApiMenu;

/**
 * DAO for table "MPAPI_MENU".
 */
public class MPApiMenuDao extends AbstractDao<MPApiMenu, Long> {

    public static final String TABLENAME = "MPAPI_MENU";

    /**
     * Properties of entity MPApiMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property MenuID = new Property(0, long.class, "MenuID", true, "MENU_ID");
    }


    public MPApiMenuDao(DaoConfig config) {
        super(config);
    }

    public MPApiMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"MENU_ID\" INTEGER PRIMARY KEY NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MPApiMenu entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMenuID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MPApiMenu entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMenuID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MPApiMenu readEntity(Cursor cursor, int offset) {
        MPApiMenu entity = new MPApiMenu();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MPApiMenu entity, int offset) {
        entity.setMenuID(cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MPApiMenu entity, long rowId) {
        entity.setMenuID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MPApiMenu entity) {
        if(entity != null) {
            return entity.getMenuID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MPApiMenu entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
