/*
 * Maps Info objects to the 40-column INFO table for greenDAO's AbstractDao. bindValues writes the
 * fields into a statement in column order, binding strings and dates only when non-null, booleans
 * as 1 or 0, and dates as epoch milliseconds. readEntity reverses each conversion from a cursor
 * row that starts at a given offset. The primary key InfoID is a primitive long taken from the
 * entity and is also the SQLite rowid, which updateKeyAfterInsert writes back after insert.
 * Property ordinals, the CREATE TABLE columns, the 1-based bind indexes and the 0-based cursor
 * offsets must keep the same order, so a change to one needs the same change to all four.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.sd.Info;

/**
 * DAO for table "INFO".
 */
public class InfoDao extends AbstractDao<Info, Long> {

    public static final String TABLENAME = "INFO";

    /**
     * Properties of entity Info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name.
         * InfoID, at ordinal 0, is the only key, and because it is a primitive long it is always
         * bound, never left for SQLite to choose.
         */
        public final static Property InfoID = new Property(0, long.class, "InfoID", true, "INFO_ID");
        /**
         * Long and int properties such as InfoTypeID, GID and UID sit in INTEGER NOT NULL columns
         * and are read without null checks.
         */
        public final static Property InfoTypeID = new Property(1, long.class, "InfoTypeID", false, "INFO_TYPE_ID");
        /**
         * Text properties such as Cont are nullable: a null field stores SQL NULL and reads back
         * as null.
         */
        public final static Property Cont = new Property(2, String.class, "Cont", false, "CONT");
        public final static Property GID = new Property(3, long.class, "GID", false, "GID");
        public final static Property Send = new Property(4, String.class, "Send", false, "SEND");
        /**
         * Date properties are kept in nullable INTEGER columns as milliseconds since the epoch.
         */
        public final static Property Date = new Property(5, java.util.Date.class, "Date", false, "DATE");
        public final static Property UID = new Property(6, long.class, "UID", false, "UID");
        public final static Property Author = new Property(7, String.class, "Author", false, "AUTHOR");
        /**
         * Boolean properties such as Timer are stored in INTEGER NOT NULL columns as 1 or 0.
         */
        public final static Property Timer = new Property(8, boolean.class, "Timer", false, "TIMER");
        /**
         * TimerDate is the second Date column, stored the same way as Date; each can be null on
         * its own.
         */
        public final static Property TimerDate = new Property(9, java.util.Date.class, "TimerDate", false, "TIMER_DATE");
        public final static Property AllowComm = new Property(10, boolean.class, "AllowComm", false, "ALLOW_COMM");
        public final static Property Sign = new Property(11, boolean.class, "Sign", false, "SIGN");
        public final static Property ContType = new Property(12, int.class, "ContType", false, "CONT_TYPE");
        public final static Property Uuid = new Property(13, String.class, "Uuid", false, "UUID");
        public final static Property InfoTypeName = new Property(14, String.class, "InfoTypeName", false, "INFO_TYPE_NAME");
        public final static Property Detail = new Property(15, String.class, "Detail", false, "DETAIL");
        public final static Property UXInfoContentView = new Property(16, String.class, "UXInfoContentView", false, "UXINFO_CONTENT_VIEW");
        public final static Property Model = new Property(17, String.class, "Model", false, "MODEL");
        public final static Property Rcv = new Property(18, String.class, "Rcv", false, "RCV");
        public final static Property InfoApi = new Property(19, String.class, "InfoApi", false, "INFO_API");
        public final static Property CommCnt = new Property(20, int.class, "CommCnt", false, "COMM_CNT");
        public final static Property NeedRectify = new Property(21, boolean.class, "NeedRectify", false, "NEED_RECTIFY");
        public final static Property IsPraise = new Property(22, boolean.class, "IsPraise", false, "IS_PRAISE");
        public final static Property IsSign = new Property(23, boolean.class, "IsSign", false, "IS_SIGN");
        public final static Property Pic = new Property(24, String.class, "Pic", false, "PIC");
        public final static Property Desc = new Property(25, String.class, "Desc", false, "DESC");
        public final static Property Level = new Property(26, int.class, "Level", false, "LEVEL");
        public final static Property IsFav = new Property(27, boolean.class, "IsFav", false, "IS_FAV");
        public final static Property PraiseCnt = new Property(28, int.class, "PraiseCnt", false, "PRAISE_CNT");
        public final static Property SignCnt = new Property(29, int.class, "SignCnt", false, "SIGN_CNT");
        public final static Property RvSum = new Property(30, int.class, "RvSum", false, "RV_SUM");
        public final static Property RvCnt = new Property(31, int.class, "RvCnt", false, "RV_CNT");
        public final static Property Header = new Property(32, String.class, "Header", false, "HEADER");
        public final static Property SendErrorMsg = new Property(33, String.class, "SendErrorMsg", false, "SEND_ERROR_MSG");
        /**
         * ComparatorID is a primitive long at ordinal 34, bind index 35 and cursor offset + 34.
         */
        public final static Property ComparatorID = new Property(34, long.class, "ComparatorID", false, "COMPARATOR_ID");
        public final static Property Content = new Property(35, String.class, "Content", false, "CONTENT");
        public final static Property Rvs = new Property(36, String.class, "Rvs", false, "RVS");
        public final static Property SubjectName = new Property(37, String.class, "SubjectName", false, "SUBJECT_NAME");
        public final static Property SendSms = new Property(38, boolean.class, "SendSms", false, "SEND_SMS");
        /**
         * BGuid is the last column, ordinal 39, which gives the table its 40 columns and bind
         * indexes 1 to 40.
         */
        public final static Property BGuid = new Property(39, String.class, "BGuid", false, "BGUID");
    }


    public InfoDao(DaoConfig config) {
        super(config);
    }

    public InfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating a table that
        // already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INFO_ID is INTEGER PRIMARY KEY, so it doubles as the rowid. DATE and TIMER_DATE are
        // INTEGER without NOT NULL, which is what lets a null Date be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"INFO_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"INFO_TYPE_ID\" INTEGER NOT NULL,"  + //
                "\"CONT\" TEXT,"  + //
                "\"GID\" INTEGER NOT NULL,"  + //
                "\"SEND\" TEXT,"  + //
                "\"DATE\" INTEGER,"  + //
                "\"UID\" INTEGER NOT NULL,"  + //
                "\"AUTHOR\" TEXT,"  + //
                "\"TIMER\" INTEGER NOT NULL,"  + //
                "\"TIMER_DATE\" INTEGER,"  + //
                "\"ALLOW_COMM\" INTEGER NOT NULL,"  + //
                "\"SIGN\" INTEGER NOT NULL,"  + //
                "\"CONT_TYPE\" INTEGER NOT NULL,"  + //
                "\"UUID\" TEXT,"  + //
                "\"INFO_TYPE_NAME\" TEXT,"  + //
                "\"DETAIL\" TEXT,"  + //
                "\"UXINFO_CONTENT_VIEW\" TEXT,"  + //
                "\"MODEL\" TEXT,"  + //
                "\"RCV\" TEXT,"  + //
                "\"INFO_API\" TEXT,"  + //
                "\"COMM_CNT\" INTEGER NOT NULL,"  + //
                "\"NEED_RECTIFY\" INTEGER NOT NULL,"  + //
                "\"IS_PRAISE\" INTEGER NOT NULL,"  + //
                "\"IS_SIGN\" INTEGER NOT NULL,"  + //
                "\"PIC\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"LEVEL\" INTEGER NOT NULL,"  + //
                "\"IS_FAV\" INTEGER NOT NULL,"  + //
                "\"PRAISE_CNT\" INTEGER NOT NULL,"  + //
                "\"SIGN_CNT\" INTEGER NOT NULL,"  + //
                "\"RV_SUM\" INTEGER NOT NULL,"  + //
                "\"RV_CNT\" INTEGER NOT NULL,"  + //
                "\"HEADER\" TEXT,"  + //
                "\"SEND_ERROR_MSG\" TEXT,"  + //
                "\"COMPARATOR_ID\" INTEGER NOT NULL,"  + //
                "\"CONTENT\" TEXT,"  + //
                "\"RVS\" TEXT,"  + //
                "\"SUBJECT_NAME\" TEXT,"  + //
                "\"SEND_SMS\" INTEGER NOT NULL,"  + //
                "\"BGUID\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Overload for greenDAO's Database abstraction; it must match the SQLiteStatement overload
     * below parameter for parameter.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Info entity) {
        // Clearing first matters when a compiled statement is reused: each parameter skipped for a
        // null string or date would otherwise keep the previous entity's value instead of being
        // NULL.
        stmt.clearBindings();
        // The key and other primitive fields are bound with no null branch.
        stmt.bindLong(1, entity.getInfoID());
        stmt.bindLong(2, entity.getInfoTypeID());
        String cont_ = entity.getCont();
        // Skipping the bind for a null string leaves the parameter NULL after clearBindings, so an
        // Info with no Cont stores NULL in CONT.
        if (cont_ != null) {
            stmt.bindString(3, cont_);
        }
        stmt.bindLong(4, entity.getGID());
        String send_ = entity.getSend();
        if (send_ != null) {
            stmt.bindString(5, send_);
        }
        // A Date is bound as Date.getTime(); for example, a Date 1500 ms after the epoch is stored
        // as 1500.
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(6, date_.getTime());
        }
        stmt.bindLong(7, entity.getUID());
        String author_ = entity.getAuthor();
        if (author_ != null) {
            stmt.bindString(8, author_);
        }
        // SQLite has no boolean type, so true becomes 1 and false becomes 0; readEntity reverses
        // this.
        stmt.bindLong(9, entity.getTimer() ? 1L: 0L);
        // TimerDate follows the same rule as Date: null leaves parameter 10 NULL, otherwise its
        // epoch milliseconds are stored.
        java.util.Date timerDate_ = entity.getTimerDate();
        if (timerDate_ != null) {
            stmt.bindLong(10, timerDate_.getTime());
        }
        stmt.bindLong(11, entity.getAllowComm() ? 1L: 0L);
        stmt.bindLong(12, entity.getSign() ? 1L: 0L);
        stmt.bindLong(13, entity.getContType());
        String uuid_ = entity.getUuid();
        if (uuid_ != null) {
            stmt.bindString(14, uuid_);
        }
        String infoTypeName_ = entity.getInfoTypeName();
        if (infoTypeName_ != null) {
            stmt.bindString(15, infoTypeName_);
        }
        String detail_ = entity.getDetail();
        if (detail_ != null) {
            stmt.bindString(16, detail_);
        }
        String uXInfoContentView_ = entity.getUXInfoContentView();
        if (uXInfoContentView_ != null) {
            stmt.bindString(17, uXInfoContentView_);
        }
        String model_ = entity.getModel();
        if (model_ != null) {
            stmt.bindString(18, model_);
        }
        String rcv_ = entity.getRcv();
        if (rcv_ != null) {
            stmt.bindString(19, rcv_);
        }
        String infoApi_ = entity.getInfoApi();
        if (infoApi_ != null) {
            stmt.bindString(20, infoApi_);
        }
        // Counters such as CommCnt are ints widened to long for bindLong, so every int value is
        // stored unchanged.
        stmt.bindLong(21, entity.getCommCnt());
        stmt.bindLong(22, entity.getNeedRectify() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsPraise() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsSign() ? 1L: 0L);
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(25, pic_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(26, desc_);
        }
        stmt.bindLong(27, entity.getLevel());
        stmt.bindLong(28, entity.getIsFav() ? 1L: 0L);
        stmt.bindLong(29, entity.getPraiseCnt());
        stmt.bindLong(30, entity.getSignCnt());
        stmt.bindLong(31, entity.getRvSum());
        stmt.bindLong(32, entity.getRvCnt());
        String header_ = entity.getHeader();
        if (header_ != null) {
            stmt.bindString(33, header_);
        }
        String sendErrorMsg_ = entity.getSendErrorMsg();
        if (sendErrorMsg_ != null) {
            stmt.bindString(34, sendErrorMsg_);
        }
        // ComparatorID sits between text columns, at parameter 35; its neighbours HEADER,
        // SEND_ERROR_MSG and CONTENT take 33, 34 and 36.
        stmt.bindLong(35, entity.getComparatorID());
        String content_ = entity.getContent();
        if (content_ != null) {
            stmt.bindString(36, content_);
        }
        String rvs_ = entity.getRvs();
        if (rvs_ != null) {
            stmt.bindString(37, rvs_);
        }
        String subjectName_ = entity.getSubjectName();
        if (subjectName_ != null) {
            stmt.bindString(38, subjectName_);
        }
        // SendSms is the last boolean, at parameter 39, just before BGuid at 40.
        stmt.bindLong(39, entity.getSendSms() ? 1L: 0L);
        String bGuid_ = entity.getBGuid();
        if (bGuid_ != null) {
            stmt.bindString(40, bGuid_);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; any change to one overload has to be copied to
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Info entity) {
        stmt.clearBindings();
        // InfoID always goes in parameter 1, so the key comes from the entity, not from SQLite.
        stmt.bindLong(1, entity.getInfoID());
        stmt.bindLong(2, entity.getInfoTypeID());
        String cont_ = entity.getCont();
        if (cont_ != null) {
            stmt.bindString(3, cont_);
        }
        stmt.bindLong(4, entity.getGID());
        String send_ = entity.getSend();
        if (send_ != null) {
            stmt.bindString(5, send_);
        }
        // Same epoch-millisecond conversion as the other overload; the two must agree or rows
        // written through one path would read back differently.
        java.util.Date date_ = entity.getDate();
        if (date_ != null) {
            stmt.bindLong(6, date_.getTime());
        }
        stmt.bindLong(7, entity.getUID());
        String author_ = entity.getAuthor();
        if (author_ != null) {
            stmt.bindString(8, author_);
        }
        stmt.bindLong(9, entity.getTimer() ? 1L: 0L);
        java.util.Date timerDate_ = entity.getTimerDate();
        if (timerDate_ != null) {
            stmt.bindLong(10, timerDate_.getTime());
        }
        stmt.bindLong(11, entity.getAllowComm() ? 1L: 0L);
        stmt.bindLong(12, entity.getSign() ? 1L: 0L);
        stmt.bindLong(13, entity.getContType());
        String uuid_ = entity.getUuid();
        if (uuid_ != null) {
            stmt.bindString(14, uuid_);
        }
        String infoTypeName_ = entity.getInfoTypeName();
        if (infoTypeName_ != null) {
            stmt.bindString(15, infoTypeName_);
        }
        String detail_ = entity.getDetail();
        if (detail_ != null) {
            stmt.bindString(16, detail_);
        }
        String uXInfoContentView_ = entity.getUXInfoContentView();
        if (uXInfoContentView_ != null) {
            stmt.bindString(17, uXInfoContentView_);
        }
        String model_ = entity.getModel();
        if (model_ != null) {
            stmt.bindString(18, model_);
        }
        String rcv_ = entity.getRcv();
        if (rcv_ != null) {
            stmt.bindString(19, rcv_);
        }
        String infoApi_ = entity.getInfoApi();
        if (infoApi_ != null) {
            stmt.bindString(20, infoApi_);
        }
        stmt.bindLong(21, entity.getCommCnt());
        stmt.bindLong(22, entity.getNeedRectify() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsPraise() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsSign() ? 1L: 0L);
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(25, pic_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(26, desc_);
        }
        stmt.bindLong(27, entity.getLevel());
        stmt.bindLong(28, entity.getIsFav() ? 1L: 0L);
        stmt.bindLong(29, entity.getPraiseCnt());
        stmt.bindLong(30, entity.getSignCnt());
        stmt.bindLong(31, entity.getRvSum());
        stmt.bindLong(32, entity.getRvCnt());
        String header_ = entity.getHeader();
        if (header_ != null) {
            stmt.bindString(33, header_);
        }
        String sendErrorMsg_ = entity.getSendErrorMsg();
        if (sendErrorMsg_ != null) {
            stmt.bindString(34, sendErrorMsg_);
        }
        stmt.bindLong(35, entity.getComparatorID());
        String content_ = entity.getContent();
        if (content_ != null) {
            stmt.bindString(36, content_);
        }
        String rvs_ = entity.getRvs();
        if (rvs_ != null) {
            stmt.bindString(37, rvs_);
        }
        String subjectName_ = entity.getSubjectName();
        if (subjectName_ != null) {
            stmt.bindString(38, subjectName_);
        }
        stmt.bindLong(39, entity.getSendSms() ? 1L: 0L);
        String bGuid_ = entity.getBGuid();
        if (bGuid_ != null) {
            stmt.bindString(40, bGuid_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because INFO_ID is declared NOT NULL; the offset lets the
        // entity start partway into a joined row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Info readEntity(Cursor cursor, int offset) {
        // Builds an empty Info and fills it through the three-argument overload, which holds the
        // only column mapping for reads.
        Info entity = new Info();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Info entity, int offset) {
        // Cursor positions are the bind index minus one: CONT, bound as parameter 3, is read at
        // offset + 2. With offset 5, for example, INFO_ID comes from column 5 and BGUID from
        // column 44.
        entity.setInfoID(cursor.getLong(offset + 0));
        entity.setInfoTypeID(cursor.getLong(offset + 1));
        entity.setCont(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGID(cursor.getLong(offset + 3));
        entity.setSend(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A stored NULL stays a null Date; otherwise the milliseconds become a new Date, so 1500
        // reads back as the same instant written above.
        entity.setDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUID(cursor.getLong(offset + 6));
        entity.setAuthor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any nonzero stored value counts as true, so the 1 written by bindValues reads back as
        // true and 0 as false.
        entity.setTimer(cursor.getShort(offset + 8) != 0);
        // TimerDate uses the same null check and millisecond conversion as Date, at offset + 9.
        entity.setTimerDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setAllowComm(cursor.getShort(offset + 10) != 0);
        entity.setSign(cursor.getShort(offset + 11) != 0);
        // Int columns such as CONT_TYPE are read with getInt, matching the int type declared in
        // Properties.
        entity.setContType(cursor.getInt(offset + 12));
        entity.setUuid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setInfoTypeName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDetail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUXInfoContentView(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setModel(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRcv(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInfoApi(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCommCnt(cursor.getInt(offset + 20));
        entity.setNeedRectify(cursor.getShort(offset + 21) != 0);
        entity.setIsPraise(cursor.getShort(offset + 22) != 0);
        entity.setIsSign(cursor.getShort(offset + 23) != 0);
        entity.setPic(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDesc(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLevel(cursor.getInt(offset + 26));
        entity.setIsFav(cursor.getShort(offset + 27) != 0);
        entity.setPraiseCnt(cursor.getInt(offset + 28));
        entity.setSignCnt(cursor.getInt(offset + 29));
        entity.setRvSum(cursor.getInt(offset + 30));
        entity.setRvCnt(cursor.getInt(offset + 31));
        entity.setHeader(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSendErrorMsg(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // ComparatorID is read with getLong at offset + 34, matching its long type in Properties.
        entity.setComparatorID(cursor.getLong(offset + 34));
        entity.setContent(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setRvs(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setSubjectName(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setSendSms(cursor.getShort(offset + 38) != 0);
        // BGUID at offset + 39 is the last column read, matching bind index 40.
        entity.setBGuid(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Info entity, long rowId) {
        // Because INFO_ID is the rowid, SQLite reports the key the entity was inserted with; an
        // Info with InfoID 300 gets rowid 300 back, and this leaves the field at 300.
        entity.setInfoID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Info entity) {
        if(entity != null) {
            // The primitive key is boxed to a Long; only a null entity gives a null result.
            return entity.getInfoID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Info entity) {
        // Throws on every call: with a primitive long key there is no unset state to test for.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write keys back into entities after insert through
        // updateKeyAfterInsert.
        return true;
    }
    
}
