/*
 * Maps MPAccount objects to rows of the MPACCOUNT SQLite table and back, through greenDAO's
 * AbstractDao. Four places describe the same 26 columns in the same order: the Properties
 * ordinals, the column list in createTable, the bind indices in both bindValues overloads (ordinal
 * plus one) and the cursor offsets in readEntity (offset plus ordinal). A column that is added or
 * moved must change in all four together. Writes bind each field by position and leave null
 * strings unbound, so they are stored as SQL NULL. Reads rebuild an entity from one cursor row and
 * turn the INTEGER flag columns back into booleans. The key is the entity's own AccountID, which
 * is bound on every write.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.session.mp.MPAccount;

/**
 * DAO for table "MPACCOUNT".
 */
public class MPAccountDao extends AbstractDao<MPAccount, Long> {

    /**
     * Table name quoted into the CREATE and DROP statements below, so both always act on the same
     * table.
     */
    public static final String TABLENAME = "MPACCOUNT";

    /**
     * Properties of entity MPAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the zero-based column position used by readEntity and is one less than
         * the bind index. For example, RID has ordinal 8, is bound at index 9 and is read from
         * offset + 8. Only AccountID is flagged as the primary key.
         */
        public final static Property AccountID = new Property(0, long.class, "AccountID", true, "ACCOUNT_ID");
        public final static Property Type = new Property(1, int.class, "Type", false, "TYPE");
        public final static Property No = new Property(2, String.class, "No", false, "NO");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property PY = new Property(4, String.class, "PY", false, "PY");
        public final static Property Pic = new Property(5, String.class, "Pic", false, "PIC");
        public final static Property Desc = new Property(6, String.class, "Desc", false, "DESC");
        public final static Property Tel = new Property(7, String.class, "Tel", false, "TEL");
        public final static Property RID = new Property(8, long.class, "RID", false, "RID");
        public final static Property RName = new Property(9, String.class, "RName", false, "RNAME");
        public final static Property FollowST = new Property(10, int.class, "FollowST", false, "FOLLOW_ST");
        /**
         * The boolean properties from here on are stored as INTEGER NOT NULL columns holding 1 or
         * 0, because SQLite has no boolean column type.
         */
        public final static Property FoldSD = new Property(11, boolean.class, "FoldSD", false, "FOLD_SD");
        public final static Property FoldContact = new Property(12, boolean.class, "FoldContact", false, "FOLD_CONTACT");
        public final static Property AllowCancel = new Property(13, boolean.class, "AllowCancel", false, "ALLOW_CANCEL");
        public final static Property AllowDel = new Property(14, boolean.class, "AllowDel", false, "ALLOW_DEL");
        public final static Property AllowReply = new Property(15, boolean.class, "AllowReply", false, "ALLOW_REPLY");
        public final static Property PMSID = new Property(16, long.class, "PMSID", false, "PMSID");
        public final static Property Url = new Property(17, String.class, "Url", false, "URL");
        public final static Property Token = new Property(18, String.class, "Token", false, "TOKEN");
        public final static Property AESKey = new Property(19, String.class, "AESKey", false, "AESKEY");
        public final static Property RvMsg = new Property(20, boolean.class, "RvMsg", false, "RV_MSG");
        public final static Property Menus = new Property(21, String.class, "Menus", false, "MENUS");
        public final static Property Reply = new Property(22, String.class, "Reply", false, "REPLY");
        public final static Property HisUrl = new Property(23, String.class, "HisUrl", false, "HIS_URL");
        public final static Property MsgNotify = new Property(24, boolean.class, "MsgNotify", false, "MSG_NOTIFY");
        public final static Property Ver = new Property(25, int.class, "Ver", false, "VER");
    }


    /**
     * Builds the DAO from a DaoConfig only, with no DaoSession.
     */
    public MPAccountDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above, but also hands the owning DaoSession to AbstractDao.
     */
    public MPAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of failing. Primitive
        // properties get NOT NULL columns and String properties get plain TEXT columns that accept
        // NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"ACCOUNT_ID\" INTEGER PRIMARY KEY NOT NULL,"  + //
                "\"TYPE\" INTEGER NOT NULL,"  + //
                "\"NO\" TEXT,"  + //
                "\"NAME\" TEXT,"  + //
                "\"PY\" TEXT,"  + //
                "\"PIC\" TEXT,"  + //
                "\"DESC\" TEXT,"  + //
                "\"TEL\" TEXT,"  + //
                "\"RID\" INTEGER NOT NULL,"  + //
                "\"RNAME\" TEXT,"  + //
                "\"FOLLOW_ST\" INTEGER NOT NULL,"  + //
                "\"FOLD_SD\" INTEGER NOT NULL,"  + //
                "\"FOLD_CONTACT\" INTEGER NOT NULL,"  + //
                "\"ALLOW_CANCEL\" INTEGER NOT NULL,"  + //
                "\"ALLOW_DEL\" INTEGER NOT NULL,"  + //
                "\"ALLOW_REPLY\" INTEGER NOT NULL,"  + //
                "\"PMSID\" INTEGER NOT NULL,"  + //
                "\"URL\" TEXT,"  + //
                "\"TOKEN\" TEXT,"  + //
                "\"AESKEY\" TEXT,"  + //
                "\"RV_MSG\" INTEGER NOT NULL,"  + //
                "\"MENUS\" TEXT,"  + //
                "\"REPLY\" TEXT,"  + //
                "\"HIS_URL\" TEXT,"  + //
                "\"MSG_NOTIFY\" INTEGER NOT NULL,"  + //
                "\"VER\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent. With ifExists
        // true, that case is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MPAccount entity) {
        // Clearing first matters because null strings are skipped below. Without it, a reused
        // statement would keep the previous entity's value at that index instead of binding NULL.
        stmt.clearBindings();
        // AccountID is a primitive long, so it is always bound, and INSERT uses this value as the
        // row's key.
        stmt.bindLong(1, entity.getAccountID());
        stmt.bindLong(2, entity.getType());
        // A null string is left unbound, which after clearBindings stores SQL NULL. readEntity's
        // isNull check turns it back into null.
        String no_ = entity.getNo();
        if (no_ != null) {
            stmt.bindString(3, no_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(4, name_);
        }
        String pY_ = entity.getPY();
        if (pY_ != null) {
            stmt.bindString(5, pY_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(6, pic_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(7, desc_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(8, tel_);
        }
        stmt.bindLong(9, entity.getRID());
        String rName_ = entity.getRName();
        if (rName_ != null) {
            stmt.bindString(10, rName_);
        }
        stmt.bindLong(11, entity.getFollowST());
        // Flags are written as 1 or 0. For example, FoldSD true binds 1 at index 12, and
        // readEntity reads offset + 11 back as true because 1 is not 0.
        stmt.bindLong(12, entity.getFoldSD() ? 1L: 0L);
        stmt.bindLong(13, entity.getFoldContact() ? 1L: 0L);
        stmt.bindLong(14, entity.getAllowCancel() ? 1L: 0L);
        stmt.bindLong(15, entity.getAllowDel() ? 1L: 0L);
        stmt.bindLong(16, entity.getAllowReply() ? 1L: 0L);
        stmt.bindLong(17, entity.getPMSID());
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(18, url_);
        }
        String token_ = entity.getToken();
        if (token_ != null) {
            stmt.bindString(19, token_);
        }
        String aESKey_ = entity.getAESKey();
        if (aESKey_ != null) {
            stmt.bindString(20, aESKey_);
        }
        stmt.bindLong(21, entity.getRvMsg() ? 1L: 0L);
        String menus_ = entity.getMenus();
        if (menus_ != null) {
            stmt.bindString(22, menus_);
        }
        String reply_ = entity.getReply();
        if (reply_ != null) {
            stmt.bindString(23, reply_);
        }
        String hisUrl_ = entity.getHisUrl();
        if (hisUrl_ != null) {
            stmt.bindString(24, hisUrl_);
        }
        stmt.bindLong(25, entity.getMsgNotify() ? 1L: 0L);
        // Ver is the last of the 26 columns, so index 26 here pairs with offset + 25 in
        // readEntity.
        stmt.bindLong(26, entity.getVer());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MPAccount entity) {
        // This overload takes Android's SQLiteStatement directly instead of greenDAO's
        // DatabaseStatement wrapper. Its index order and null handling must stay identical to the
        // overload above, or rows would differ depending on which statement type is used.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAccountID());
        stmt.bindLong(2, entity.getType());
        String no_ = entity.getNo();
        if (no_ != null) {
            stmt.bindString(3, no_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(4, name_);
        }
        String pY_ = entity.getPY();
        if (pY_ != null) {
            stmt.bindString(5, pY_);
        }
        String pic_ = entity.getPic();
        if (pic_ != null) {
            stmt.bindString(6, pic_);
        }
        String desc_ = entity.getDesc();
        if (desc_ != null) {
            stmt.bindString(7, desc_);
        }
        String tel_ = entity.getTel();
        if (tel_ != null) {
            stmt.bindString(8, tel_);
        }
        stmt.bindLong(9, entity.getRID());
        String rName_ = entity.getRName();
        if (rName_ != null) {
            stmt.bindString(10, rName_);
        }
        stmt.bindLong(11, entity.getFollowST());
        stmt.bindLong(12, entity.getFoldSD() ? 1L: 0L);
        stmt.bindLong(13, entity.getFoldContact() ? 1L: 0L);
        stmt.bindLong(14, entity.getAllowCancel() ? 1L: 0L);
        stmt.bindLong(15, entity.getAllowDel() ? 1L: 0L);
        stmt.bindLong(16, entity.getAllowReply() ? 1L: 0L);
        stmt.bindLong(17, entity.getPMSID());
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(18, url_);
        }
        String token_ = entity.getToken();
        if (token_ != null) {
            stmt.bindString(19, token_);
        }
        String aESKey_ = entity.getAESKey();
        if (aESKey_ != null) {
            stmt.bindString(20, aESKey_);
        }
        stmt.bindLong(21, entity.getRvMsg() ? 1L: 0L);
        String menus_ = entity.getMenus();
        if (menus_ != null) {
            stmt.bindString(22, menus_);
        }
        String reply_ = entity.getReply();
        if (reply_ != null) {
            stmt.bindString(23, reply_);
        }
        String hisUrl_ = entity.getHisUrl();
        if (hisUrl_ != null) {
            stmt.bindString(24, hisUrl_);
        }
        stmt.bindLong(25, entity.getMsgNotify() ? 1L: 0L);
        stmt.bindLong(26, entity.getVer());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key without a null check because ACCOUNT_ID is declared NOT NULL. offset is
        // the position of this entity's first column in the row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MPAccount readEntity(Cursor cursor, int offset) {
        // Creates an empty MPAccount and fills it through the three-argument overload, so both
        // read paths share one column mapping.
        MPAccount entity = new MPAccount();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MPAccount entity, int offset) {
        // Every column is read at offset plus its property ordinal. This lets the entity be read
        // from a row whose columns do not start at index 0.
        entity.setAccountID(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        // Nullable TEXT columns are checked with isNull first, so SQL NULL becomes Java null
        // rather than whatever getString would give.
        entity.setNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPY(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Primitive columns are read without a null check because the table declares them NOT
        // NULL.
        entity.setRID(cursor.getLong(offset + 8));
        entity.setRName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFollowST(cursor.getInt(offset + 10));
        // Any nonzero stored value becomes true, and only 0 becomes false.
        entity.setFoldSD(cursor.getShort(offset + 11) != 0);
        entity.setFoldContact(cursor.getShort(offset + 12) != 0);
        entity.setAllowCancel(cursor.getShort(offset + 13) != 0);
        entity.setAllowDel(cursor.getShort(offset + 14) != 0);
        entity.setAllowReply(cursor.getShort(offset + 15) != 0);
        entity.setPMSID(cursor.getLong(offset + 16));
        entity.setUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setToken(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAESKey(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRvMsg(cursor.getShort(offset + 20) != 0);
        entity.setMenus(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReply(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setHisUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMsgNotify(cursor.getShort(offset + 24) != 0);
        entity.setVer(cursor.getInt(offset + 25));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MPAccount entity, long rowId) {
        // ACCOUNT_ID is an INTEGER PRIMARY KEY and so aliases SQLite's rowid. The rowid returned
        // by the insert is therefore the same value as the key, and it is written back to keep the
        // entity in step with its row.
        entity.setAccountID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MPAccount entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getAccountID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MPAccount entity) {
        // Always throws, since the key is a primitive long and every entity therefore has a key.
        // Code that needs to test for a key cannot use this method for this table.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that an existing MPAccount instance may be refilled in
        // place, which the three-argument readEntity does.
        return true;
    }
    
}
