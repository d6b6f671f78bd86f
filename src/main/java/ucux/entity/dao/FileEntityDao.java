/*
 * Maps FileEntity objects to rows of the FILE_ENTITY SQLite table through greenDAO's AbstractDao,
 * which calls the hooks here to build statements and read cursors. createTable and dropTable
 * manage the schema. The Properties ordinals give each column's position: bindValues writes an
 * entity into 1-based statement parameters in that order, and readEntity reads 0-based cursor
 * columns from a base offset. After an insert, updateKeyAfterInsert puts the generated row id back
 * on the entity, where getKey and hasKey read it. The CREATE column order, Properties, both
 * bindValues methods and readEntity must stay aligned.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import ucux.entity.common.fileshare.FileEntity;

/**
 * DAO for table "FILE_ENTITY".
 */
public class FileEntityDao extends AbstractDao<FileEntity, Long> {

    public static final String TABLENAME = "FILE_ENTITY";

    /**
     * Properties of entity FileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the offset readEntity adds to its base and one less than the bind index,
         * e.g. Size has ordinal 3, is read at offset + 3 and bound at parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fid = new Property(1, long.class, "fid", false, "FID");
        public final static Property RemoteUrl = new Property(2, String.class, "remoteUrl", false, "REMOTE_URL");
        public final static Property Size = new Property(3, long.class, "size", false, "SIZE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Extension = new Property(5, String.class, "extension", false, "EXTENSION");
        public final static Property UploadUid = new Property(6, long.class, "uploadUid", false, "UPLOAD_UID");
        public final static Property UploadUname = new Property(7, String.class, "uploadUname", false, "UPLOAD_UNAME");
        public final static Property HashCode = new Property(8, String.class, "hashCode", false, "HASH_CODE");
        public final static Property LocalUrl = new Property(9, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property UpdateTimestamp = new Property(10, long.class, "updateTimestamp", false, "UPDATE_TIMESTAMP");
    }


    public FileEntityDao(DaoConfig config) {
        super(config);
    }

    public FileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so calling it when the table
        // already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id can be NULL on insert; the long fields are NOT NULL and the String fields are
        // plain TEXT, matching which values bindValues always binds and which it may leave
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  + //
                "\"FID\" INTEGER NOT NULL,"  + //
                "\"REMOTE_URL\" TEXT,"  + //
                "\"SIZE\" INTEGER NOT NULL,"  + //
                "\"NAME\" TEXT,"  + //
                "\"EXTENSION\" TEXT,"  + //
                "\"UPLOAD_UID\" INTEGER NOT NULL,"  + //
                "\"UPLOAD_UNAME\" TEXT,"  + //
                "\"HASH_CODE\" TEXT,"  + //
                "\"LOCAL_URL\" TEXT,"  + //
                "\"UPDATE_TIMESTAMP\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileEntity entity) {
        // Clearing first makes every parameter skipped below bind as NULL instead of keeping a
        // value from an earlier use of the statement.
        stmt.clearBindings();
        Long id_ = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT primary key receives a fresh row
        // id from SQLite; a set id is written as the key.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        // Primitive fields are bound without a null check because their columns are NOT NULL.
        stmt.bindLong(2, entity.getFid());
        String remoteUrl_ = entity.getRemoteUrl();
        if (remoteUrl_ != null) {
            stmt.bindString(3, remoteUrl_);
        }
        stmt.bindLong(4, entity.getSize());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(5, name_);
        }
        String extension_ = entity.getExtension();
        if (extension_ != null) {
            stmt.bindString(6, extension_);
        }
        stmt.bindLong(7, entity.getUploadUid());
        String uploadUname_ = entity.getUploadUname();
        if (uploadUname_ != null) {
            stmt.bindString(8, uploadUname_);
        }
        String hashCode_ = entity.getHashCode();
        if (hashCode_ != null) {
            stmt.bindString(9, hashCode_);
        }
        String localUrl_ = entity.getLocalUrl();
        if (localUrl_ != null) {
            stmt.bindString(10, localUrl_);
        }
        stmt.bindLong(11, entity.getUpdateTimestamp());
    }

    /**
     * Same mapping for Android's SQLiteStatement; the base class uses one overload or the other by
     * statement type, so both must keep identical indices and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileEntity entity) {
        stmt.clearBindings();
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        stmt.bindLong(2, entity.getFid());
        String remoteUrl_ = entity.getRemoteUrl();
        if (remoteUrl_ != null) {
            stmt.bindString(3, remoteUrl_);
        }
        stmt.bindLong(4, entity.getSize());
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(5, name_);
        }
        String extension_ = entity.getExtension();
        if (extension_ != null) {
            stmt.bindString(6, extension_);
        }
        stmt.bindLong(7, entity.getUploadUid());
        String uploadUname_ = entity.getUploadUname();
        if (uploadUname_ != null) {
            stmt.bindString(8, uploadUname_);
        }
        String hashCode_ = entity.getHashCode();
        if (hashCode_ != null) {
            stmt.bindString(9, hashCode_);
        }
        String localUrl_ = entity.getLocalUrl();
        if (localUrl_ != null) {
            stmt.bindString(10, localUrl_);
        }
        stmt.bindLong(11, entity.getUpdateTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The column at the base offset is _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FileEntity readEntity(Cursor cursor, int offset) {
        FileEntity entity = new FileEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FileEntity entity, int offset) {
        // Columns that bindValues may leave NULL are checked with isNull first so they come back
        // as null; NOT NULL columns are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFid(cursor.getLong(offset + 1));
        entity.setRemoteUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtension(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUploadUid(cursor.getLong(offset + 6));
        entity.setUploadUname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHashCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTimestamp(cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FileEntity entity, long rowId) {
        // rowId is the key SQLite assigned; storing it on the entity makes hasKey true afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FileEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileEntity entity) {
        // The id stays null until the entity is inserted or given one, so false means no row is
        // known for it yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells the base class it may modify the entity, such as writing the id back after
        // insert.
        return true;
    }
    
}
