/*
 * Stores Member objects in a 24-column MEMBER table through greenDAO's AbstractDao, keyed by an
 * auto-increment _id that stays null on the entity until it is first inserted. The Properties
 * ordinals, the column order in createTable, the bind positions in bindValues and the cursor
 * offsets in readEntity all follow one order, so a column that is added or moved must be changed
 * in all four places. String fields are nullable columns written only when non-null. Numeric and
 * boolean fields are NOT NULL columns that are always written, booleans as 1 or 0. After an
 * insert, updateKeyAfterInsert copies the generated row id into the entity so getKey and hasKey
 * can find it.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.contact.Member;

/**
 * DAO for table "MEMBER".
 */
public class MemberDao extends AbstractDao<Member, Long> {

    public static final String TABLENAME = "MEMBER";

    /**
     * Properties of entity Member.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only Property marked as primary key (the fourth argument) and uses a boxed
         * Long, so a null id means the entity has not been stored yet and SQLite picks the row id
         * on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MID = new Property(1, long.class, "MID", false, "MID");
        public final static Property GID = new Property(2, long.class, "GID", false, "GID");
        /**
         * MTypeID is held as a short; bindValues widens it to a long for binding and readEntity
         * narrows it back with getShort.
         */
        public final static Property MTypeID = new Property(3, short.class, "MTypeID", false, "MTYPE_ID");
        public final static Property MTypeName = new Property(4, String.class, "MTypeName", false, "MTYPE_NAME");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property GTitle = new Property(7, String.class, "GTitle", false, "GTITLE");
        public final static Property PTel = new Property(8, String.class, "PTel", false, "PTEL");
        public final static Property PTitle = new Property(9, String.class, "PTitle", false, "PTITLE");
        public final static Property ChildMID = new Property(10, long.class, "childMID", false, "CHILD_MID");
        public final static Property UID = new Property(11, long.class, "UID", false, "UID");
        public final static Property UCode = new Property(12, String.class, "UCode", false, "UCODE");
        public final static Property UName = new Property(13, String.class, "UName", false, "UNAME");
        public final static Property Tel = new Property(14, String.class, "tel", false, "TEL");
        public final static Property Pic = new Property(15, String.class, "pic", false, "PIC");
        public final static Property PY = new Property(16, String.class, "PY", false, "PY");
        public final static Property AppST = new Property(17, int.class, "appST", false, "APP_ST");
        public final static Property AdmLevel = new Property(18, int.class, "admLevel", false, "ADM_LEVEL");
        /**
         * Boolean properties such as Banned map to INTEGER columns; bindValues writes 1 or 0 and
         * readEntity treats any non-zero value as true.
         */
        public final static Property Banned = new Property(19, boolean.class, "banned", false, "BANNED");
        public final static Property AllowSendInfo = new Property(20, boolean.class, "allowSendInfo", false, "ALLOW_SEND_INFO");
        public final static Property Props = new Property(21, String.class, "props", false, "PROPS");
        public final static Property MParent = new Property(22, boolean.class, "MParent", false, "MPARENT");
        public final static Property TelDisplay = new Property(23, int.class, "TelDisplay", false, "TEL_DISPLAY");
    }


    public MemberDao(DaoConfig config) {
        super(config);
    }

    public MemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists prefixes IF NOT EXISTS, so a second call on an existing table does nothing
        // instead of failing. Columns backed by Java primitives are NOT NULL and string columns
        // accept NULL, which matches how bindValues leaves null strings unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"MID\" INTEGER NOT NULL,"  + //
                "\"GID\" INTEGER NOT NULL,"  + //
                "\"MTYPE_ID\" INTEGER NOT NULL,"  + //
                "\"MTYPE_NAME\" TEXT,"  + //
                "\"NAME\" TEXT,"  + //
                "\"TITLE\" TEXT,"  + //
                "\"GTITLE\" TEXT,"  + //
                "\"PTEL\" TEXT,"  + //
                "\"PTITLE\" TEXT,"  + //
                "\"CHILD_MID\" INTEGER NOT NULL,"  + //
                "\"UID\" INTEGER NOT NULL,"  + //
                "\"UCODE\" TEXT,"  + //
                "\"UNAME\" TEXT,"  + //
                "\"TEL\" TEXT,"  + //
                "\"PIC\" TEXT,"  + //
                "\"PY\" TEXT,"  + //
                "\"APP_ST\" INTEGER NOT NULL,"  + //
                "\"ADM_LEVEL\" INTEGER NOT NULL,"  + //
                "\"BANNED\" INTEGER NOT NULL,"  + //
                "\"ALLOW_SEND_INFO\" INTEGER NOT NULL,"  + //
                "\"PROPS\" TEXT,"  + //
                "\"MPARENT\" INTEGER NOT NULL,"  + //
                "\"TEL_DISPLAY\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Member entity) {
        // Clearing first matters because the statement is reused: a parameter skipped below for a
        // null value would otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        // When the id is null, parameter 1 stays unbound and so NULL, which makes SQLite assign
        // the next AUTOINCREMENT id; a non-null id is written as given.
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getMID());
        stmt.bindLong(3, entity.getGID());
        // Bind positions are the Property ordinal plus one, so MTypeID (ordinal 3) goes to
        // parameter 4 and TelDisplay (ordinal 23) to parameter 24.
        stmt.bindLong(4, entity.getMTypeID());
        String mTypeName_ = entity.getMTypeName();
        if (mTypeName_ != null) {
            stmt.bindString(5, mTypeName_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(6, name_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(7, title_);
        }
        String gTitle_ = entity.getGTitle();
        if (gTitle_ != null) {
            stmt.bindString(8, gTitle_);
        }
        String pTel_ = entity.getPTel();
        if (pTel_ != null) {
            stmt.bindString(9, pTel_);
        }
        String pTitle_ = entity.getPTitle();
        if (pTitle_ != null) {
            stmt.bindString(10, pTitle_);
        }
        stmt.bindLong(11, entity.getChildMID());
        stmt.bindLong(12, entity.getUID());
        String uCode_ = entity.getUCode();
        if (uCode_ != null) {
            stmt.bindString(13, uCode_);
        }
        String uName_ = entity.getUName();
        if (uName_ != null) {
            stmt.bindString(14, uName_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(15, tel_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(16, pic_);
        }
        String pY_ = entity.getPY();
        if (pY_ != null) {
            stmt.bindString(17, pY_);
        }
        stmt.bindLong(18, entity.getAppST());
        stmt.bindLong(19, entity.getAdmLevel());
        // A true Banned flag is stored as 1L in parameter 20 and a false one as 0L.
        stmt.bindLong(20, entity.getBanned() ? 1L: 0L);
        stmt.bindLong(21, entity.getAllowSendInfo() ? 1L: 0L);
        String props_ = entity.getProps();
        if (props_ != null) {
            stmt.bindString(22, props_);
        }
        stmt.bindLong(23, entity.getMParent() ? 1L: 0L);
        stmt.bindLong(24, entity.getTelDisplay());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Member entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's own SQLiteStatement.
        // The two must be kept identical, or rows would be written differently depending on which
        // statement type is in use.
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getMID());
        stmt.bindLong(3, entity.getGID());
        stmt.bindLong(4, entity.getMTypeID());
        String mTypeName_ = entity.getMTypeName();
        if (mTypeName_ != null) {
            stmt.bindString(5, mTypeName_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(6, name_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(7, title_);
        }
        String gTitle_ = entity.getGTitle();
        if (gTitle_ != null) {
            stmt.bindString(8, gTitle_);
        }
        String pTel_ = entity.getPTel();
        if (pTel_ != null) {
            stmt.bindString(9, pTel_);
        }
        String pTitle_ = entity.getPTitle();
        if (pTitle_ != null) {
            stmt.bindString(10, pTitle_);
        }
        stmt.bindLong(11, entity.getChildMID());
        stmt.bindLong(12, entity.getUID());
        String uCode_ = entity.getUCode();
        if (uCode_ != null) {
            stmt.bindString(13, uCode_);
        }
        String uName_ = entity.getUName();
        if (uName_ != null) {
            stmt.bindString(14, uName_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(15, tel_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(16, pic_);
        }
        String pY_ = entity.getPY();
        if (pY_ != null) {
            stmt.bindString(17, pY_);
        }
        stmt.bindLong(18, entity.getAppST());
        stmt.bindLong(19, entity.getAdmLevel());
        stmt.bindLong(20, entity.getBanned() ? 1L: 0L);
        stmt.bindLong(21, entity.getAllowSendInfo() ? 1L: 0L);
        String props_ = entity.getProps();
        if (props_ != null) {
            stmt.bindString(22, props_);
        }
        stmt.bindLong(23, entity.getMParent() ? 1L: 0L);
        stmt.bindLong(24, entity.getTelDisplay());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key sits at offset + 0;
        // a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Member readEntity(Cursor cursor, int offset) {
        // Creates a fresh Member and fills it through the three-argument readEntity, which also
        // lets an existing instance be refilled in place.
        Member entity = new Member();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Member entity, int offset) {
        // Reads column offset + i for Property ordinal i. Each string is checked with isNull
        // first, so a NULL column gives null rather than whatever getString would return.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMID(cursor.getLong(offset + 1));
        entity.setGID(cursor.getLong(offset + 2));
        entity.setMTypeID(cursor.getShort(offset + 3));
        entity.setMTypeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPTel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChildMID(cursor.getLong(offset + 10));
        entity.setUID(cursor.getLong(offset + 11));
        entity.setUCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTel(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPic(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPY(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAppST(cursor.getInt(offset + 17));
        entity.setAdmLevel(cursor.getInt(offset + 18));
        // Any non-zero stored value becomes true, so 1 reads back as true and 0 as false.
        entity.setBanned(cursor.getShort(offset + 19) != 0);
        entity.setAllowSendInfo(cursor.getShort(offset + 20) != 0);
        entity.setProps(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMParent(cursor.getShort(offset + 22) != 0);
        entity.setTelDisplay(cursor.getInt(offset + 23));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Member entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it on the entity lets later updates
        // and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Member entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Member entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one; true
        // means the entity already has a row id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that Member objects can be changed after creation, as
        // updateKeyAfterInsert does when it sets the id.
        return true;
    }
    
}
