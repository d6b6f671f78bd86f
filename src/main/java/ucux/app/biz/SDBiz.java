/*
 * Reads and deletes AppSD session rows in the local database and turns a session menu entry into
 * an action. Most queries go through greenDAO's AppSDDao, while the UID and type delete uses raw
 * SQL. getAppSdListCanSend filters organisation sessions by calling ContactsBiz.canSendInfoInGroup
 * with each session's BID and the given member type. handleSdCmd either opens cmd or throws
 * UxException.
 */
package ucux.app.biz;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.PBIntentUtl;
import ucux.arch.exception.UxException;
import ucux.entity.dao.AppSDDao;
import ucux.entity.session.sd.AppSD;
import ucux.enums.MPFollowStatus;
import ucux.enums.SDType;
import ucux.frame.db.DaoMaster;
import ucux.mgr.db.DBManager;

public class SDBiz {
    public static final int PAGE_SIZE_SD = 200;

    public static List<AppSD> getUxAppSDs(){
      return ucux.frame.biz.AppSdBiz.INSTANCE.getUxAppSDsDB();
    }

    public static List<AppSD> getMsgAppSDs(){
        // Returns only MP sessions whose follow status is FollowBySys, not every MP session.
        return DBManager.instance().getDaoSession().getAppSDDao().queryBuilder().where(AppSDDao.Properties.SDType.eq(SDType.MP),AppSDDao.Properties.FollowST.eq(MPFollowStatus.FollowBySys.getValue())).list();
    }


    /**
     * @param UID
     * @param SDType
     */
    public static void deleteAPPSDbyUID(long UID, long SDType) {
        // Removes rows by the BID and SDTYPE columns with a raw statement, both numbers joined
        // into the SQL text. It goes around the DAO, so entity objects already loaded stay in
        // memory.
        String sql = "delete from APP_SD where BID = " + UID + " and SDTYPE = " + SDType;
        DBManager.instance().getDaoSession().getAppSDDao().getDatabase().execSQL(sql);
    }

    public static void delete(AppSD sd) {
        DBManager.instance().getDaoSession().getAppSDDao().delete(sd);
    }

    public static List<AppSD> getPMGroupSdsWithoutMP() {
        return DBManager.instance().getDaoSession().getAppSDDao().queryBuilder()
                .where(AppSDDao.Properties.SDType.eq(SDType.PM)).list();
    }

    /**
     * Always returns a new list, which is empty when no organisation session exists or none passes
     * the send check.
     */
    public static List<AppSD> getAppSdListCanSend(int mTypeID) {
        List<AppSD> list = DaoMaster.INSTANCE.getAppSdDao().queryOrganAppSds();
        List<AppSD> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (AppSD appSD : list) {
               if(ContactsBiz.canSendInfoInGroup(appSD.getBID(),mTypeID)){
                    result.add(appSD);
                }
            }
        }
        return result;
    }


    //1：内置浏览器打开，2：按uri解析
    public static void handleSdCmd(Context context,int menuType,String cmd)throws UxException {
        // Any menuType other than 1 or 2 throws UxException with cmd in its message, so callers
        // must catch it.
        if(menuType==1)
            PBIntentUtl.runInnerBrowser(context, cmd);
        else if(menuType==2)
            UriResolver.INSTANCE.resolver(context, cmd);
        else
            throw new UxException("未能正确处理此操作:"+cmd);
    }
}
