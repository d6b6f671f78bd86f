/*
 * Maps GroupDisplay records to the GROUP_DISPLAY table for greenDAO's AbstractDao: three numbers
 * (SNO, Gid, GSNO), four optional strings (Key, SubTitle, Action, Title) and an EnableClick flag.
 * bindValues writes an entity into statement parameters 1 to 9 in Properties order. readEntity
 * reads the same columns from a cursor starting at an offset, and updateKeyAfterInsert stores the
 * generated _id after an insert. The boolean flag travels as the integer 1 or 0, converted on both
 * the write and the read path.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.contact.GroupDisplay;

/**
 * DAO for table "GROUP_DISPLAY".
 */
public class GroupDisplayDao extends AbstractDao<GroupDisplay, Long> {

    public static final String TABLENAME = "GROUP_DISPLAY";

    /**
     * Properties of entity GroupDisplay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SNO = new Property(1, int.class, "SNO", false, "SNO");
        public final static Property Gid = new Property(2, long.class, "Gid", false, "GID");
        public final static Property GSNO = new Property(3, int.class, "GSNO", false, "GSNO");
        public final static Property Key = new Property(4, String.class, "Key", false, "KEY");
        public final static Property SubTitle = new Property(5, String.class, "SubTitle", false, "SUB_TITLE");
        /**
         * EnableClick is a boolean Java property, but its column is INTEGER NOT NULL because
         * SQLite has no separate boolean type.
         */
        public final static Property EnableClick = new Property(6, boolean.class, "EnableClick", false, "ENABLE_CLICK");
        public final static Property Action = new Property(7, String.class, "Action", false, "ACTION");
        public final static Property Title = new Property(8, String.class, "Title", false, "TITLE");
    }


    public GroupDisplayDao(DaoConfig config) {
        super(config);
    }

    public GroupDisplayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are double-quoted, which lets words SQLite treats as keywords, such as KEY
        // and ACTION, serve as column names.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"SNO\" INTEGER NOT NULL,"  + //
                "\"GID\" INTEGER NOT NULL,"  + //
                "\"GSNO\" INTEGER NOT NULL,"  + //
                "\"KEY\" TEXT,"  + //
                "\"SUB_TITLE\" TEXT,"  + //
                "\"ENABLE_CLICK\" INTEGER NOT NULL,"  + //
                "\"ACTION\" TEXT,"  + //
                "\"TITLE\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The table name is quoted here too, and IF EXISTS is added only when ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupDisplay entity) {
        // Clearing first makes each skipped string or id bind as NULL rather than keep an earlier
        // entity's value.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getSNO());
        stmt.bindLong(3, entity.getGid());
        // GSNO, like SNO, is an int widened to long for binding and read back with getInt.
        stmt.bindLong(4, entity.getGSNO());
        String key_ = entity.getKey();
        if (key_ != null) {
            stmt.bindString(5, key_);
        }
        String subTitle_ = entity.getSubTitle();
        if (subTitle_ != null) {
            stmt.bindString(6, subTitle_);
        }
        // true is stored as 1 and false as 0, the encoding readEntity expects.
        stmt.bindLong(7, entity.getEnableClick() ? 1L: 0L);
        String action_ = entity.getAction();
        if (action_ != null) {
            stmt.bindString(8, action_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(9, title_);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement, including the 1/0 flag; both overloads must
     * match.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupDisplay entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getSNO());
        stmt.bindLong(3, entity.getGid());
        stmt.bindLong(4, entity.getGSNO());
        String key_ = entity.getKey();
        if (key_ != null) {
            stmt.bindString(5, key_);
        }
        String subTitle_ = entity.getSubTitle();
        if (subTitle_ != null) {
            stmt.bindString(6, subTitle_);
        }
        stmt.bindLong(7, entity.getEnableClick() ? 1L: 0L);
        String action_ = entity.getAction();
        if (action_ != null) {
            stmt.bindString(8, action_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(9, title_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupDisplay readEntity(Cursor cursor, int offset) {
        GroupDisplay entity = new GroupDisplay();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupDisplay entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSNO(cursor.getInt(offset + 1));
        entity.setGid(cursor.getLong(offset + 2));
        entity.setGSNO(cursor.getInt(offset + 3));
        // Key, SubTitle, Action and Title may be NULL and are tested with isNull so they come back
        // as null.
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero value reads as true, e.g. 1 gives true and 0 gives false; the column is NOT
        // NULL, so there is no null case.
        entity.setEnableClick(cursor.getShort(offset + 6) != 0);
        entity.setAction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupDisplay entity, long rowId) {
        // rowId is the key SQLite generated; writing it back lets hasKey and getKey report it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupDisplay entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupDisplay entity) {
        // A null id means the entity is not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
