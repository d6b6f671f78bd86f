/*
 * Maps MPApiMenu objects to rows of the MPAPI_MENU table. Each menu row carries its own MenuID as
 * key, a PMenuID and AccountID as plain INTEGER columns, a LEVEL and SNO, and nullable NAME and
 * ACTION text. The Properties ordinals, the createTable column order, the bind indices (ordinal
 * plus one) and the cursor offsets (offset plus ordinal) all describe the same eight columns and
 * must change together. Both bindValues overloads must stay identical, and readEntity reverses
 * them.
 */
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
        /**
         * MenuID is the only key property. PMenuID and AccountID are ordinary NOT NULL INTEGER
         * columns, and the table declares no foreign key on them.
         */
        public final static Property MenuID = new Property(0, long.class, "MenuID", true, "MENU_ID");
        public final static Property PMenuID = new Property(1, long.class, "PMenuID", false, "PMENU_ID");
        public final static Property AccountID = new Property(2, long.class, "AccountID", false, "ACCOUNT_ID");
        public final static Property Level = new Property(3, int.class, "Level", false, "LEVEL");
        public final static Property SNO = new Property(4, int.class, "SNO", false, "SNO");
        public final static Property Name = new Property(5, String.class, "Name", false, "NAME");
        public final static Property ActType = new Property(6, int.class, "ActType", false, "ACT_TYPE");
        public final static Property Action = new Property(7, String.class, "Action", false, "ACTION");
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
        // Only NAME and ACTION may hold NULL, because they are the only String properties. The
        // other six columns are primitives declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"MENU_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"PMENU_ID\" INTEGER NOT NULL,"  + //
                "\"ACCOUNT_ID\" INTEGER NOT NULL,"  + //
                "\"LEVEL\" INTEGER NOT NULL,"  + //
                "\"SNO\" INTEGER NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"ACT_TYPE\" INTEGER NOT NULL,"  + //
                "\"ACTION\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MPApiMenu entity) {
        // Clearing is needed because NAME and ACTION are skipped when null. Without it, a reused
        // statement would carry the previous menu's text at those indices.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMenuID());
        stmt.bindLong(2, entity.getPMenuID());
        stmt.bindLong(3, entity.getAccountID());
        stmt.bindLong(4, entity.getLevel());
        stmt.bindLong(5, entity.getSNO());
        // A null name stays unbound and is stored as SQL NULL.
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(6, name_);
        }
        stmt.bindLong(7, entity.getActType());
        String action_ = entity.getAction();
        if (action_ != null) {
            stmt.bindString(8, action_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MPApiMenu entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement, so any change to
        // the indices must be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMenuID());
        stmt.bindLong(2, entity.getPMenuID());
        stmt.bindLong(3, entity.getAccountID());
        stmt.bindLong(4, entity.getLevel());
        stmt.bindLong(5, entity.getSNO());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(6, name_);
        }
        stmt.bindLong(7, entity.getActType());
        String action_ = entity.getAction();
        if (action_ != null) {
            stmt.bindString(8, action_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed, since MENU_ID is NOT NULL.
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
        // Each column is read at offset plus its ordinal. For example, ActType has ordinal 6, so
        // it is read from offset + 6 after being bound at index 7.
        entity.setMenuID(cursor.getLong(offset + 0));
        entity.setPMenuID(cursor.getLong(offset + 1));
        entity.setAccountID(cursor.getLong(offset + 2));
        entity.setLevel(cursor.getInt(offset + 3));
        entity.setSNO(cursor.getInt(offset + 4));
        // Nullable text is tested with isNull so that SQL NULL comes back as null.
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActType(cursor.getInt(offset + 6));
        entity.setAction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MPApiMenu entity, long rowId) {
        // MENU_ID is an INTEGER PRIMARY KEY, which aliases the rowid. The rowId returned by the
        // insert therefore equals the key that was bound.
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
        // Always throws, because the primitive MenuID means every entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao refill an existing MPApiMenu in place through the three-argument
        // readEntity.
        return true;
    }
    
}
