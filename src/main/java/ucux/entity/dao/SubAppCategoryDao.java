/*
 * Maps SubAppCategory entities to the nine-column SUB_APP_CATEGORY table through greenDAO's
 * AbstractDao. bindValues never reads getId(): it fills both the _id parameter and the CATG_ID
 * parameter from getCatgID(), so a row written here has its key equal to its category id.
 * readEntity reads _id and CATG_ID back into separate fields, and updateKeyAfterInsert copies the
 * resulting row id onto the entity. The two booleans, ShowName and IsFold, are stored as INTEGER 1
 * or 0.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.SubAppCategory;

/**
 * DAO for table "SUB_APP_CATEGORY".
 */
public class SubAppCategoryDao extends AbstractDao<SubAppCategory, Long> {

    public static final String TABLENAME = "SUB_APP_CATEGORY";

    /**
     * Properties of entity SubAppCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id key. CatgID at ordinal 1 has its own column, although bindValues
         * also writes its value into _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CatgID = new Property(1, long.class, "CatgID", false, "CATG_ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "Icon", false, "ICON");
        /**
         * ShowName and IsFold are primitive booleans held in NOT NULL INTEGER columns.
         */
        public final static Property ShowName = new Property(4, boolean.class, "ShowName", false, "SHOW_NAME");
        public final static Property SNO = new Property(5, int.class, "SNO", false, "SNO");
        public final static Property EntrType = new Property(6, int.class, "EntrType", false, "ENTR_TYPE");
        public final static Property GID = new Property(7, long.class, "GID", false, "GID");
        /**
         * Ordinal 8 is the last column, so statements have nine parameters and readEntity reads up
         * to offset + 8.
         */
        public final static Property IsFold = new Property(8, boolean.class, "IsFold", false, "IS_FOLD");
    }


    public SubAppCategoryDao(DaoConfig config) {
        super(config);
    }

    public SubAppCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT is declared, but both bindValues overloads supply _id from CatgID, so
        // writes through this DAO do not leave the key for SQLite to choose.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"CATG_ID\" INTEGER NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"ICON\" TEXT,"  + //
                "\"SHOW_NAME\" INTEGER NOT NULL,"  + //
                "\"SNO\" INTEGER NOT NULL,"  + //
                "\"ENTR_TYPE\" INTEGER NOT NULL,"  + //
                "\"GID\" INTEGER NOT NULL," + //
                "\"IS_FOLD\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubAppCategory entity) {
        // Clearing resets every parameter, so Name or Icon left unbound below is stored as NULL
        // rather than a previous entity's value.
        stmt.clearBindings();
        // A category's row is keyed by its CatgID, so storing it again replaces it.
        stmt.bindLong(1, entity.getCatgID());
        // CATG_ID receives the same number as _id. For example, CatgID 42 binds 42 to both
        // parameter 1 and parameter 2.
        stmt.bindLong(2, entity.getCatgID());
        String name_ = entity.getName();
        // Name and Icon are the only nullable columns and are bound only when non-null.
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        String icon_ = entity.getIcon();
        if (icon_ != null) {
            stmt.bindString(4, icon_);
        }
        // Booleans become 1L or 0L. readEntity reverses this with getShort(...) != 0, so any
        // nonzero stored value reads back as true.
        stmt.bindLong(5, entity.isShowName() ? 1L: 0L);
        stmt.bindLong(6, entity.getSNO());
        stmt.bindLong(7, entity.getEntrType());
        stmt.bindLong(8, entity.getGID());
        // The getter is isFold and the setter used in readEntity is setIsFold. Both refer to
        // IS_FOLD, at parameter 9 and offset 8.
        stmt.bindLong(9, entity.isFold() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubAppCategory entity) {
        // These are the same bindings as the DatabaseStatement overload, made on the platform
        // SQLiteStatement. A column change has to be made in both.
        stmt.clearBindings();
        // A category's row is keyed by its CatgID, so storing it again replaces it.
        stmt.bindLong(1, entity.getCatgID());
        stmt.bindLong(2, entity.getCatgID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        String icon_ = entity.getIcon();
        if (icon_ != null) {
            stmt.bindString(4, icon_);
        }
        stmt.bindLong(5, entity.isShowName() ? 1L: 0L);
        stmt.bindLong(6, entity.getSNO());
        stmt.bindLong(7, entity.getEntrType());
        stmt.bindLong(8, entity.getGID());
        stmt.bindLong(9, entity.isFold() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the key can be checked without building a whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubAppCategory readEntity(Cursor cursor, int offset) {
        SubAppCategory entity = new SubAppCategory();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubAppCategory entity, int offset) {
        // _id was written from CatgID, so for rows stored by this DAO, id and CatgID come back as
        // the same number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCatgID(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The NOT NULL columns from offset + 4 on are read without isNull checks, since their
        // fields are primitives.
        entity.setShowName(cursor.getShort(offset + 4) != 0);
        entity.setSNO(cursor.getInt(offset + 5));
        entity.setEntrType(cursor.getInt(offset + 6));
        entity.setGID(cursor.getLong(offset + 7));
        entity.setIsFold(cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubAppCategory entity, long rowId) {
        // Parameter 1 carried CatgID, so rowId here equals getCatgID(). For example, inserting a
        // category with CatgID 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubAppCategory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubAppCategory entity) {
        // hasKey checks id, not CatgID. A new category built in memory has no key until it is read
        // or inserted, even though its CatgID decides the stored key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refill an existing instance through the
        // three-argument readEntity.
        return true;
    }
    
}
