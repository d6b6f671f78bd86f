/*
 * Maps MP objects to rows of the MP table. Unlike the other tables, its key is a nullable Long
 * stored in an AUTOINCREMENT _id column, so SQLite can choose the key when the entity has none.
 * After an insert, updateKeyAfterInsert copies the new row id into the entity, and hasKey then
 * reports true. The Properties ordinals, the createTable column order, the bind indices (ordinal
 * plus one) and the cursor offsets (offset plus ordinal) all describe the same six columns.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.mp.MP;

/**
 * DAO for table "MP".
 */
public class MPDao extends AbstractDao<MP, Long> {

    public static final String TABLENAME = "MP";

    /**
     * Properties of entity MP.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property uses the boxed Long type, so null means the row has not been given an
         * id yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountID = new Property(1, long.class, "AccountID", false, "ACCOUNT_ID");
        public final static Property MP = new Property(2, String.class, "MP", false, "MP");
        public final static Property Content = new Property(3, String.class, "Content", false, "CONTENT");
        public final static Property PMSID = new Property(4, long.class, "PMSID", false, "PMSID");
        public final static Property ChatType = new Property(5, int.class, "ChatType", false, "CHAT_TYPE");
    }


    public MPDao(DaoConfig config) {
        super(config);
    }

    public MPDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign an id above any id ever used in this table when _id is
        // NULL on insert. Ids of deleted rows are therefore not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"ACCOUNT_ID\" INTEGER NOT NULL,"  + //
                "\"MP\" TEXT,"  + //
                "\"CONTENT\" TEXT,"  + //
                "\"PMSID\" INTEGER NOT NULL,"  + //
                "\"CHAT_TYPE\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MP entity) {
        stmt.clearBindings();
        // A null id is left unbound, so the insert stores NULL and SQLite assigns the next id. A
        // non-null id is written as given.
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getAccountID());
        String mP_ = entity.getMP();
        if (mP_ != null) {
            stmt.bindString(3, mP_);
        }
        String content_ = entity.getContent();
        if (content_ != null) {
            stmt.bindString(4, content_);
        }
        stmt.bindLong(5, entity.getPMSID());
        stmt.bindLong(6, entity.getChatType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MP entity) {
        stmt.clearBindings();
        // Same binding as the DatabaseStatement overload, done on Android's SQLiteStatement. The
        // two must keep the same indices.
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getAccountID());
        String mP_ = entity.getMP();
        if (mP_ != null) {
            stmt.bindString(3, mP_);
        }
        String content_ = entity.getContent();
        if (content_ != null) {
            stmt.bindString(4, content_);
        }
        stmt.bindLong(5, entity.getPMSID());
        stmt.bindLong(6, entity.getChatType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is checked for NULL because the property is nullable.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MP readEntity(Cursor cursor, int offset) {
        MP entity = new MP();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MP entity, int offset) {
        // Fields are read at offset plus ordinal. For example, ChatType has ordinal 5 and is read
        // from offset + 5 after being bound at index 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountID(cursor.getLong(offset + 1));
        entity.setMP(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPMSID(cursor.getLong(offset + 4));
        entity.setChatType(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MP entity, long rowId) {
        // Copies SQLite's new row id into the entity. An entity inserted with a null id carries
        // its assigned key from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MP entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MP entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao refill an existing MP in place through the three-argument readEntity.
        return true;
    }
    
}
