/*
 * Maps User objects to the fifteen-column USER table for greenDAO's AbstractDao, keyed by UID. UID
 * is a primitive long set by the caller, so inserts supply the key directly and SQLite does not
 * generate it. Schema creation, statement binding (bind index = ordinal + 1) and cursor reading
 * (column = offset + ordinal) follow the same column order as Properties, and all four must change
 * together. One boolean, IS_HIDE_TEL_TO_STRANGER, is stored as 0 or 1.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.user.User;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * UID is both the key and ordinal 0; its column is named UID rather than _id.
         */
        public final static Property UID = new Property(0, long.class, "UID", true, "UID");
        public final static Property Head = new Property(1, String.class, "Head", false, "HEAD");
        public final static Property RID = new Property(2, long.class, "RID", false, "RID");
        public final static Property Key = new Property(3, String.class, "Key", false, "KEY");
        public final static Property Email = new Property(4, String.class, "Email", false, "EMAIL");
        public final static Property Name = new Property(5, String.class, "Name", false, "NAME");
        public final static Property Desc = new Property(6, String.class, "Desc", false, "DESC");
        public final static Property Pic = new Property(7, String.class, "Pic", false, "PIC");
        public final static Property Code = new Property(8, String.class, "Code", false, "CODE");
        public final static Property RName = new Property(9, String.class, "RName", false, "RNAME");
        public final static Property Register = new Property(10, String.class, "Register", false, "REGISTER");
        public final static Property Tel = new Property(11, String.class, "Tel", false, "TEL");
        public final static Property Mine = new Property(12, String.class, "Mine", false, "MINE");
        /**
         * This boolean is stored in an INTEGER column as 0 or 1.
         */
        public final static Property IsHideTelToStranger = new Property(13, boolean.class, "IsHideTelToStranger", false, "IS_HIDE_TEL_TO_STRANGER");
        public final static Property MainName = new Property(14, String.class, "MainName", false, "MAIN_NAME");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which lets names that are SQL keywords, such as KEY
        // and DESC, be used as column names. UID, RID and IS_HIDE_TEL_TO_STRANGER are NOT NULL to
        // match their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"UID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"HEAD\" TEXT,"  + //
                "\"RID\" INTEGER NOT NULL,"  + //
                "\"KEY\" TEXT,"  + //
                "\"EMAIL\" TEXT,"  + //
                "\"NAME\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"PIC\" TEXT,"  + //
                "\"CODE\" TEXT,"  + //
                "\"RNAME\" TEXT,"  + //
                "\"REGISTER\" TEXT,"  + //
                "\"TEL\" TEXT,"  + //
                "\"MINE\" TEXT,"  + //
                "\"IS_HIDE_TEL_TO_STRANGER\" INTEGER NOT NULL,"  + //
                "\"MAIN_NAME\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS prevents an error when the table has not been created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        stmt.clearBindings();
        // UID is always bound, so the insert uses the entity's own key, which is 0 if it was never
        // set.
        stmt.bindLong(1, entity.getUID());
        String head_ = entity.getHead();
        if (head_ != null) {
            // A null string is skipped, which leaves its parameter NULL after clearBindings; every
            // text column follows this rule.
            stmt.bindString(2, head_);
        }
        // RID (ordinal 2) sits between two string columns and binds to parameter 3, so bind
        // indexes follow column order, not type.
        stmt.bindLong(3, entity.getRID());
        String key_ = entity.getKey();
        if (key_ != null) {
            stmt.bindString(4, key_);
        }
        String email_ = entity.getEmail();
        if (email_ != null) {
            stmt.bindString(5, email_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(6, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(7, desc_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(8, pic_);
        }
        String code_ = entity.getCode();
        if (code_ != null) {
            // Code has ordinal 8, so it binds to parameter 9.
            stmt.bindString(9, code_);
        }
        String rName_ = entity.getRName();
        if (rName_ != null) {
            stmt.bindString(10, rName_);
        }
        String register_ = entity.getRegister();
        if (register_ != null) {
            stmt.bindString(11, register_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(12, tel_);
        }
        String mine_ = entity.getMine();
        if (mine_ != null) {
            stmt.bindString(13, mine_);
        }
        // Parameter 14 receives 1 for true and 0 for false.
        stmt.bindLong(14, entity.getIsHideTelToStranger() ? 1L: 0L);
        String mainName_ = entity.getMainName();
        if (mainName_ != null) {
            // MainName has ordinal 14, so it binds to parameter 15, the last column.
            stmt.bindString(15, mainName_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // This overload must stay identical to the DatabaseStatement version; the two differ only
        // in statement type.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUID());
        String head_ = entity.getHead();
        if (head_ != null) {
            stmt.bindString(2, head_);
        }
        stmt.bindLong(3, entity.getRID());
        String key_ = entity.getKey();
        if (key_ != null) {
            stmt.bindString(4, key_);
        }
        String email_ = entity.getEmail();
        if (email_ != null) {
            stmt.bindString(5, email_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(6, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(7, desc_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(8, pic_);
        }
        String code_ = entity.getCode();
        if (code_ != null) {
            stmt.bindString(9, code_);
        }
        String rName_ = entity.getRName();
        if (rName_ != null) {
            stmt.bindString(10, rName_);
        }
        String register_ = entity.getRegister();
        if (register_ != null) {
            stmt.bindString(11, register_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(12, tel_);
        }
        String mine_ = entity.getMine();
        if (mine_ != null) {
            stmt.bindString(13, mine_);
        }
        stmt.bindLong(14, entity.getIsHideTelToStranger() ? 1L: 0L);
        String mainName_ = entity.getMainName();
        if (mainName_ != null) {
            stmt.bindString(15, mainName_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is made because UID is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Creates an empty User and fills it through the overload below, so both read paths share
        // one mapping.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Columns are read at offset + ordinal; if four other columns come first in the row,
        // offset is 4, so UID is read from column 4 and MainName from column 18.
        entity.setUID(cursor.getLong(offset + 0));
        entity.setHead(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRID(cursor.getLong(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRegister(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMine(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Any nonzero stored value becomes true, so 1 gives true and 0 gives false.
        entity.setIsHideTelToStranger(cursor.getShort(offset + 13) != 0);
        // MainName is the last column, at offset + 14, and is read as null when the stored value
        // is NULL.
        entity.setMainName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // UID is an INTEGER PRIMARY KEY and therefore the row id, so rowId equals the UID that was
        // bound.
        entity.setUID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            // Autoboxes the primitive UID, so null is returned only for a null entity.
            return entity.getUID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Always throws because a primitive long key can never be null, so key presence cannot
        // distinguish a saved User from a new one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for User entities.
        return true;
    }
    
}
