/*
 * Stores ExtPlugin records in SQLite through greenDAO's AbstractDao. Each record has a plugin id,
 * sequence number, resource id, name, icon, action type, action string and minimum app version.
 * Unlike autoincrement tables, the primary key PLUGIN_ID is a primitive long that the caller
 * supplies and that is bound on every write. Property ordinals give the layout: ordinal n is read
 * from cursor offset + n and bound at position n + 1. bindValues, readKey and readEntity carry
 * values in and out, and updateKeyAfterInsert echoes the row id back into PluginID.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.ExtPlugin;

/**
 * DAO for table "EXT_PLUGIN".
 */
public class ExtPluginDao extends AbstractDao<ExtPlugin, Long> {

    public static final String TABLENAME = "EXT_PLUGIN";

    /**
     * Properties of entity ExtPlugin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a primitive long, so an entity always carries a key value, 0 if never set.
         */
        public final static Property PluginID = new Property(0, long.class, "PluginID", true, "PLUGIN_ID");
        public final static Property SNO = new Property(1, int.class, "SNO", false, "SNO");
        public final static Property ResId = new Property(2, int.class, "ResId", false, "RES_ID");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property Icon = new Property(4, String.class, "Icon", false, "ICON");
        public final static Property ActType = new Property(5, int.class, "ActType", false, "ACT_TYPE");
        public final static Property Action = new Property(6, String.class, "Action", false, "ACTION");
        public final static Property MinAppVer = new Property(7, String.class, "MinAppVer", false, "MIN_APP_VER");
    }


    public ExtPluginDao(DaoConfig config) {
        super(config);
    }

    public ExtPluginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PLUGIN_ID INTEGER PRIMARY KEY makes the column SQLite's rowid, with no AUTOINCREMENT, so
        // the value bound at insert becomes the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"PLUGIN_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"SNO\" INTEGER NOT NULL,"  + //
                "\"RES_ID\" INTEGER NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"ICON\" TEXT,"  + //
                "\"ACT_TYPE\" INTEGER NOT NULL,"  + //
                "\"ACTION\" TEXT,"  + //
                "\"MIN_APP_VER\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExtPlugin entity) {
        // Clearing matters for the four nullable text columns: when one is null it is skipped, and
        // without the clear it would keep the previous entity's string.
        stmt.clearBindings();
        // The key is bound unconditionally at position 1, so inserting two plugins with the same
        // PluginID targets the same primary key.
        stmt.bindLong(1, entity.getPluginID());
        stmt.bindLong(2, entity.getSNO());
        stmt.bindLong(3, entity.getResId());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(4, name_);
        }
        String icon_ = entity.getIcon();
        if (icon_ != null) {
            stmt.bindString(5, icon_);
        }
        // ActType is a primitive int and binds at position 6, between the Icon and Action strings.
        stmt.bindLong(6, entity.getActType());
        String action_ = entity.getAction();
        if (action_ != null) {
            stmt.bindString(7, action_);
        }
        String minAppVer_ = entity.getMinAppVer();
        if (minAppVer_ != null) {
            stmt.bindString(8, minAppVer_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExtPlugin entity) {
        // Platform SQLiteStatement form of the binding above; positions 1 to 8 must match in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPluginID());
        stmt.bindLong(2, entity.getSNO());
        stmt.bindLong(3, entity.getResId());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(4, name_);
        }
        String icon_ = entity.getIcon();
        if (icon_ != null) {
            stmt.bindString(5, icon_);
        }
        stmt.bindLong(6, entity.getActType());
        String action_ = entity.getAction();
        if (action_ != null) {
            stmt.bindString(7, action_);
        }
        String minAppVer_ = entity.getMinAppVer();
        if (minAppVer_ != null) {
            stmt.bindString(8, minAppVer_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check, because PLUGIN_ID is NOT NULL and the key type is primitive.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ExtPlugin readEntity(Cursor cursor, int offset) {
        ExtPlugin entity = new ExtPlugin();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExtPlugin entity, int offset) {
        // PluginID, SNO, RES_ID and ACT_TYPE are NOT NULL columns read directly; the four text
        // columns return null when NULL.
        entity.setPluginID(cursor.getLong(offset + 0));
        entity.setSNO(cursor.getInt(offset + 1));
        entity.setResId(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActType(cursor.getInt(offset + 5));
        entity.setAction(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMinAppVer(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExtPlugin entity, long rowId) {
        // Since PLUGIN_ID is the rowid, rowId equals the id that was bound, e.g. inserting
        // PluginID 42 returns 42 and this sets 42 again.
        entity.setPluginID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExtPlugin entity) {
        if(entity != null) {
            return entity.getPluginID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExtPlugin entity) {
        // Every call throws: with a primitive key there is no null state to test, so callers
        // cannot use this to detect unsaved plugins.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * True, as the entity provides the setters called in readEntity and updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
