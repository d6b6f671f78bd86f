package ucux.mgr.db;

import org.greenrobot.greendao.database.Database;

import ucux.entity.dao.DaoMaster;
import ucux.entity.dao.DaoSession;
import ucux.lib.LibApp;
import ucux.mgr.cache.AppDataCache;

/**
 * Holds the connection to the logged-in user's database (one per environment and user, named by
 * {@link AppDataCache#getDBName()}). The first use connects when nothing has yet.
 */
public class DBManager {

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private String dbName;

    private static class Holder {
        static final DBManager instance = new DBManager();
    }

    public static DBManager instance() {
        return Holder.instance;
    }

    /**
     * Opens the current user's database, closing the one open before if it is another.
     */
    public synchronized void connect() {
        String name = AppDataCache.instance().getDBName();
        if (daoSession != null && name.equals(dbName))
            return;
        close();
        Database db = new DaoMaster.DevOpenHelper(LibApp.instance(), name).getWritableDb();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        dbName = name;
    }

    private void close() {
        if (daoMaster != null)
            daoMaster.getDatabase().close();
        daoMaster = null;
        daoSession = null;
        dbName = null;
    }

    public boolean isConnecting() {
        return daoSession != null;
    }

    public synchronized DaoMaster getDaoMaster() {
        if (daoMaster == null)
            connect();
        return daoMaster;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null)
            connect();
        return daoSession;
    }

    /**
     * Forgets the entities the session holds, so the next query reads them from the database.
     */
    public void clearIdentityScope() {
        if (daoSession != null)
            daoSession.clear();
    }
}
