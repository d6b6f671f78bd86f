/*
 * Maps GroupButton records, each with SNO, Gid, Name and Operate values, to the GROUP_BUTTON table
 * for greenDAO's AbstractDao. The column order in createTable, the Properties ordinals, the
 * parameter indices in bindValues and the cursor offsets in readEntity all follow one sequence.
 * updateKeyAfterInsert puts the generated _id back on the entity after an insert.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.contact.GroupButton;

/**
 * DAO for table "GROUP_BUTTON".
 */
public class GroupButtonDao extends AbstractDao<GroupButton, Long> {

    public static final String TABLENAME = "GROUP_BUTTON";

    /**
     * Properties of entity GroupButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SNO and Operate are int properties stored in INTEGER columns; bindValues widens them to
         * long and readEntity reads them back with getInt.
         */
        public final static Property SNO = new Property(1, int.class, "SNO", false, "SNO");
        public final static Property Gid = new Property(2, long.class, "Gid", false, "GID");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property Operate = new Property(4, int.class, "Operate", false, "OPERATE");
    }


    public GroupButtonDao(DaoConfig config) {
        super(config);
    }

    public GroupButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Name is the only nullable column apart from _id; the int and long fields are NOT NULL
        // because bindValues always binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"SNO\" INTEGER NOT NULL,"  + //
                "\"GID\" INTEGER NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"OPERATE\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupButton entity) {
        // Clearing first lets a null id or Name bind as NULL instead of a value left from an
        // earlier use of the statement.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getSNO());
        stmt.bindLong(3, entity.getGid());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(4, name_);
        }
        // Example: an Operate of 3 is bound as 3L at parameter 5 and read back from offset + 4 as
        // the int 3.
        stmt.bindLong(5, entity.getOperate());
    }

    /**
     * Android SQLiteStatement version of the bindings above; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupButton entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getSNO());
        stmt.bindLong(3, entity.getGid());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(4, name_);
        }
        stmt.bindLong(5, entity.getOperate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupButton readEntity(Cursor cursor, int offset) {
        GroupButton entity = new GroupButton();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupButton entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSNO(cursor.getInt(offset + 1));
        entity.setGid(cursor.getLong(offset + 2));
        // Name may be NULL, so it is tested with isNull; the other columns are NOT NULL and read
        // directly.
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOperate(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupButton entity, long rowId) {
        // Stores the row id SQLite assigned so hasKey turns true for this entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupButton entity) {
        if(entity != null) {
            // A null entity gives a null key rather than throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupButton entity) {
        // False means the entity has no id yet and is not tied to a row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
