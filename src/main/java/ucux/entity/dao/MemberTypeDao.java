/*
 * Stores MemberType objects in the five-column MEMBER_TYPE table through greenDAO's AbstractDao,
 * keyed by an auto-increment _id that is null on a new entity. bindValues writes fields to
 * statement parameters numbered by Property ordinal plus one. readEntity reads them back from the
 * cursor at offset plus ordinal, and updateKeyAfterInsert copies the row id SQLite assigns into
 * the entity. The column order in createTable must stay in step with both.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.contact.MemberType;

/**
 * DAO for table "MEMBER_TYPE".
 */
public class MemberTypeDao extends AbstractDao<MemberType, Long> {

    public static final String TABLENAME = "MEMBER_TYPE";

    /**
     * Properties of entity MemberType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boxed Long id lets an unsaved type carry no key. MTypeID is a separate NOT NULL long
         * column and is not what the DAO uses as its key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MTypeID = new Property(1, long.class, "MTypeID", false, "MTYPE_ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        /**
         * NoCache is a boolean kept as an INTEGER column holding 1 or 0.
         */
        public final static Property NoCache = new Property(3, boolean.class, "NoCache", false, "NO_CACHE");
        public final static Property GTypeID = new Property(4, long.class, "GTypeID", false, "GTYPE_ID");
    }


    public MemberTypeDao(DaoConfig config) {
        super(config);
    }

    public MemberTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"MTYPE_ID\" INTEGER NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"NO_CACHE\" INTEGER NOT NULL,"  + //
                "\"GTYPE_ID\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemberType entity) {
        // Bindings are cleared because the statement is reused; without this, a null Name skipped
        // below would keep the previous entity's value in parameter 3.
        stmt.clearBindings();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT value.
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getMTypeID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        // The boolean getter here is isNoCache; true is stored as 1L and false as 0L.
        stmt.bindLong(4, entity.isNoCache() ? 1L: 0L);
        stmt.bindLong(5, entity.getGTypeID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemberType entity) {
        // Must bind the same positions as the DatabaseStatement overload above, for Android's
        // SQLiteStatement.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getMTypeID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        stmt.bindLong(4, entity.isNoCache() ? 1L: 0L);
        stmt.bindLong(5, entity.getGTypeID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MemberType readEntity(Cursor cursor, int offset) {
        MemberType entity = new MemberType();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemberType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMTypeID(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Non-zero reads back as true, so a stored 1 becomes NoCache true.
        entity.setNoCache(cursor.getShort(offset + 3) != 0);
        entity.setGTypeID(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemberType entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MemberType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemberType entity) {
        // Callers must pass a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
