/*
 * Stores PMSMembers objects in the PMSMEMBERS table through greenDAO's AbstractDao. Each row has
 * an auto-increment _id key, two NOT NULL long ids, nullable name and picture text, and a
 * forbidden flag kept as 1 or 0. bindValues fills statement parameters 1 to 6 in Property order,
 * readEntity reads cursor columns offset + 0 to offset + 5 in the same order, and
 * updateKeyAfterInsert copies the new row id into the entity after an insert. Changing a column
 * means editing createTable, Properties, both bindValues overloads and readEntity together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.pm.PMSMembers;

/**
 * DAO for table "PMSMEMBERS".
 */
public class PMSMembersDao extends AbstractDao<PMSMembers, Long> {

    public static final String TABLENAME = "PMSMEMBERS";

    /**
     * Properties of entity PMSMembers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the cursor offsets used by readEntity. Id is the only primary key
         * and is boxed so a new entity can leave it null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PMSID = new Property(1, long.class, "PMSID", false, "PMSID");
        public final static Property UID = new Property(2, long.class, "UID", false, "UID");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property Pic = new Property(4, String.class, "Pic", false, "PIC");
        public final static Property IsForbidden = new Property(5, boolean.class, "IsForbidden", false, "IS_FORBIDDEN");
    }


    public PMSMembersDao(DaoConfig config) {
        super(config);
    }

    public PMSMembersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive-backed columns are NOT NULL and always bound; NAME and PIC accept NULL, which
        // is what an unbound parameter becomes.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PMSID\" INTEGER NOT NULL ," + // 1: PMSID
                "\"UID\" INTEGER NOT NULL ," + // 2: UID
                "\"NAME\" TEXT," + // 3: Name
                "\"PIC\" TEXT," + // 4: Pic
                "\"IS_FORBIDDEN\" INTEGER NOT NULL )"); // 5: IsForbidden
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PMSMembers entity) {
        // The statement may be reused, so leftover bindings are removed first; otherwise a null
        // Name or Pic would inherit the previous member's value.
        stmt.clearBindings();
        // When the id is null, parameter 1 stays NULL and SQLite picks the next AUTOINCREMENT
        // value.
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getPMSID());
        stmt.bindLong(3, entity.getUID());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }
        // A forbidden member is stored as 1L, any other as 0L.
        stmt.bindLong(6, entity.getIsForbidden() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PMSMembers entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
        // same positions.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getPMSID());
        stmt.bindLong(3, entity.getUID());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }
        stmt.bindLong(6, entity.getIsForbidden() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PMSMembers readEntity(Cursor cursor, int offset) {
        PMSMembers entity = new PMSMembers();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PMSMembers entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPMSID(cursor.getLong(offset + 1));
        entity.setUID(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero value reads back as forbidden.
        entity.setIsForbidden(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PMSMembers entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PMSMembers entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PMSMembers entity) {
        // Needs a non-null entity; true means the member already has a row id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
