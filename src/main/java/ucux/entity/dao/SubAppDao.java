/*
 * Maps SubApp entities to the 23-column SUB_APP table through greenDAO's AbstractDao, which calls
 * these overrides to fill statements and read rows. Every method relies on one column order: the
 * property with ordinal n is statement parameter n + 1 and cursor column offset + n, from _id at 0
 * to GID at 22. bindValues writes an entity in that order, readEntity rebuilds one in the same
 * order, and updateKeyAfterInsert puts the generated key back on the entity. Four booleans are
 * stored as 0 or 1, and seven text fields may be NULL.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.SubApp;

/**
 * DAO for table "SUB_APP".
 */
public class SubAppDao extends AbstractDao<SubApp, Long> {

    public static final String TABLENAME = "SUB_APP";

    /**
     * Properties of entity SubApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key. Both bindValues overloads and readEntity must handle the other 22
         * properties in exactly this ordinal order, or values land in the wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * HasNotify, New, Selected and IsNew are the boolean properties. Each one is kept in a NOT
         * NULL INTEGER column as 1 or 0.
         */
        public final static Property HasNotify = new Property(1, boolean.class, "hasNotify", false, "HAS_NOTIFY");
        public final static Property Icon = new Property(2, String.class, "Icon", false, "ICON");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property ElemSize = new Property(4, int.class, "ElemSize", false, "ELEM_SIZE");
        public final static Property SubAppDetails = new Property(5, String.class, "SubAppDetails", false, "SUB_APP_DETAILS");
        public final static Property ContType = new Property(6, int.class, "ContType", false, "CONT_TYPE");
        public final static Property New = new Property(7, boolean.class, "New", false, "NEW");
        public final static Property SubAppID = new Property(8, long.class, "SubAppID", false, "SUB_APP_ID");
        public final static Property CatgID = new Property(9, long.class, "CatgID", false, "CATG_ID");
        public final static Property Activitys = new Property(10, String.class, "Activitys", false, "ACTIVITYS");
        public final static Property Biz = new Property(11, String.class, "Biz", false, "BIZ");
        public final static Property Selected = new Property(12, boolean.class, "Selected", false, "SELECTED");
        /**
         * This shows the shared order: SNO has ordinal 13, so bindValues binds it at parameter 14
         * and readEntity reads it from offset + 13.
         */
        public final static Property SNO = new Property(13, int.class, "SNO", false, "SNO");
        public final static Property IsNew = new Property(14, boolean.class, "IsNew", false, "IS_NEW");
        public final static Property ActType = new Property(15, int.class, "ActType", false, "ACT_TYPE");
        /**
         * DefaultIcon is an int and DefResId is a long. Both map to INTEGER columns, so readEntity
         * reads them with getInt and getLong to match.
         */
        public final static Property DefaultIcon = new Property(16, int.class, "DefaultIcon", false, "DEFAULT_ICON");
        public final static Property DefResId = new Property(17, long.class, "DefResId", false, "DEF_RES_ID");
        public final static Property EntrType = new Property(18, int.class, "EntrType", false, "ENTR_TYPE");
        public final static Property AppVer = new Property(19, String.class, "AppVer", false, "APP_VER");
        public final static Property Action = new Property(20, String.class, "Action", false, "ACTION");
        public final static Property AppID = new Property(21, long.class, "AppID", false, "APP_ID");
        /**
         * GID at ordinal 22 is the last column, so statements have 23 parameters.
         */
        public final static Property GID = new Property(22, long.class, "GID", false, "GID");
    }


    public SubAppDao(DaoConfig config) {
        super(config);
    }

    public SubAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here matches the Property ordinals. _id may arrive NULL so that SQLite
        // picks the key. The fifteen other INTEGER columns are NOT NULL because their fields are
        // primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"HAS_NOTIFY\" INTEGER NOT NULL,"  + //
                "\"ICON\" TEXT,"  + //
                "\"NAME\" TEXT,"  + //
                "\"ELEM_SIZE\" INTEGER NOT NULL,"  + //
                "\"SUB_APP_DETAILS\" TEXT,"  + //
                "\"CONT_TYPE\" INTEGER NOT NULL,"  + //
                "\"NEW\" INTEGER NOT NULL,"  + //
                "\"SUB_APP_ID\" INTEGER NOT NULL,"  + //
                "\"CATG_ID\" INTEGER NOT NULL,"  + //
                "\"ACTIVITYS\" TEXT,"  + //
                "\"BIZ\" TEXT,"  + //
                "\"SELECTED\" INTEGER NOT NULL,"  + //
                "\"SNO\" INTEGER NOT NULL,"  + //
                "\"IS_NEW\" INTEGER NOT NULL,"  + //
                "\"ACT_TYPE\" INTEGER NOT NULL,"  + //
                "\"DEFAULT_ICON\" INTEGER NOT NULL,"  + //
                "\"DEF_RES_ID\" INTEGER NOT NULL,"  + //
                "\"ENTR_TYPE\" INTEGER NOT NULL,"  + //
                "\"APP_VER\" TEXT,"  + //
                "\"ACTION\" TEXT,"  + //
                "\"APP_ID\" INTEGER NOT NULL,"  + //
                "\"GID\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS "SUB_APP", so dropping a
        // missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubApp entity) {
        // Statements are reused, so every parameter is reset first. Any nullable value skipped
        // below is then written as NULL rather than as a leftover from the previous entity.
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns a new key. An id that is set
        // is written as it is.
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        // Booleans are bound as 1L or 0L and read back in readEntity with getShort(...) != 0.
        stmt.bindLong(2, entity.isHasNotify() ? 1L: 0L);
        String icon_ = entity.getIcon();
        if (icon_ != null) {
            stmt.bindString(3, icon_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(4, name_);
        }
        // bindLong widens int fields such as ElemSize to long. These primitives have no null case,
        // so they are always bound.
        stmt.bindLong(5, entity.getElemSize());
        // SubAppDetails, like Icon, Name, Activitys, Biz, AppVer and Action, is optional TEXT and
        // is bound only when non-null.
        String subAppDetails_ = entity.getSubAppDetails();
        if (subAppDetails_ != null) {
            stmt.bindString(6, subAppDetails_);
        }
        stmt.bindLong(7, entity.getContType());
        stmt.bindLong(8, entity.getNew() ? 1L: 0L);
        // SubAppID and CatgID are plain long columns, separate from the _id key. Nothing here
        // links either of them to the key.
        stmt.bindLong(9, entity.getSubAppID());
        stmt.bindLong(10, entity.getCatgID());
        String activitys_ = entity.getActivitys();
        if (activitys_ != null) {
            stmt.bindString(11, activitys_);
        }
        String biz_ = entity.getBiz();
        if (biz_ != null) {
            stmt.bindString(12, biz_);
        }
        stmt.bindLong(13, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(14, entity.getSNO());
        stmt.bindLong(15, entity.getIsNew() ? 1L: 0L);
        stmt.bindLong(16, entity.getActType());
        stmt.bindLong(17, entity.getDefaultIcon());
        // DefResId is the only long among parameters 14 to 19. The others are ints widened by
        // bindLong.
        stmt.bindLong(18, entity.getDefResId());
        stmt.bindLong(19, entity.getEntrType());
        String appVer_ = entity.getAppVer();
        if (appVer_ != null) {
            stmt.bindString(20, appVer_);
        }
        String action_ = entity.getAction();
        if (action_ != null) {
            stmt.bindString(21, action_);
        }
        stmt.bindLong(22, entity.getAppID());
        // GID closes the list at parameter 23, matching the last column in createTable.
        stmt.bindLong(23, entity.getGID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubApp entity) {
        // These are the same bindings as the DatabaseStatement overload, made on the platform
        // SQLiteStatement. A column added or moved must change in both.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.isHasNotify() ? 1L: 0L);
        String icon_ = entity.getIcon();
        if (icon_ != null) {
            stmt.bindString(3, icon_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(4, name_);
        }
        stmt.bindLong(5, entity.getElemSize());
        String subAppDetails_ = entity.getSubAppDetails();
        if (subAppDetails_ != null) {
            stmt.bindString(6, subAppDetails_);
        }
        stmt.bindLong(7, entity.getContType());
        stmt.bindLong(8, entity.getNew() ? 1L: 0L);
        stmt.bindLong(9, entity.getSubAppID());
        stmt.bindLong(10, entity.getCatgID());
        String activitys_ = entity.getActivitys();
        if (activitys_ != null) {
            stmt.bindString(11, activitys_);
        }
        String biz_ = entity.getBiz();
        if (biz_ != null) {
            stmt.bindString(12, biz_);
        }
        stmt.bindLong(13, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(14, entity.getSNO());
        stmt.bindLong(15, entity.getIsNew() ? 1L: 0L);
        stmt.bindLong(16, entity.getActType());
        stmt.bindLong(17, entity.getDefaultIcon());
        stmt.bindLong(18, entity.getDefResId());
        stmt.bindLong(19, entity.getEntrType());
        String appVer_ = entity.getAppVer();
        if (appVer_ != null) {
            stmt.bindString(20, appVer_);
        }
        String action_ = entity.getAction();
        if (action_ != null) {
            stmt.bindString(21, action_);
        }
        stmt.bindLong(22, entity.getAppID());
        stmt.bindLong(23, entity.getGID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read, so the key can be checked without building a whole
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubApp readEntity(Cursor cursor, int offset) {
        // Builds an empty SubApp and lets the three-argument overload fill it, so both read paths
        // use the same column mapping.
        SubApp entity = new SubApp();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubApp entity, int offset) {
        // Nullable columns are tested with isNull first so that a stored NULL becomes a Java null.
        // The NOT NULL columns are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Any nonzero value in HAS_NOTIFY reads as true. The same applies to NEW, SELECTED and
        // IS_NEW at offsets 7, 12 and 14.
        entity.setHasNotify(cursor.getShort(offset + 1) != 0);
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setElemSize(cursor.getInt(offset + 4));
        entity.setSubAppDetails(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContType(cursor.getInt(offset + 6));
        entity.setNew(cursor.getShort(offset + 7) != 0);
        entity.setSubAppID(cursor.getLong(offset + 8));
        entity.setCatgID(cursor.getLong(offset + 9));
        entity.setActivitys(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBiz(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSelected(cursor.getShort(offset + 12) != 0);
        entity.setSNO(cursor.getInt(offset + 13));
        entity.setIsNew(cursor.getShort(offset + 14) != 0);
        entity.setActType(cursor.getInt(offset + 15));
        entity.setDefaultIcon(cursor.getInt(offset + 16));
        entity.setDefResId(cursor.getLong(offset + 17));
        entity.setEntrType(cursor.getInt(offset + 18));
        entity.setAppVer(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAction(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAppID(cursor.getLong(offset + 21));
        // With offset 0 the last field comes from column 22. A nonzero offset shifts all 23 reads
        // by the same amount.
        entity.setGID(cursor.getLong(offset + 22));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubApp entity, long rowId) {
        // rowId is SQLite's row id, which equals _id for an INTEGER PRIMARY KEY. For example, an
        // insert with a null id that gets row 12 leaves getId() at 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubApp entity) {
        // Returns null for a null entity instead of throwing, and null for an entity that has not
        // been stored yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubApp entity) {
        // greenDAO's save uses this to choose update when the id is set and insert when it is
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refill an existing SubApp instance through the
        // three-argument readEntity.
        return true;
    }
    
}
