/*
 * Maps AppMenu entities to rows of the APP_MENU table and back, for greenDAO's AbstractDao. The
 * key is the entity's own AppMenuID, a primitive long that is always bound, so each row is stored
 * under the id the entity already carries instead of one SQLite generates. The Properties ordinals
 * fix the column order shared by createTable, both bindValues overloads (at ordinal plus one) and
 * readEntity (at offset plus ordinal). Only Name, Desc, Icon and Url may be NULL; the five numeric
 * fields have NOT NULL columns.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.base.AppMenu;

/**
 * DAO for table "APP_MENU".
 */
public class AppMenuDao extends AbstractDao<AppMenu, Long> {

    public static final String TABLENAME = "APP_MENU";

    /**
     * Properties of entity AppMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key, stored in column APP_MENU_ID.
         */
        public final static Property AppMenuID = new Property(0, long.class, "AppMenuID", true, "APP_MENU_ID");
        public final static Property MenuType = new Property(1, int.class, "MenuType", false, "MENU_TYPE");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Desc = new Property(3, String.class, "Desc", false, "DESC");
        public final static Property Icon = new Property(4, String.class, "Icon", false, "ICON");
        public final static Property ActType = new Property(5, int.class, "ActType", false, "ACT_TYPE");
        public final static Property Url = new Property(6, String.class, "Url", false, "URL");
        public final static Property SNO = new Property(7, int.class, "SNO", false, "SNO");
        public final static Property GSNO = new Property(8, int.class, "GSNO", false, "GSNO");
    }


    public AppMenuDao(DaoConfig config) {
        super(config);
    }

    public AppMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, an existing table is left as it is; when false, creating it again raises an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // APP_MENU_ID is INTEGER PRIMARY KEY, so SQLite uses it as the row id and two menus cannot
        // share one.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"APP_MENU_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"MENU_TYPE\" INTEGER NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"ICON\" TEXT,"  + //
                "\"ACT_TYPE\" INTEGER NOT NULL,"  + //
                "\"URL\" TEXT,"  + //
                "\"SNO\" INTEGER NOT NULL,"  + //
                "\"GSNO\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppMenu entity) {
        // Clearing first resets every parameter to NULL, so a skipped null string is written as
        // NULL rather than as an earlier entity's value.
        stmt.clearBindings();
        // Parameters are 1-based: AppMenuID at ordinal 0 binds at 1, and GSNO at ordinal 8 binds
        // at 9.
        stmt.bindLong(1, entity.getAppMenuID());
        stmt.bindLong(2, entity.getMenuType());
        // Strings are bound only when present; a null name leaves parameter 3 NULL.
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(4, desc_);
        }
        String icon_ = entity.getIcon();
        if (icon_ != null) {
            stmt.bindString(5, icon_);
        }
        stmt.bindLong(6, entity.getActType());
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(7, url_);
        }
        stmt.bindLong(8, entity.getSNO());
        stmt.bindLong(9, entity.getGSNO());
    }

    /**
     * Repeats the DatabaseStatement overload for the platform SQLiteStatement, so a column added
     * to one must be added to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppMenu entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAppMenuID());
        stmt.bindLong(2, entity.getMenuType());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(4, desc_);
        }
        String icon_ = entity.getIcon();
        if (icon_ != null) {
            stmt.bindString(5, icon_);
        }
        stmt.bindLong(6, entity.getActType());
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(7, url_);
        }
        stmt.bindLong(8, entity.getSNO());
        stmt.bindLong(9, entity.getGSNO());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check is needed because APP_MENU_ID is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AppMenu readEntity(Cursor cursor, int offset) {
        // Fills the new AppMenu through the three-argument overload, so the column mapping lives
        // in one place.
        AppMenu entity = new AppMenu();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppMenu entity, int offset) {
        // The offset is where this entity's columns start in the cursor row. With offset 0, GSNO
        // (ordinal 8) is read from column 8.
        entity.setAppMenuID(cursor.getLong(offset + 0));
        entity.setMenuType(cursor.getInt(offset + 1));
        // Only the text columns can hold NULL, so only they are checked; the int and long columns
        // are read directly.
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActType(cursor.getInt(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSNO(cursor.getInt(offset + 7));
        entity.setGSNO(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppMenu entity, long rowId) {
        // Because AppMenuID is the row id, rowId equals the id just bound, so this write leaves it
        // unchanged.
        entity.setAppMenuID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppMenu entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getAppMenuID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppMenu entity) {
        // Every call throws: a primitive long key always has a value, so there is no keyless state
        // to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
