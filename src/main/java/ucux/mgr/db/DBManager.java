package ucux.mgr.db;

import org.greenrobot.greendao.database.Database;

import ucux.entity.dao.DaoMaster;
import ucux.entity.dao.DaoSession;
import ucux.lib.LibApp;
import ucux.mgr.cache.AppDataCache;

/**
 * Holds the connection to the signed-in user's local database (its name comes from AppDataCache) and the
 * DAO session that the app reads and writes it through. connect() opens it after sign-in; until then, and
 * while it opens, the session is null.
 */
public class DBManager {

    private static final DBManager INSTANCE = new DBManager();

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private volatile boolean connecting;

    public static DBManager instance() {
        return INSTANCE;
    }

    private DBManager() {
    }

    /**
     * Opens (creating or upgrading it first) the database of the signed-in user and starts a new session on
     * it. A connection that is open already is closed first.
     */
    public synchronized void connect() {
        connecting = true;
        try {
            close();
            String name = AppDataCache.instance().getDBName();
            Database db = new DaoMaster.DevOpenHelper(LibApp.instance(), name).getWritableDb();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        } finally {
            connecting = false;
        }
    }

    public boolean isConnecting() {
        return connecting;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Forgets the entities the session has cached, so that the next reads come from the database.
     */
    public void clearIdentityScope() {
        DaoSession session = daoSession;
        if (session != null) {
            session.clear();
        }
    }

    public synchronized void close() {
        if (daoMaster != null) {
            daoMaster.getDatabase().close();
        }
        daoMaster = null;
        daoSession = null;
    }
}
