package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.sd.AppSD;

/**
 * DAO for table "APP_SD".
 */
public class AppSDDao extends AbstractDao<AppSD, Long> {

    public static final String TABLENAME = "APP_SD";

    /**
     * Properties of entity AppSD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property SDID = new Property(0, long.class, "SDID", true, "SDID");
        public final static Property SessionDesc = new Property(1, String.class, "SessionDesc", false, "SESSION_DESC");
        public final static Property BID = new Property(2, long.class, "BID", false, "BID");
        public final static Property UnReadCnt = new Property(3, int.class, "UnReadCnt", false, "UN_READ_CNT");
        public final static Property Date = new Property(4, java.util.Date.class, "Date", false, "DATE");
        public final static Property Desc = new Property(5, String.class, "Desc", false, "DESC");
        public final static Property SessionType = new Property(6, int.class, "SessionType", false, "SESSION_TYPE");
        public final static Property Title = new Property(7, String.class, "Title", false, "TITLE");
        public final static Property Sd = new Property(8, String.class, "Sd", false, "SD");
        public final static Property CmdType = new Property(9, int.class, "CmdType", false, "CMD_TYPE");
        public final static Property Cmd = new Property(10, int.class, "Cmd", false, "CMD");
        public final static Property SNO = new Property(11, int.class, "SNO", false, "SNO");
        public final static Property FollowST = new Property(12, int.class, "FollowST", false, "FOLLOW_ST");
        public final static Property SDType = new Property(13, int.class, "SDType", false, "SDTYPE");
        public final static Property Pic = new Property(14, String.class, "Pic", false, "PIC");
        public final static Property SDWarn = new Property(15, String.class, "SDWarn", false, "SDWARN");
        public final static Property TipLevel = new Property(16, int.class, "TipLevel", false, "TIP_LEVEL");
        public final static Property OrganAppSd = new Property(17, boolean.class, "OrganAppSd", false, "ORGAN_APP_SD");
    }


    public AppSDDao(DaoConfig config) {
        super(config);
    }

    public AppSDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"SDID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"SESSION_DESC\" TEXT,"  + //
                "\"BID\" INTEGER NOT NULL,"  + //
                "\"UN_READ_CNT\" INTEGER NOT NULL,"  + //
                "\"DATE\" INTEGER,"  + //
                "\"DESC\" TEXT,"  + //
                "\"SESSION_TYPE\" INTEGER NOT NULL,"  + //
                "\"TITLE\" TEXT,"  + //
                "\"SD\" TEXT,"  + //
                "\"CMD_TYPE\" INTEGER NOT NULL,"  + //
                "\"CMD\" INTEGER NOT NULL,"  + //
                "\"SNO\" INTEGER NOT NULL,"  + //
                "\"FOLLOW_ST\" INTEGER NOT NULL,"  + //
                "\"SDTYPE\" INTEGER NOT NULL,"  + //
                "\"PIC\" TEXT,"  + //
                "\"SDWARN\" TEXT,"  + //
                "\"TIP_LEVEL\" INTEGER NOT NULL,"  + //
                "\"ORGAN_APP_SD\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppSD entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSDID());
        String sessionDesc_ = entity.getSessionDesc();
        if (sessionDesc_ != null) {
            stmt.bindString(2, sessionDesc_);
        }
        stmt.bindLong(3, entity.getBID());
        stmt.bindLong(4, entity.getUnReadCnt());
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(5, date_.getTime());
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(6, desc_);
        }
        stmt.bindLong(7, entity.getSessionType());
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(8, title_);
        }
        String sd_ = entity.getSd();
        if (sd_ != null) {
            stmt.bindString(9, sd_);
        }
        stmt.bindLong(10, entity.getCmdType());
        stmt.bindLong(11, entity.getCmd());
        stmt.bindLong(12, entity.getSNO());
        stmt.bindLong(13, entity.getFollowST());
        stmt.bindLong(14, entity.getSDType());
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(15, pic_);
        }
        String sDWarn_ = entity.getSDWarn();
        if (sDWarn_ != null) {
            stmt.bindString(16, sDWarn_);
        }
        stmt.bindLong(17, entity.getTipLevel());
        stmt.bindLong(18, entity.isOrganAppSd() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppSD entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSDID());
        String sessionDesc_ = entity.getSessionDesc();
        if (sessionDesc_ != null) {
            stmt.bindString(2, sessionDesc_);
        }
        stmt.bindLong(3, entity.getBID());
        stmt.bindLong(4, entity.getUnReadCnt());
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(5, date_.getTime());
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(6, desc_);
        }
        stmt.bindLong(7, entity.getSessionType());
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(8, title_);
        }
        String sd_ = entity.getSd();
        if (sd_ != null) {
            stmt.bindString(9, sd_);
        }
        stmt.bindLong(10, entity.getCmdType());
        stmt.bindLong(11, entity.getCmd());
        stmt.bindLong(12, entity.getSNO());
        stmt.bindLong(13, entity.getFollowST());
        stmt.bindLong(14, entity.getSDType());
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(15, pic_);
        }
        String sDWarn_ = entity.getSDWarn();
        if (sDWarn_ != null) {
            stmt.bindString(16, sDWarn_);
        }
        stmt.bindLong(17, entity.getTipLevel());
        stmt.bindLong(18, entity.isOrganAppSd() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AppSD readEntity(Cursor cursor, int offset) {
        AppSD entity = new AppSD();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppSD entity, int offset) {
        entity.setSDID(cursor.getLong(offset + 0));
        entity.setSessionDesc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBID(cursor.getLong(offset + 2));
        entity.setUnReadCnt(cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSessionType(cursor.getInt(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSd(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCmdType(cursor.getInt(offset + 9));
        entity.setCmd(cursor.getInt(offset + 10));
        entity.setSNO(cursor.getInt(offset + 11));
        entity.setFollowST(cursor.getInt(offset + 12));
        entity.setSDType(cursor.getInt(offset + 13));
        entity.setPic(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSDWarn(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTipLevel(cursor.getInt(offset + 16));
        entity.setOrganAppSd(cursor.getShort(offset + 17) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppSD entity, long rowId) {
        entity.setSDID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppSD entity) {
        if(entity != null) {
            return entity.getSDID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppSD entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
