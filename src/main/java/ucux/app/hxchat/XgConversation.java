/*
 * Static access to the public-account message table through the shared DAO session: store one
 * message, delete one account's messages, or clear the table.
 */
package ucux.app.hxchat;

import ucux.entity.dao.MPMsgDao;
import ucux.entity.session.mp.MPMsg;
import ucux.mgr.db.DBManager;

/**
 * The stored messages of the public accounts.
 */
public class XgConversation {

    private static MPMsgDao dao() {
        return DBManager.instance().getDaoSession().getMPMsgDao();
    }

    public static void addMessage(MPMsg msg) {
        // A message with an existing key overwrites the stored row.
        dao().insertOrReplace(msg);
    }

    public static void deleteMsyByAccountID(long accountId) {
        dao().queryBuilder()
                .where(MPMsgDao.Properties.MPAccountID.eq(accountId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteAllMsg() {
        dao().deleteAll();
    }
}
