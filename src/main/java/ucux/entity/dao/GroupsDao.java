/*
 * Maps Groups objects to the 21-column GROUPS table for greenDAO's AbstractDao. bindValues turns
 * each field into a statement parameter, binding strings only when they are non-null and booleans
 * as 1 or 0. readEntity rebuilds the object from a cursor row starting at a given offset. The
 * primary key GID is a primitive long supplied by the caller and is also the SQLite rowid, which
 * updateKeyAfterInsert writes back after an insert. Property ordinals, the CREATE TABLE column
 * order, the 1-based bind indexes and the 0-based cursor offsets all have to line up.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.relation.contact.Groups;

/**
 * DAO for table "GROUPS".
 */
public class GroupsDao extends AbstractDao<Groups, Long> {

    public static final String TABLENAME = "GROUPS";

    /**
     * Properties of entity Groups.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key at ordinal 0. As a primitive long it is always bound, so the value set on the entity
         * becomes the row's key rather than one chosen by SQLite.
         */
        public final static Property GID = new Property(0, long.class, "GID", true, "GID");
        /**
         * Text properties such as Name map a null field to SQL NULL and back.
         */
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property RName = new Property(2, String.class, "RName", false, "RNAME");
        public final static Property Desc = new Property(3, String.class, "Desc", false, "DESC");
        public final static Property Pic = new Property(4, String.class, "Pic", false, "PIC");
        public final static Property CardNo = new Property(5, long.class, "CardNo", false, "CARD_NO");
        public final static Property PGID = new Property(6, long.class, "PGID", false, "PGID");
        /**
         * Boolean properties such as InGroup live in INTEGER NOT NULL columns as 1 for true and 0
         * for false.
         */
        public final static Property InGroup = new Property(7, boolean.class, "InGroup", false, "IN_GROUP");
        public final static Property Recommend = new Property(8, boolean.class, "Recommend", false, "RECOMMEND");
        public final static Property GTypeID = new Property(9, long.class, "GTypeID", false, "GTYPE_ID");
        /**
         * Int and long properties like JMode, Level, Grade and ClassNO are primitives in NOT NULL
         * columns and are read without null checks.
         */
        public final static Property JMode = new Property(10, int.class, "JMode", false, "JMODE");
        public final static Property InCode = new Property(11, String.class, "InCode", false, "IN_CODE");
        public final static Property Level = new Property(12, int.class, "Level", false, "LEVEL");
        public final static Property SendStudentInfo = new Property(13, boolean.class, "SendStudentInfo", false, "SEND_STUDENT_INFO");
        public final static Property Grade = new Property(14, int.class, "Grade", false, "GRADE");
        public final static Property ClassNO = new Property(15, int.class, "ClassNO", false, "CLASS_NO");
        public final static Property Phase = new Property(16, String.class, "Phase", false, "PHASE");
        public final static Property RID = new Property(17, long.class, "RID", false, "RID");
        public final static Property JoinBySelf = new Property(18, boolean.class, "JoinBySelf", false, "JOIN_BY_SELF");
        /**
         * PY is the last text column at ordinal 19; ShowHead after it is ordinal 20, bind index 21
         * and cursor offset + 20.
         */
        public final static Property PY = new Property(19, String.class, "PY", false, "PY");
        public final static Property ShowHead = new Property(20, boolean.class, "ShowHead", false, "SHOW_HEAD");
    }


    public GroupsDao(DaoConfig config) {
        super(config);
    }

    public GroupsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating a table that
        // already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GID is INTEGER PRIMARY KEY and so an alias of the rowid. The 21 columns appear here in
        // the order both bindValues overloads and readEntity use.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"GID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"RNAME\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"PIC\" TEXT,"  + //
                "\"CARD_NO\" INTEGER NOT NULL,"  + //
                "\"PGID\" INTEGER NOT NULL,"  + //
                "\"IN_GROUP\" INTEGER NOT NULL,"  + //
                "\"RECOMMEND\" INTEGER NOT NULL,"  + //
                "\"GTYPE_ID\" INTEGER NOT NULL,"  + //
                "\"JMODE\" INTEGER NOT NULL,"  + //
                "\"IN_CODE\" TEXT,"  + //
                "\"LEVEL\" INTEGER NOT NULL,"  + //
                "\"SEND_STUDENT_INFO\" INTEGER NOT NULL,"  + //
                "\"GRADE\" INTEGER NOT NULL,"  + //
                "\"CLASS_NO\" INTEGER NOT NULL,"  + //
                "\"PHASE\" TEXT,"  + //
                "\"RID\" INTEGER NOT NULL,"  + //
                "\"JOIN_BY_SELF\" INTEGER NOT NULL,"  + //
                "\"PY\" TEXT," + // 19: PY
                "\"SHOW_HEAD\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Overload for greenDAO's Database abstraction; it must match the SQLiteStatement overload
     * parameter for parameter.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Groups entity) {
        // Clearing first matters when a compiled statement is reused: parameters skipped for null
        // strings would otherwise keep the previous entity's values.
        stmt.clearBindings();
        // GID is bound with no null branch because it is a primitive long.
        stmt.bindLong(1, entity.getGID());
        String name_ = entity.getName();
        // A null string skips the bind and leaves the parameter NULL, so a Groups object with no
        // name stores NULL in NAME.
        if (name_ != null) {
            stmt.bindString(2, name_);
        }
        String rName_ = entity.getRName();
        if (rName_ != null) {
            stmt.bindString(3, rName_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(4, desc_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(5, pic_);
        }
        stmt.bindLong(6, entity.getCardNo());
        stmt.bindLong(7, entity.getPGID());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns them
        // back into booleans.
        stmt.bindLong(8, entity.isInGroup() ? 1L: 0L);
        stmt.bindLong(9, entity.getRecommend() ? 1L: 0L);
        stmt.bindLong(10, entity.getGTypeID());
        stmt.bindLong(11, entity.getJMode());
        String inCode_ = entity.getInCode();
        if (inCode_ != null) {
            stmt.bindString(12, inCode_);
        }
        stmt.bindLong(13, entity.getLevel());
        stmt.bindLong(14, entity.getSendStudentInfo() ? 1L: 0L);
        stmt.bindLong(15, entity.getGrade());
        stmt.bindLong(16, entity.getClassNO());
        String phase_ = entity.getPhase();
        if (phase_ != null) {
            stmt.bindString(17, phase_);
        }
        stmt.bindLong(18, entity.getRID());
        stmt.bindLong(19, entity.getJoinBySelf() ? 1L: 0L);
        String pY_ = entity.getPY();
        if (pY_ != null) {
            stmt.bindString(20, pY_);
        }
        stmt.bindLong(21, entity.getShowHead() ? 1L: 0L);
    }

    /**
     * Same binding for Android's SQLiteStatement; any change to one overload must be copied to the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Groups entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGID());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(2, name_);
        }
        String rName_ = entity.getRName();
        if (rName_ != null) {
            stmt.bindString(3, rName_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(4, desc_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(5, pic_);
        }
        stmt.bindLong(6, entity.getCardNo());
        stmt.bindLong(7, entity.getPGID());
        stmt.bindLong(8, entity.isInGroup() ? 1L: 0L);
        stmt.bindLong(9, entity.getRecommend() ? 1L: 0L);
        stmt.bindLong(10, entity.getGTypeID());
        stmt.bindLong(11, entity.getJMode());
        String inCode_ = entity.getInCode();
        if (inCode_ != null) {
            stmt.bindString(12, inCode_);
        }
        stmt.bindLong(13, entity.getLevel());
        stmt.bindLong(14, entity.getSendStudentInfo() ? 1L: 0L);
        stmt.bindLong(15, entity.getGrade());
        stmt.bindLong(16, entity.getClassNO());
        String phase_ = entity.getPhase();
        if (phase_ != null) {
            stmt.bindString(17, phase_);
        }
        stmt.bindLong(18, entity.getRID());
        stmt.bindLong(19, entity.getJoinBySelf() ? 1L: 0L);
        String pY_ = entity.getPY();
        if (pY_ != null) {
            stmt.bindString(20, pY_);
        }
        stmt.bindLong(21, entity.getShowHead() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because GID is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Groups readEntity(Cursor cursor, int offset) {
        // Builds an empty Groups and fills it through the three-argument overload, which holds the
        // only column mapping for reads.
        Groups entity = new Groups();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Groups entity, int offset) {
        // Cursor positions are the bind index minus one: GTYPE_ID, bound as parameter 10, is read
        // at offset + 9. With offset 2, for example, GID comes from column 2 and SHOW_HEAD from
        // column 22.
        entity.setGID(cursor.getLong(offset + 0));
        // Text columns are tested with isNull first so a stored NULL becomes a Java null.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCardNo(cursor.getLong(offset + 5));
        entity.setPGID(cursor.getLong(offset + 6));
        // Any nonzero stored value counts as true, so the 1 written by bindValues reads back as
        // true and 0 as false.
        entity.setInGroup(cursor.getShort(offset + 7) != 0);
        entity.setRecommend(cursor.getShort(offset + 8) != 0);
        entity.setGTypeID(cursor.getLong(offset + 9));
        entity.setJMode(cursor.getInt(offset + 10));
        entity.setInCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLevel(cursor.getInt(offset + 12));
        entity.setSendStudentInfo(cursor.getShort(offset + 13) != 0);
        entity.setGrade(cursor.getInt(offset + 14));
        entity.setClassNO(cursor.getInt(offset + 15));
        entity.setPhase(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRID(cursor.getLong(offset + 17));
        entity.setJoinBySelf(cursor.getShort(offset + 18) != 0);
        entity.setPY(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setShowHead(cursor.getShort(offset + 20) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Groups entity, long rowId) {
        // Because GID is the rowid, SQLite reports the key the entity was inserted with; an entity
        // with GID 15 gets rowid 15 back, and this leaves the field at 15.
        entity.setGID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Groups entity) {
        if(entity != null) {
            // The primitive key is boxed; only a null entity gives a null result.
            return entity.getGID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Groups entity) {
        // Throws on every call: a primitive long key has no unset state to check.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write keys back into entities after insert through
        // updateKeyAfterInsert.
        return true;
    }
    
}
