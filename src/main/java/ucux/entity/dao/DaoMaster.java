/*
 * Defines schema version 35 for the greenDAO layer. It creates and drops the tables of 58 entity
 * DAOs and registers the same DAOs so each DaoSession gets their configuration. It also supplies
 * open helpers that run table creation on a new database. Creation, dropping and registration name
 * the DAOs in one order, so a DAO added to one list must be added to all three. newDevSession
 * shows the call order: DevOpenHelper opens a writable database, creating or upgrading it as
 * needed; DaoMaster then registers every DAO on it; newSession returns a session with a
 * session-scoped identity cache.
 */
package ucux.entity.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 35): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper and to AbstractDaoMaster. Android runs onCreate for a database
     * with no version yet and onUpgrade when the stored version is lower than this one. The number
     * must therefore rise whenever a table changes, or installed databases keep the old tables.
     */
    public static final int SCHEMA_VERSION = 35;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each table is created only if absent, which lets this run on a
        // database that already has some tables. With false, an existing table makes the statement
        // fail.
        AppMenuDao.createTable(db, ifNotExists);
        SkinPackDao.createTable(db, ifNotExists);
        SysMsgDao.createTable(db, ifNotExists);
        TabApiModelDao.createTable(db, ifNotExists);
        ADDao.createTable(db, ifNotExists);
        ADResponseDao.createTable(db, ifNotExists);
        AlbumImageItemDao.createTable(db, ifNotExists);
        BasePushMsgDao.createTable(db, ifNotExists);
        CloudSettingApiModelDao.createTable(db, ifNotExists);
        DiscoverDynamicMenuDao.createTable(db, ifNotExists);
        DraftBoxDao.createTable(db, ifNotExists);
        ExtPluginDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        FuncControlDao.createTable(db, ifNotExists);
        PlugScenseDao.createTable(db, ifNotExists);
        StringTableDao.createTable(db, ifNotExists);
        SubAppDao.createTable(db, ifNotExists);
        SubAppCategoryDao.createTable(db, ifNotExists);
        SubAppDetailDao.createTable(db, ifNotExists);
        ValueListApiModelDao.createTable(db, ifNotExists);
        DownFileDao.createTable(db, ifNotExists);
        DownFileBlockDao.createTable(db, ifNotExists);
        FileEntityDao.createTable(db, ifNotExists);
        UserFriendReqeustDao.createTable(db, ifNotExists);
        UserRequestDao.createTable(db, ifNotExists);
        GroupButtonDao.createTable(db, ifNotExists);
        GroupDisplayDao.createTable(db, ifNotExists);
        GroupPermissionDao.createTable(db, ifNotExists);
        GroupTypeDao.createTable(db, ifNotExists);
        GroupsDao.createTable(db, ifNotExists);
        MemberDao.createTable(db, ifNotExists);
        MemberTypeDao.createTable(db, ifNotExists);
        UserFriendDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserAddrBookMatchModelDao.createTable(db, ifNotExists);
        UserAddressDao.createTable(db, ifNotExists);
        UserAddressBookDao.createTable(db, ifNotExists);
        UserAppSettingDao.createTable(db, ifNotExists);
        UserBookDao.createTable(db, ifNotExists);
        UserSettingDao.createTable(db, ifNotExists);
        UserTagDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        PraiseDao.createTable(db, ifNotExists);
        FollowDao.createTable(db, ifNotExists);
        RoomDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        MPDao.createTable(db, ifNotExists);
        MPAccountDao.createTable(db, ifNotExists);
        MPApiMenuDao.createTable(db, ifNotExists);
        MPMsgDao.createTable(db, ifNotExists);
        MPTagDao.createTable(db, ifNotExists);
        PMSMembersDao.createTable(db, ifNotExists);
        PMSessionResultDao.createTable(db, ifNotExists);
        AppSDDao.createTable(db, ifNotExists);
        CloudMsgDao.createTable(db, ifNotExists);
        InfoDao.createTable(db, ifNotExists);
        MetaCoursePublishRecordDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped instead of raising an error, which
        // onUpgrade relies on when an older schema lacks some of these tables. Dropping removes
        // the rows along with the table.
        AppMenuDao.dropTable(db, ifExists);
        SkinPackDao.dropTable(db, ifExists);
        SysMsgDao.dropTable(db, ifExists);
        TabApiModelDao.dropTable(db, ifExists);
        ADDao.dropTable(db, ifExists);
        ADResponseDao.dropTable(db, ifExists);
        AlbumImageItemDao.dropTable(db, ifExists);
        BasePushMsgDao.dropTable(db, ifExists);
        CloudSettingApiModelDao.dropTable(db, ifExists);
        DiscoverDynamicMenuDao.dropTable(db, ifExists);
        DraftBoxDao.dropTable(db, ifExists);
        ExtPluginDao.dropTable(db, ifExists);
        FavoriteDao.dropTable(db, ifExists);
        FuncControlDao.dropTable(db, ifExists);
        PlugScenseDao.dropTable(db, ifExists);
        StringTableDao.dropTable(db, ifExists);
        SubAppDao.dropTable(db, ifExists);
        SubAppCategoryDao.dropTable(db, ifExists);
        SubAppDetailDao.dropTable(db, ifExists);
        ValueListApiModelDao.dropTable(db, ifExists);
        DownFileDao.dropTable(db, ifExists);
        DownFileBlockDao.dropTable(db, ifExists);
        FileEntityDao.dropTable(db, ifExists);
        UserFriendReqeustDao.dropTable(db, ifExists);
        UserRequestDao.dropTable(db, ifExists);
        GroupButtonDao.dropTable(db, ifExists);
        GroupDisplayDao.dropTable(db, ifExists);
        GroupPermissionDao.dropTable(db, ifExists);
        GroupTypeDao.dropTable(db, ifExists);
        GroupsDao.dropTable(db, ifExists);
        MemberDao.dropTable(db, ifExists);
        MemberTypeDao.dropTable(db, ifExists);
        UserFriendDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserAddrBookMatchModelDao.dropTable(db, ifExists);
        UserAddressDao.dropTable(db, ifExists);
        UserAddressBookDao.dropTable(db, ifExists);
        UserAppSettingDao.dropTable(db, ifExists);
        UserBookDao.dropTable(db, ifExists);
        UserSettingDao.dropTable(db, ifExists);
        UserTagDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        PraiseDao.dropTable(db, ifExists);
        FollowDao.dropTable(db, ifExists);
        RoomDao.dropTable(db, ifExists);
        TagDao.dropTable(db, ifExists);
        MPDao.dropTable(db, ifExists);
        MPAccountDao.dropTable(db, ifExists);
        MPApiMenuDao.dropTable(db, ifExists);
        MPMsgDao.dropTable(db, ifExists);
        MPTagDao.dropTable(db, ifExists);
        PMSMembersDao.dropTable(db, ifExists);
        PMSessionResultDao.dropTable(db, ifExists);
        AppSDDao.dropTable(db, ifExists);
        CloudMsgDao.dropTable(db, ifExists);
        InfoDao.dropTable(db, ifExists);
        MetaCoursePublishRecordDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
    }
    
    /**
     * Hands SCHEMA_VERSION to greenDAO's DatabaseOpenHelper, so the version check happens when the
     * database is first opened through getWritableDb or getReadableDb; subclasses decide what an
     * upgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs only for a database without a schema, so the plain CREATE TABLE statements
         * (ifNotExists false) cannot meet existing tables.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * oldVersion and newVersion are only logged: the same drop-and-recreate path runs for any
         * pair of versions, with no per-version migration, and the recreated tables start empty.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Called after the drop so every table exists again before the helper hands the
            // database back.
            onCreate(db);
        }
    }

    /**
     * Opens the named database writable through DevOpenHelper, so a version change wipes its data
     * during this call; the returned session uses the Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the Android database in greenDAO's StandardDatabase and continues in the Database
     * constructor, so both entry points register the same DAOs.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // AbstractDaoMaster keeps db and the schema version and starts daoConfigMap empty; the
        // registrations below fill it.
        super(db, SCHEMA_VERSION);
        // Each registration builds the DAO's configuration (table, columns, statements) for this
        // database and stores it in daoConfigMap under the DAO class. A DAO left out here gets no
        // configuration for sessions to use, even if its table exists.
        registerDaoClass(AppMenuDao.class);
        registerDaoClass(SkinPackDao.class);
        registerDaoClass(SysMsgDao.class);
        registerDaoClass(TabApiModelDao.class);
        registerDaoClass(ADDao.class);
        registerDaoClass(ADResponseDao.class);
        registerDaoClass(AlbumImageItemDao.class);
        registerDaoClass(BasePushMsgDao.class);
        registerDaoClass(CloudSettingApiModelDao.class);
        registerDaoClass(DiscoverDynamicMenuDao.class);
        registerDaoClass(DraftBoxDao.class);
        registerDaoClass(ExtPluginDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(FuncControlDao.class);
        registerDaoClass(PlugScenseDao.class);
        registerDaoClass(StringTableDao.class);
        registerDaoClass(SubAppDao.class);
        registerDaoClass(SubAppCategoryDao.class);
        registerDaoClass(SubAppDetailDao.class);
        registerDaoClass(ValueListApiModelDao.class);
        registerDaoClass(DownFileDao.class);
        registerDaoClass(DownFileBlockDao.class);
        registerDaoClass(FileEntityDao.class);
        registerDaoClass(UserFriendReqeustDao.class);
        registerDaoClass(UserRequestDao.class);
        registerDaoClass(GroupButtonDao.class);
        registerDaoClass(GroupDisplayDao.class);
        registerDaoClass(GroupPermissionDao.class);
        registerDaoClass(GroupTypeDao.class);
        registerDaoClass(GroupsDao.class);
        registerDaoClass(MemberDao.class);
        registerDaoClass(MemberTypeDao.class);
        registerDaoClass(UserFriendDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserAddrBookMatchModelDao.class);
        registerDaoClass(UserAddressDao.class);
        registerDaoClass(UserAddressBookDao.class);
        registerDaoClass(UserAppSettingDao.class);
        registerDaoClass(UserBookDao.class);
        registerDaoClass(UserSettingDao.class);
        registerDaoClass(UserTagDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(PraiseDao.class);
        registerDaoClass(FollowDao.class);
        registerDaoClass(RoomDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(MPDao.class);
        registerDaoClass(MPAccountDao.class);
        registerDaoClass(MPApiMenuDao.class);
        registerDaoClass(MPMsgDao.class);
        registerDaoClass(MPTagDao.class);
        registerDaoClass(PMSMembersDao.class);
        registerDaoClass(PMSessionResultDao.class);
        registerDaoClass(AppSDDao.class);
        registerDaoClass(CloudMsgDao.class);
        registerDaoClass(InfoDao.class);
        registerDaoClass(MetaCoursePublishRecordDao.class);
        registerDaoClass(TopicDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // IdentityScopeType.Session gives the session an identity cache, so loading the same row
        // twice within it returns the same entity object; each new session starts with an empty
        // cache.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example IdentityScopeType.None for sessions that
        // should not cache entities. Every session built here uses the one db and is built from
        // the configurations registered in the constructor.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
