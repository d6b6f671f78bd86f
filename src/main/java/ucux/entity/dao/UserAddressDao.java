/*
 * Maps UserAddress objects to the USER_ADDRESS table for greenDAO's AbstractDao. The primary key
 * ADDR_ID comes from a primitive long on the entity rather than from SQLite. createTable and
 * dropTable manage the schema, the two bindValues overloads write all eight fields into a
 * statement, and readEntity reads them back from a cursor starting at a column offset. The
 * ordinals in Properties, the column order in CREATE TABLE, the bind indexes (ordinal + 1) and the
 * cursor positions (offset + ordinal) must all agree, so adding or moving a column means changing
 * all four together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.user.UserAddress;

/**
 * DAO for table "USER_ADDRESS".
 */
public class UserAddressDao extends AbstractDao<UserAddress, Long> {

    public static final String TABLENAME = "USER_ADDRESS";

    /**
     * Properties of entity UserAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a primitive long, so every entity carries a value (0 if never set) and
         * inserts supply the key instead of letting SQLite generate one.
         */
        public final static Property AddrID = new Property(0, long.class, "AddrID", true, "ADDR_ID");
        public final static Property RID = new Property(1, long.class, "RID", false, "RID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Tel = new Property(3, String.class, "Tel", false, "TEL");
        public final static Property Addr = new Property(4, String.class, "Addr", false, "ADDR");
        public final static Property PostCode = new Property(5, String.class, "PostCode", false, "POST_CODE");
        public final static Property RName = new Property(6, String.class, "RName", false, "RNAME");
        public final static Property UID = new Property(7, long.class, "UID", false, "UID");
    }


    public UserAddressDao(DaoConfig config) {
        super(config);
    }

    public UserAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The text columns accept NULL, while ADDR_ID, RID and UID are NOT NULL, which mirrors the
        // primitive long fields that can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"ADDR_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"RID\" INTEGER NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"TEL\" TEXT,"  + //
                "\"ADDR\" TEXT,"  + //
                "\"POST_CODE\" TEXT,"  + //
                "\"RNAME\" TEXT,"  + //
                "\"UID\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAddress entity) {
        stmt.clearBindings();
        // Primitive fields are bound unconditionally; for example, an AddrID of 42 binds to
        // parameter 1 and RID binds to parameter 2.
        stmt.bindLong(1, entity.getAddrID());
        stmt.bindLong(2, entity.getRID());
        String name_ = entity.getName();
        // Skipping a null string leaves its parameter unbound, and after clearBindings SQLite
        // treats an unbound parameter as NULL, so the column stores NULL.
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(4, tel_);
        }
        String addr_ = entity.getAddr();
        if (addr_ != null) {
            stmt.bindString(5, addr_);
        }
        String postCode_ = entity.getPostCode();
        if (postCode_ != null) {
            stmt.bindString(6, postCode_);
        }
        String rName_ = entity.getRName();
        if (rName_ != null) {
            stmt.bindString(7, rName_);
        }
        // UID has ordinal 7, so it binds to parameter 8, the last column of the table.
        stmt.bindLong(8, entity.getUID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAddress entity) {
        // This overload must stay identical to the DatabaseStatement one: one takes greenDAO's
        // statement wrapper and the other a raw Android SQLiteStatement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAddrID());
        stmt.bindLong(2, entity.getRID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(4, tel_);
        }
        String addr_ = entity.getAddr();
        if (addr_ != null) {
            stmt.bindString(5, addr_);
        }
        String postCode_ = entity.getPostCode();
        if (postCode_ != null) {
            stmt.bindString(6, postCode_);
        }
        String rName_ = entity.getRName();
        if (rName_ != null) {
            stmt.bindString(7, rName_);
        }
        stmt.bindLong(8, entity.getUID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is made because ADDR_ID is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserAddress readEntity(Cursor cursor, int offset) {
        UserAddress entity = new UserAddress();
        // Creates a fresh entity and fills it through the overload below, so both read paths use
        // the same column positions.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserAddress entity, int offset) {
        // Each field is read from offset + ordinal; with an offset of 3, Name (ordinal 2) comes
        // from cursor column 5.
        entity.setAddrID(cursor.getLong(offset + 0));
        entity.setRID(cursor.getLong(offset + 1));
        // String columns are checked with isNull so a stored NULL comes back as null; the
        // primitive columns skip this check because they are NOT NULL.
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPostCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUID(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserAddress entity, long rowId) {
        // ADDR_ID is an INTEGER PRIMARY KEY, so in SQLite it is the row id and this writes back
        // the same value that was bound.
        entity.setAddrID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserAddress entity) {
        if(entity != null) {
            // Autoboxes the primitive AddrID, so the result is null only when the entity itself is
            // null.
            return entity.getAddrID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAddress entity) {
        // Always throws: a primitive long key can never be null, so there is no way to tell a
        // saved entity from a new one by its key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
