/*
 * Maps GroupPermission objects to rows of the GROUP_PERMISSION table for greenDAO's AbstractDao,
 * which calls the hooks here while it inserts, updates, loads and deletes. Writing goes through
 * bindValues, which fills nine statement parameters in column order. Reading goes through
 * readEntity and readKey, which take columns from a cursor starting at a given offset. The key is
 * a nullable Long on an AUTOINCREMENT column, so an entity saved without an id gets one from
 * SQLite, and updateKeyAfterInsert copies it back into the entity. Property ordinals, the CREATE
 * TABLE column list, bind indexes and cursor offsets must all stay in the same order.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.contact.GroupPermission;

/**
 * DAO for table "GROUP_PERMISSION".
 */
public class GroupPermissionDao extends AbstractDao<GroupPermission, Long> {

    /**
     * Quoted by both createTable and dropTable, so changing it changes which table both of them
     * touch.
     */
    public static final String TABLENAME = "GROUP_PERMISSION";

    /**
     * Properties of entity GroupPermission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal equals the column's position, so Id is column 0, read at cursor offset + 0
         * and bound at parameter 1. Only Id is the key, and it uses the boxed Long so it can be
         * null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Per and the four long columns after it are primitives in NOT NULL columns, so bindValues
         * always binds them and readEntity reads them without a null check.
         */
        public final static Property Per = new Property(1, int.class, "Per", false, "PER");
        public final static Property GID = new Property(2, long.class, "GID", false, "GID");
        public final static Property MTypeID = new Property(3, long.class, "MTypeID", false, "MTYPE_ID");
        public final static Property Param1 = new Property(4, long.class, "Param1", false, "PARAM1");
        public final static Property Param2 = new Property(5, long.class, "Param2", false, "PARAM2");
        /**
         * Name, Desc and OtherGIDs are the nullable text columns: a null field is written as SQL
         * NULL and read back as null.
         */
        public final static Property Name = new Property(6, String.class, "Name", false, "NAME");
        public final static Property Desc = new Property(7, String.class, "Desc", false, "DESC");
        public final static Property OtherGIDs = new Property(8, String.class, "OtherGIDs", false, "OTHER_GIDS");
    }


    public GroupPermissionDao(DaoConfig config) {
        super(config);
    }

    public GroupPermissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table leaves that table as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions bindValues and readEntity use, so a new column
        // has to be added to Properties, both bindValues overloads and readEntity in the same
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"PER\" INTEGER NOT NULL,"  + //
                "\"GID\" INTEGER NOT NULL,"  + //
                "\"MTYPE_ID\" INTEGER NOT NULL,"  + //
                "\"PARAM1\" INTEGER NOT NULL,"  + //
                "\"PARAM2\" INTEGER NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"OTHER_GIDS\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that doesn't exist makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Overload for greenDAO's Database abstraction; it must bind exactly as the SQLiteStatement
     * overload below does.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupPermission entity) {
        // Clearing first matters when a compiled statement is reused: a parameter skipped for a
        // null field would otherwise keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
        Long id_ = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite picks the AUTOINCREMENT value. For
        // example, if the largest id the table has held is 41, the new row normally gets 42.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getPer());
        stmt.bindLong(3, entity.getGID());
        stmt.bindLong(4, entity.getMTypeID());
        stmt.bindLong(5, entity.getParam1());
        stmt.bindLong(6, entity.getParam2());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(7, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(8, desc_);
        }
        String otherGIDs_ = entity.getOtherGIDs();
        if (otherGIDs_ != null) {
            stmt.bindString(9, otherGIDs_);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; the two overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupPermission entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getPer());
        stmt.bindLong(3, entity.getGID());
        stmt.bindLong(4, entity.getMTypeID());
        stmt.bindLong(5, entity.getParam1());
        stmt.bindLong(6, entity.getParam2());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(7, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(8, desc_);
        }
        String otherGIDs_ = entity.getOtherGIDs();
        if (otherGIDs_ != null) {
            stmt.bindString(9, otherGIDs_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity start in the middle of a row, e.g. in a join whose first
        // three columns belong to another table, offset 3 reads _id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupPermission readEntity(Cursor cursor, int offset) {
        // Builds an empty GroupPermission and fills it through the three-argument overload, so the
        // column mapping lives in one place.
        GroupPermission entity = new GroupPermission();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupPermission entity, int offset) {
        // Cursor positions are the bind index minus one: NAME, bound as parameter 7, is read at
        // offset + 6. Only _id and the text columns are tested with isNull, matching the columns
        // that allow NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPer(cursor.getInt(offset + 1));
        entity.setGID(cursor.getLong(offset + 2));
        entity.setMTypeID(cursor.getLong(offset + 3));
        entity.setParam1(cursor.getLong(offset + 4));
        entity.setParam2(cursor.getLong(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOtherGIDs(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * Receives the rowid SQLite assigned. Since _id is INTEGER PRIMARY KEY it is that rowid, so in
     * the example above the entity's id becomes 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(GroupPermission entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupPermission entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, either set by the caller or written back after insert; false
     * for a new object whose id is still null.
     */
    @Override
    public boolean hasKey(GroupPermission entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class write keys back into entities, which updateKeyAfterInsert
     * depends on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
