/*
 * Maps UserBook objects to the USER_BOOK table for greenDAO's AbstractDao. The table has an
 * auto-incremented _id key, the text columns TEL, NAME and MAIN_NAME, an integer ST, a UID, and
 * two boolean flags. The booleans are stored as 1 or 0 in INTEGER columns and converted back on
 * read. The two bindValues overloads write a statement (bind index = ordinal + 1), and readEntity
 * fills an object from a cursor (column = offset + ordinal). Properties, CREATE TABLE, bindValues
 * and readEntity must keep the same column order.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.user.UserBook;

/**
 * DAO for table "USER_BOOK".
 */
public class UserBookDao extends AbstractDao<UserBook, Long> {

    public static final String TABLENAME = "USER_BOOK";

    /**
     * Properties of entity UserBook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a boxed Long, so null means the entity has not been inserted yet; ordinal 0
         * maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Tel = new Property(1, String.class, "Tel", false, "TEL");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property ST = new Property(3, int.class, "ST", false, "ST");
        /**
         * This boolean property is backed by an INTEGER column holding 0 or 1.
         */
        public final static Property IsSelected = new Property(4, boolean.class, "IsSelected", false, "IS_SELECTED");
        public final static Property UID = new Property(5, long.class, "UID", false, "UID");
        public final static Property MainName = new Property(6, String.class, "MainName", false, "MAIN_NAME");
        public final static Property IsUserFriend = new Property(7, boolean.class, "IsUserFriend", false, "IS_USER_FRIEND");
    }


    public UserBookDao(DaoConfig config) {
        super(config);
    }

    public UserBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_SELECTED and IS_USER_FRIEND are INTEGER NOT NULL because the boolean fields are
        // always written as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"TEL\" TEXT,"  + //
                "\"NAME\" TEXT,"  + //
                "\"ST\" INTEGER NOT NULL,"  + //
                "\"IS_SELECTED\" INTEGER NOT NULL,"  + //
                "\"UID\" INTEGER NOT NULL,"  + //
                "\"MAIN_NAME\" TEXT,"  + //
                "\"IS_USER_FRIEND\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBook entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            // When the id is null, parameter 1 stays NULL, so AUTOINCREMENT assigns the key on
            // insert.
            stmt.bindLong(1, id_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            // A null Tel is not bound, which leaves its parameter NULL after clearBindings.
            stmt.bindString(2, tel_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        // ST has ordinal 3, so it binds to parameter 4.
        stmt.bindLong(4, entity.getST());
        // true binds 1L and false binds 0L.
        stmt.bindLong(5, entity.isIsSelected() ? 1L: 0L);
        stmt.bindLong(6, entity.getUID());
        String mainName_ = entity.getMainName();
        if (mainName_ != null) {
            stmt.bindString(7, mainName_);
        }
        // IsUserFriend has ordinal 7, so it binds to parameter 8, the last column.
        stmt.bindLong(8, entity.isIsUserFriend() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBook entity) {
        // This overload must stay the same as the DatabaseStatement one above.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(2, tel_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        stmt.bindLong(4, entity.getST());
        stmt.bindLong(5, entity.isIsSelected() ? 1L: 0L);
        stmt.bindLong(6, entity.getUID());
        String mainName_ = entity.getMainName();
        if (mainName_ != null) {
            stmt.bindString(7, mainName_);
        }
        stmt.bindLong(8, entity.isIsUserFriend() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key is returned as null, as the nullable _id requires.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserBook readEntity(Cursor cursor, int offset) {
        UserBook entity = new UserBook();
        readEntity(cursor, entity, offset);
        // The entity is created here and filled by the overload below, so the mapping exists once.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserBook entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // ST is NOT NULL, so it is read with getInt and no null check.
        entity.setST(cursor.getInt(offset + 3));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setIsSelected(cursor.getShort(offset + 4) != 0);
        entity.setUID(cursor.getLong(offset + 5));
        entity.setMainName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The second boolean uses the same 0 or 1 conversion, read from column offset + 7.
        entity.setIsUserFriend(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserBook entity, long rowId) {
        // Writes the generated row id back so the entity now has a key for later updates.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserBook entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBook entity) {
        // Returns false before the first insert and true afterwards.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
