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
        public final static Property UID = new Property(0, long.class, "UID", true, "UID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Desc = new Property(2, String.class, "Desc", false, "DESC");
        public final static Property Pic = new Property(3, String.class, "Pic", false, "PIC");
        public final static Property Code = new Property(4, int.class, "Code", false, "CODE");
        public final static Property RName = new Property(5, String.class, "RName", false, "RNAME");
        public final static Property Register = new Property(6, String.class, "Register", false, "REGISTER");
        public final static Property Tel = new Property(7, String.class, "Tel", false, "TEL");
        public final static Property Mine = new Property(8, String.class, "Mine", false, "MINE");
        public final static Property IsHideTelToStranger = new Property(9, boolean.class, "IsHideTelToStranger", false, "IS_HIDE_TEL_TO_STRANGER");
        public final static Property MainName = new Property(10, String.class, "MainName", false, "MAIN_NAME");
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
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"UID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"PIC\" TEXT,"  + //
                "\"CODE\" INTEGER NOT NULL,"  + //
                "\"RNAME\" TEXT,"  + //
                "\"REGISTER\" TEXT,"  + //
                "\"TEL\" TEXT,"  + //
                "\"MINE\" TEXT,"  + //
                "\"IS_HIDE_TEL_TO_STRANGER\" INTEGER NOT NULL,"  + //
                "\"MAIN_NAME\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(2, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(3, desc_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(4, pic_);
        }
        stmt.bindLong(5, entity.getCode());
        String rName_ = entity.getRName();
        if (rName_ != null) {
            stmt.bindString(6, rName_);
        }
        String register_ = entity.getRegister();
        if (register_ != null) {
            stmt.bindString(7, register_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(8, tel_);
        }
        String mine_ = entity.getMine();
        if (mine_ != null) {
            stmt.bindString(9, mine_);
        }
        stmt.bindLong(10, entity.getIsHideTelToStranger() ? 1L: 0L);
        String mainName_ = entity.getMainName();
        if (mainName_ != null) {
            stmt.bindString(11, mainName_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(2, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(3, desc_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(4, pic_);
        }
        stmt.bindLong(5, entity.getCode());
        String rName_ = entity.getRName();
        if (rName_ != null) {
            stmt.bindString(6, rName_);
        }
        String register_ = entity.getRegister();
        if (register_ != null) {
            stmt.bindString(7, register_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(8, tel_);
        }
        String mine_ = entity.getMine();
        if (mine_ != null) {
            stmt.bindString(9, mine_);
        }
        stmt.bindLong(10, entity.getIsHideTelToStranger() ? 1L: 0L);
        String mainName_ = entity.getMainName();
        if (mainName_ != null) {
            stmt.bindString(11, mainName_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setUID(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.getInt(offset + 4));
        entity.setRName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRegister(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMine(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsHideTelToStranger(cursor.getShort(offset + 9) != 0);
        entity.setMainName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        entity.setUID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getUID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
