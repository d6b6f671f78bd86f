/*
 * Persists UserAddrBookMatchModel objects in the USER_ADDR_BOOK_MATCH_MODEL table for the greenDAO
 * base class. Rows get a generated _id surrogate key, while FUID and the other numeric fields are
 * plain NOT NULL columns. bindValues writes an object into a statement, readEntity fills an object
 * from a cursor row, and updateKeyAfterInsert stores the new row id back into the object. All four
 * places that list columns share one order and must change together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.user.UserAddrBookMatchModel;

/**
 * DAO for table "USER_ADDR_BOOK_MATCH_MODEL".
 */
public class UserAddrBookMatchModelDao extends AbstractDao<UserAddrBookMatchModel, Long> {

    public static final String TABLENAME = "USER_ADDR_BOOK_MATCH_MODEL";

    /**
     * Properties of entity UserAddrBookMatchModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Nullable Long key: null until the first insert, when AUTOINCREMENT supplies a value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Relation = new Property(1, int.class, "Relation", false, "RELATION");
        public final static Property Act = new Property(2, int.class, "Act", false, "ACT");
        public final static Property Sort = new Property(3, int.class, "Sort", false, "SORT");
        public final static Property Tel = new Property(4, String.class, "Tel", false, "TEL");
        public final static Property Status = new Property(5, int.class, "Status", false, "STATUS");
        /**
         * A primitive long stored in a NOT NULL column, so it is always written.
         */
        public final static Property FUID = new Property(6, long.class, "FUID", false, "FUID");
        public final static Property Name = new Property(7, String.class, "Name", false, "NAME");
        public final static Property Desc = new Property(8, String.class, "Desc", false, "DESC");
        public final static Property Pic = new Property(9, String.class, "Pic", false, "PIC");
    }


    public UserAddrBookMatchModelDao(DaoConfig config) {
        super(config);
    }

    public UserAddrBookMatchModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Quoting every identifier lets DESC, an SQL keyword, be used as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"RELATION\" INTEGER NOT NULL,"  + //
                "\"ACT\" INTEGER NOT NULL,"  + //
                "\"SORT\" INTEGER NOT NULL,"  + //
                "\"TEL\" TEXT,"  + //
                "\"STATUS\" INTEGER NOT NULL,"  + //
                "\"FUID\" INTEGER NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"PIC\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAddrBookMatchModel entity) {
        // Clearing first makes each null field skipped below bind as NULL instead of keeping the
        // previous row's value. A null id stays unbound, so SQLite generates it.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getRelation());
        stmt.bindLong(3, entity.getAct());
        stmt.bindLong(4, entity.getSort());
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(5, tel_);
        }
        // Status and FUID are primitives and are always bound, at indexes 6 and 7.
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getFUID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(8, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(9, desc_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(10, pic_);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, on Android's SQLiteStatement; the two
     * overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAddrBookMatchModel entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getRelation());
        stmt.bindLong(3, entity.getAct());
        stmt.bindLong(4, entity.getSort());
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(5, tel_);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getFUID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(8, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(9, desc_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(10, pic_);
        }
    }

    /**
     * Returns null for a NULL key, matching the nullable Long key type.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserAddrBookMatchModel readEntity(Cursor cursor, int offset) {
        UserAddrBookMatchModel entity = new UserAddrBookMatchModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserAddrBookMatchModel entity, int offset) {
        // Reads ten columns from offset, each one less than its bind index: PIC is bound at 10 and
        // read at offset + 9. The int and long fields come from NOT NULL columns and skip the
        // isNull check.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRelation(cursor.getInt(offset + 1));
        entity.setAct(cursor.getInt(offset + 2));
        entity.setSort(cursor.getInt(offset + 3));
        entity.setTel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setFUID(cursor.getLong(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDesc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPic(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * Writes the generated row id into the object, so later updates and deletes address the right
     * row.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserAddrBookMatchModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserAddrBookMatchModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id marks an object that has never been inserted.
     */
    @Override
    public boolean hasKey(UserAddrBookMatchModel entity) {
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
