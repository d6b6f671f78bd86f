/*
 * Maps UserFriend objects to and from rows of the USER_FRIEND table for greenDAO's AbstractDao,
 * which calls these methods during inserts, updates and loads. Four places describe one column
 * layout: the Properties ordinals, the column order in createTable, the cursor offsets in
 * readEntity and the statement indexes in bindValues (ordinal plus one). A column must be added or
 * moved in all four together. FUID is an INTEGER PRIMARY KEY, so it is also the SQLite row id, and
 * updateKeyAfterInsert copies that id back into the entity.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.contact.UserFriend;

/**
 * DAO for table "USER_FRIEND".
 */
public class UserFriendDao extends AbstractDao<UserFriend, Long> {

    public static final String TABLENAME = "USER_FRIEND";

    /**
     * Properties of entity UserFriend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the key column. Each ordinal n is read at cursor offset+n and bound at
         * statement index n+1, so FID (ordinal 3) is read at offset+3 and bound at index 4.
         */
        public final static Property FUID = new Property(0, long.class, "FUID", true, "FUID");
        public final static Property FName = new Property(1, String.class, "FName", false, "FNAME");
        public final static Property Desc = new Property(2, String.class, "Desc", false, "DESC");
        public final static Property FID = new Property(3, long.class, "FID", false, "FID");
        public final static Property RName = new Property(4, String.class, "RName", false, "RNAME");
        public final static Property Remark = new Property(5, String.class, "Remark", false, "REMARK");
        public final static Property Tel = new Property(6, String.class, "Tel", false, "TEL");
        public final static Property FCode = new Property(7, String.class, "FCode", false, "FCODE");
        public final static Property MainName = new Property(8, String.class, "MainName", false, "MAIN_NAME");
        public final static Property Pic = new Property(9, String.class, "Pic", false, "PIC");
        public final static Property PicUrl = new Property(10, String.class, "PicUrl", false, "PIC_URL");
        public final static Property CategoryList = new Property(11, String.class, "CategoryList", false, "CATEGORY_LIST");
    }


    public UserFriendDao(DaoConfig config) {
        super(config);
    }

    public UserFriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there. With false, creating an existing table makes execSQL
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which lets the DESC column share its name with an SQL
        // keyword. Only FUID and FID are NOT NULL, matching the two long properties; the ten text
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"FUID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"FNAME\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"FID\" INTEGER NOT NULL,"  + //
                "\"RNAME\" TEXT,"  + //
                "\"REMARK\" TEXT,"  + //
                "\"TEL\" TEXT,"  + //
                "\"FCODE\" TEXT,"  + //
                "\"MAIN_NAME\" TEXT,"  + //
                "\"PIC\" TEXT,"  + //
                "\"PIC_URL\" TEXT,"  + //
                "\"CATEGORY_LIST\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserFriend entity) {
        // Clearing first resets every parameter to NULL. A null string field skipped below is
        // therefore written as NULL, not the value bound for the previous entity.
        stmt.clearBindings();
        // The key is always bound, so SQLite stores the entity's own FUID as the row id instead of
        // choosing one.
        stmt.bindLong(1, entity.getFUID());
        String fName_ = entity.getFName();
        if (fName_ != null) {
            stmt.bindString(2, fName_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(3, desc_);
        }
        stmt.bindLong(4, entity.getFID());
        String rName_ = entity.getRName();
        if (rName_ != null) {
            stmt.bindString(5, rName_);
        }
        String remark_ = entity.getRemark();
        if (remark_ != null) {
            stmt.bindString(6, remark_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(7, tel_);
        }
        String fCode_ = entity.getFCode();
        if (fCode_ != null) {
            stmt.bindString(8, fCode_);
        }
        String mainName_ = entity.getMainName();
        if (mainName_ != null) {
            stmt.bindString(9, mainName_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(10, pic_);
        }
        String picUrl_ = entity.getPicUrl();
        if (picUrl_ != null) {
            stmt.bindString(11, picUrl_);
        }
        String categoryList_ = entity.getCategoryList();
        if (categoryList_ != null) {
            stmt.bindString(12, categoryList_);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but to a raw Android
     * SQLiteStatement. The base class calls whichever fits the statement it holds, so the two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserFriend entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFUID());
        String fName_ = entity.getFName();
        if (fName_ != null) {
            stmt.bindString(2, fName_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(3, desc_);
        }
        stmt.bindLong(4, entity.getFID());
        String rName_ = entity.getRName();
        if (rName_ != null) {
            stmt.bindString(5, rName_);
        }
        String remark_ = entity.getRemark();
        if (remark_ != null) {
            stmt.bindString(6, remark_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(7, tel_);
        }
        String fCode_ = entity.getFCode();
        if (fCode_ != null) {
            stmt.bindString(8, fCode_);
        }
        String mainName_ = entity.getMainName();
        if (mainName_ != null) {
            stmt.bindString(9, mainName_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(10, pic_);
        }
        String picUrl_ = entity.getPicUrl();
        if (picUrl_ != null) {
            stmt.bindString(11, picUrl_);
        }
        String categoryList_ = entity.getCategoryList();
        if (categoryList_ != null) {
            stmt.bindString(12, categoryList_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of this entity's columns, without building an
        // entity.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserFriend readEntity(Cursor cursor, int offset) {
        UserFriend entity = new UserFriend();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserFriend entity, int offset) {
        // offset is the cursor index of this entity's first column, so the same code works when
        // its columns do not start at index 0. Each column is read at offset plus its ordinal.
        entity.setFUID(cursor.getLong(offset + 0));
        // Each text column is tested with isNull so a NULL cell sets the field to null,
        // overwriting any value still held by an entity passed in for reuse.
        entity.setFName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFID(cursor.getLong(offset + 3));
        entity.setRName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMainName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPic(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPicUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCategoryList(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserFriend entity, long rowId) {
        // For an INTEGER PRIMARY KEY the SQLite row id is the FUID column itself. The returned
        // rowId therefore equals the key just bound, and copying it keeps the entity in step with
        // its row.
        entity.setFUID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserFriend entity) {
        // Returns null only for a null entity; otherwise the long FUID is boxed and is never null.
        if(entity != null) {
            return entity.getFUID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserFriend entity) {
        // Always throws, whatever the entity. The key is a long property, so a missing key can't
        // be told from a set one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class these entity objects may be changed in place, as
        // updateKeyAfterInsert does when it writes the key.
        return true;
    }
    
}
