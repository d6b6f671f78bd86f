/*
 * Maps PMSessionResult objects to rows of the PMSESSION_RESULT SQLite table through greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates and loads rows. Each field's
 * ordinal in Properties drives three mappings: the column order in createTable, the 1-based
 * statement parameter (ordinal + 1) in both bindValues overloads, and the cursor column (offset +
 * ordinal) in readEntity. Fields backed by primitives go to NOT NULL INTEGER columns, while
 * strings and the date may be NULL. Adding or moving a field means changing the Properties entry,
 * the DDL, both binders and the reader together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.pm.PMSessionResult;

/**
 * DAO for table "PMSESSION_RESULT".
 */
public class PMSessionResultDao extends AbstractDao<PMSessionResult, Long> {

    /**
     * Quoted in both the CREATE and DROP statements below; it shares its text with the
     * PMSESSION_RESULT column, which is unrelated to the table name.
     */
    public static final String TABLENAME = "PMSESSION_RESULT";

    /**
     * Properties of entity PMSessionResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark PMSID as the primary key. Every entry's ordinal must
         * equal its position in the CREATE TABLE column list, because bindValues binds it at
         * ordinal + 1 and readEntity reads it at offset + ordinal.
         */
        public final static Property PMSID = new Property(0, long.class, "PMSID", true, "PMSID");
        public final static Property GExtType = new Property(1, int.class, "GExtType", false, "GEXT_TYPE");
        public final static Property AppSD = new Property(2, String.class, "AppSD", false, "APP_SD");
        public final static Property PmSession = new Property(3, String.class, "PmSession", false, "PM_SESSION");
        public final static Property Name = new Property(4, String.class, "Name", false, "NAME");
        public final static Property Desc = new Property(5, String.class, "Desc", false, "DESC");
        public final static Property Pic = new Property(6, String.class, "Pic", false, "PIC");
        public final static Property No = new Property(7, String.class, "No", false, "NO");
        public final static Property MyNickName = new Property(8, String.class, "MyNickName", false, "MY_NICK_NAME");
        public final static Property Status = new Property(9, int.class, "Status", false, "STATUS");
        public final static Property CUID = new Property(10, long.class, "CUID", false, "CUID");
        /**
         * Boolean properties such as NoDisturb are kept in INTEGER columns as 1 or 0 rather than
         * as a separate boolean type.
         */
        public final static Property NoDisturb = new Property(11, boolean.class, "NoDisturb", false, "NO_DISTURB");
        public final static Property ScenceID = new Property(12, String.class, "ScenceID", false, "SCENCE_ID");
        public final static Property PMSMembers = new Property(13, String.class, "PMSMembers", false, "PMSMEMBERS");
        public final static Property PMSessionResult = new Property(14, String.class, "PMSessionResult", false, "PMSESSION_RESULT");
        public final static Property CurUserCnt = new Property(15, int.class, "CurUserCnt", false, "CUR_USER_CNT");
        public final static Property Type = new Property(16, int.class, "Type", false, "TYPE");
        public final static Property ExtTargetID = new Property(17, String.class, "ExtTargetID", false, "EXT_TARGET_ID");
        public final static Property GID = new Property(18, long.class, "GID", false, "GID");
        public final static Property GroupPolicy = new Property(19, int.class, "GroupPolicy", false, "GROUP_POLICY");
        public final static Property InvCode = new Property(20, String.class, "InvCode", false, "INV_CODE");
        public final static Property IsSave = new Property(21, boolean.class, "IsSave", false, "IS_SAVE");
        public final static Property IsMember = new Property(22, boolean.class, "IsMember", false, "IS_MEMBER");
        public final static Property USERID = new Property(23, long.class, "USERID", false, "USERID");
        public final static Property IsTop = new Property(24, boolean.class, "IsTop", false, "IS_TOP");
        /**
         * Date is held in a nullable INTEGER column as epoch milliseconds, not as date text.
         */
        public final static Property Date = new Property(25, java.util.Date.class, "Date", false, "DATE");
        public final static Property InitType = new Property(26, int.class, "InitType", false, "INIT_TYPE");
        /**
         * Ordinal 27 is the last one, so a row has 28 columns and statements use parameters 1 to
         * 28.
         */
        public final static Property StringAttribute = new Property(27, String.class, "StringAttribute", false, "STRING_ATTRIBUTE");
    }


    /**
     * Builds the DAO without a DaoSession; the other constructor also passes a session to
     * AbstractDao.
     */
    public PMSessionResultDao(DaoConfig config) {
        super(config);
    }

    public PMSessionResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With an empty constraint the CREATE fails if the table already exists; with "IF NOT
        // EXISTS " it does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals. PMSID is INTEGER PRIMARY KEY, so
        // in SQLite it is the row id, and every column fed from a primitive field is NOT NULL
        // because the binders always give it a value.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"PMSID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"GEXT_TYPE\" INTEGER NOT NULL,"  + //
                "\"APP_SD\" TEXT,"  + //
                "\"PM_SESSION\" TEXT,"  + //
                "\"NAME\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"PIC\" TEXT,"  + //
                "\"NO\" TEXT,"  + //
                "\"MY_NICK_NAME\" TEXT,"  + //
                "\"STATUS\" INTEGER NOT NULL,"  + //
                "\"CUID\" INTEGER NOT NULL,"  + //
                "\"NO_DISTURB\" INTEGER NOT NULL,"  + //
                "\"SCENCE_ID\" TEXT,"  + //
                "\"PMSMEMBERS\" TEXT,"  + //
                "\"PMSESSION_RESULT\" TEXT,"  + //
                "\"CUR_USER_CNT\" INTEGER NOT NULL,"  + //
                "\"TYPE\" INTEGER NOT NULL,"  + //
                "\"EXT_TARGET_ID\" TEXT,"  + //
                "\"GID\" INTEGER NOT NULL,"  + //
                "\"GROUP_POLICY\" INTEGER NOT NULL,"  + //
                "\"INV_CODE\" TEXT,"  + //
                "\"IS_SAVE\" INTEGER NOT NULL,"  + //
                "\"IS_MEMBER\" INTEGER NOT NULL,"  + //
                "\"USERID\" INTEGER NOT NULL,"  + //
                "\"IS_TOP\" INTEGER NOT NULL,"  + //
                "\"DATE\" INTEGER,"  + //
                "\"INIT_TYPE\" INTEGER NOT NULL,"  + //
                "\"STRING_ATTRIBUTE\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes the statement fail
        // instead of being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity through greenDAO's Database abstraction. Each
     * value goes to its ordinal plus one; for example, Name has ordinal 4 and is bound to
     * parameter 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PMSessionResult entity) {
        // Clearing first resets every parameter to NULL, so a null field skipped below is written
        // as NULL and not as a value from the statement's previous use.
        stmt.clearBindings();
        // The key is a primitive long, so it is always bound, even when it is 0; on insert SQLite
        // stores that exact value as the row id instead of choosing one.
        stmt.bindLong(1, entity.getPMSID());
        stmt.bindLong(2, entity.getGExtType());
        String appSD_ = entity.getAppSD();
        // Null strings are not bound and stay NULL after clearBindings; the same pattern is used
        // for every text column below.
        if (appSD_ != null) {
            stmt.bindString(3, appSD_);
        }
        String pmSession_ = entity.getPmSession();
        if (pmSession_ != null) {
            stmt.bindString(4, pmSession_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(5, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(6, desc_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(7, pic_);
        }
        String no_ = entity.getNo();
        if (no_ != null) {
            stmt.bindString(8, no_);
        }
        String myNickName_ = entity.getMyNickName();
        if (myNickName_ != null) {
            stmt.bindString(9, myNickName_);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getCUID());
        // A true value is stored as 1L and false as 0L to fit the NOT NULL INTEGER column.
        stmt.bindLong(12, entity.isNoDisturb() ? 1L: 0L);
        String scenceID_ = entity.getScenceID();
        if (scenceID_ != null) {
            stmt.bindString(13, scenceID_);
        }
        String pMSMembers_ = entity.getPMSMembers();
        if (pMSMembers_ != null) {
            stmt.bindString(14, pMSMembers_);
        }
        String pMSessionResult_ = entity.getPMSessionResult();
        if (pMSessionResult_ != null) {
            stmt.bindString(15, pMSessionResult_);
        }
        stmt.bindLong(16, entity.getCurUserCnt());
        stmt.bindLong(17, entity.getType());
        String extTargetID_ = entity.getExtTargetID();
        if (extTargetID_ != null) {
            stmt.bindString(18, extTargetID_);
        }
        stmt.bindLong(19, entity.getGID());
        stmt.bindLong(20, entity.getGroupPolicy());
        String invCode = entity.getInvCode();
        if (invCode != null) {
            stmt.bindString(21, invCode);
        }
        stmt.bindLong(22, entity.getIsSave() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsMember() ? 1L: 0L);
        stmt.bindLong(24, entity.getUSERID());
        stmt.bindLong(25, entity.getIsTop() ? 1L: 0L);
        // The date is stored as milliseconds since the epoch; a null date leaves DATE as NULL.
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(26, date_.getTime());
        }
        stmt.bindLong(27, entity.getInitType());
        String stringAttribute_ = entity.getStringAttribute();
        if (stringAttribute_ != null) {
            stmt.bindString(28, stringAttribute_);
        }
    }

    /**
     * Performs the same mapping for a raw Android SQLiteStatement. The two overloads must stay
     * identical, or rows written through one path will read back differently from rows written
     * through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PMSessionResult entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPMSID());
        stmt.bindLong(2, entity.getGExtType());
        String appSD_ = entity.getAppSD();
        if (appSD_ != null) {
            stmt.bindString(3, appSD_);
        }
        String pmSession_ = entity.getPmSession();
        if (pmSession_ != null) {
            stmt.bindString(4, pmSession_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(5, name_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(6, desc_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(7, pic_);
        }
        String no_ = entity.getNo();
        if (no_ != null) {
            stmt.bindString(8, no_);
        }
        String myNickName_ = entity.getMyNickName();
        if (myNickName_ != null) {
            stmt.bindString(9, myNickName_);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getCUID());
        stmt.bindLong(12, entity.isNoDisturb() ? 1L: 0L);
        String scenceID_ = entity.getScenceID();
        if (scenceID_ != null) {
            stmt.bindString(13, scenceID_);
        }
        String pMSMembers_ = entity.getPMSMembers();
        if (pMSMembers_ != null) {
            stmt.bindString(14, pMSMembers_);
        }
        String pMSessionResult_ = entity.getPMSessionResult();
        if (pMSessionResult_ != null) {
            stmt.bindString(15, pMSessionResult_);
        }
        stmt.bindLong(16, entity.getCurUserCnt());
        stmt.bindLong(17, entity.getType());
        String extTargetID_ = entity.getExtTargetID();
        if (extTargetID_ != null) {
            stmt.bindString(18, extTargetID_);
        }
        stmt.bindLong(19, entity.getGID());
        stmt.bindLong(20, entity.getGroupPolicy());
        String invCode = entity.getInvCode();
        if (invCode != null) {
            stmt.bindString(21, invCode);
        }
        stmt.bindLong(22, entity.getIsSave() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsMember() ? 1L: 0L);
        stmt.bindLong(24, entity.getUSERID());
        stmt.bindLong(25, entity.getIsTop() ? 1L: 0L);
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(26, date_.getTime());
        }
        stmt.bindLong(27, entity.getInitType());
        String stringAttribute_ = entity.getStringAttribute();
        if (stringAttribute_ != null) {
            stmt.bindString(28, stringAttribute_);
        }
    }

    /**
     * Reads only the primary key from this entity's first column (offset + 0), without building
     * the entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Creates an empty PMSessionResult and fills it through the three-argument overload, so both
     * overloads share one column mapping.
     */
    @Override
    public PMSessionResult readEntity(Cursor cursor, int offset) {
        PMSessionResult entity = new PMSessionResult();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Copies the row into an existing entity. Field ordinal n is read from column offset + n; with
     * offset 0, CUID (ordinal 10) comes from column 10. Nullable columns are checked with isNull
     * first, so SQL NULL becomes a Java null.
     */
    @Override
    public void readEntity(Cursor cursor, PMSessionResult entity, int offset) {
        entity.setPMSID(cursor.getLong(offset + 0));
        entity.setGExtType(cursor.getInt(offset + 1));
        entity.setAppSD(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPmSession(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMyNickName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setCUID(cursor.getLong(offset + 10));
        // Any nonzero stored value reads as true; only 0 reads as false.
        entity.setNoDisturb(cursor.getShort(offset + 11) != 0);
        entity.setScenceID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPMSMembers(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPMSessionResult(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCurUserCnt(cursor.getInt(offset + 15));
        entity.setType(cursor.getInt(offset + 16));
        entity.setExtTargetID(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGID(cursor.getLong(offset + 18));
        entity.setGroupPolicy(cursor.getInt(offset + 19));
        entity.setInvCode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsSave(cursor.getShort(offset + 21) != 0);
        entity.setIsMember(cursor.getShort(offset + 22) != 0);
        entity.setUSERID(cursor.getLong(offset + 23));
        entity.setIsTop(cursor.getShort(offset + 24) != 0);
        // Rebuilds the Date from the stored milliseconds, so it is exact to the millisecond; NULL
        // gives a null date.
        entity.setDate(cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)));
        entity.setInitType(cursor.getInt(offset + 26));
        entity.setStringAttribute(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /**
     * After an insert, writes SQLite's row id back into PMSID and returns it as the key. The key
     * column is the row id, so this matches the value that was bound.
     */
    @Override
    protected final Long updateKeyAfterInsert(PMSessionResult entity, long rowId) {
        entity.setPMSID(rowId);
        return rowId;
    }
    
    /**
     * Returns PMSID boxed. The field is primitive, so the result is null only when the entity
     * itself is null.
     */
    @Override
    public Long getKey(PMSessionResult entity) {
        if(entity != null) {
            return entity.getPMSID();
        } else {
            return null;
        }
    }

    /**
     * Always throws UnsupportedOperationException instead of answering, so callers cannot use this
     * DAO to ask whether an entity has a key.
     */
    @Override
    public boolean hasKey(PMSessionResult entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Reports true to AbstractDao for PMSessionResult entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
