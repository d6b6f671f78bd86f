/*
 * Persists TabApiModel objects in the TAB_API_MODEL table for the greenDAO base class. A surrogate
 * _id key is generated by SQLite, while TabID is stored as an ordinary NOT NULL column. bindValues
 * turns an object into statement parameters, readEntity reverses this from a cursor row, and
 * updateKeyAfterInsert completes an insert by storing the new row id. Properties ordinals, CREATE
 * TABLE order, bind indexes and cursor offsets describe the same ten columns and must change
 * together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.base.TabApiModel;

/**
 * DAO for table "TAB_API_MODEL".
 */
public class TabApiModelDao extends AbstractDao<TabApiModel, Long> {

    public static final String TABLENAME = "TAB_API_MODEL";

    /**
     * Properties of entity TabApiModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Nullable Long key: null means the object has not been inserted yet, and AUTOINCREMENT
         * supplies the value on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TabID = new Property(1, long.class, "TabID", false, "TAB_ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Icon1 = new Property(3, String.class, "Icon1", false, "ICON1");
        public final static Property Icon2 = new Property(4, String.class, "Icon2", false, "ICON2");
        public final static Property Icon3 = new Property(5, String.class, "Icon3", false, "ICON3");
        /**
         * An int field, so it is bound on every write and its column is NOT NULL.
         */
        public final static Property ActType = new Property(6, int.class, "ActType", false, "ACT_TYPE");
        public final static Property Url = new Property(7, String.class, "Url", false, "URL");
        /**
         * Here SNO is a String held as TEXT and may be NULL.
         */
        public final static Property SNO = new Property(8, String.class, "SNO", false, "SNO");
        public final static Property Config = new Property(9, String.class, "Config", false, "CONFIG");
    }


    public TabApiModelDao(DaoConfig config) {
        super(config);
    }

    public TabApiModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeating the call on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"TAB_ID\" INTEGER NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"ICON1\" TEXT,"  + //
                "\"ICON2\" TEXT,"  + //
                "\"ICON3\" TEXT,"  + //
                "\"ACT_TYPE\" INTEGER NOT NULL,"  + //
                "\"URL\" TEXT,"  + //
                "\"SNO\" TEXT,"  + //
                "\"CONFIG\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabApiModel entity) {
        // The clear is needed because a statement can be reused: any null field skipped below must
        // end up NULL, not the value bound for the previous row. A null id stays unbound, so
        // SQLite generates the key.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getTabID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        String icon1_ = entity.getIcon1();
        if (icon1_ != null) {
            stmt.bindString(4, icon1_);
        }
        String icon2_ = entity.getIcon2();
        if (icon2_ != null) {
            stmt.bindString(5, icon2_);
        }
        String icon3_ = entity.getIcon3();
        if (icon3_ != null) {
            stmt.bindString(6, icon3_);
        }
        // TabID and ActType are primitives and are bound unconditionally at indexes 2 and 7.
        stmt.bindLong(7, entity.getActType());
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(8, url_);
        }
        String sNO_ = entity.getSNO();
        if (sNO_ != null) {
            stmt.bindString(9, sNO_);
        }
        String config_ = entity.getConfig();
        if (config_ != null) {
            stmt.bindString(10, config_);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, on Android's SQLiteStatement; the two
     * overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabApiModel entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getTabID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        String icon1_ = entity.getIcon1();
        if (icon1_ != null) {
            stmt.bindString(4, icon1_);
        }
        String icon2_ = entity.getIcon2();
        if (icon2_ != null) {
            stmt.bindString(5, icon2_);
        }
        String icon3_ = entity.getIcon3();
        if (icon3_ != null) {
            stmt.bindString(6, icon3_);
        }
        stmt.bindLong(7, entity.getActType());
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(8, url_);
        }
        String sNO_ = entity.getSNO();
        if (sNO_ != null) {
            stmt.bindString(9, sNO_);
        }
        String config_ = entity.getConfig();
        if (config_ != null) {
            stmt.bindString(10, config_);
        }
    }

    /**
     * Checks for NULL so a missing key comes back as null, matching the nullable Long key type.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabApiModel readEntity(Cursor cursor, int offset) {
        TabApiModel entity = new TabApiModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabApiModel entity, int offset) {
        // Offsets are 0-based from offset, one less than the bind index of the same column: CONFIG
        // is bound at 10 and read at offset + 9. Only the two NOT NULL numeric columns skip the
        // isNull check.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTabID(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon3(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActType(cursor.getInt(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSNO(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setConfig(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * Stores the generated row id in the object; after the first insert into an empty
     * AUTOINCREMENT table, for example, the id becomes 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(TabApiModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabApiModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns false only for an object whose id is still null, which marks it as never inserted.
     */
    @Override
    public boolean hasKey(TabApiModel entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class write into existing objects after an insert, through
     * updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
