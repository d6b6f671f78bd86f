/*
 * Keeps local records of subscribed accounts (MPAccount rows and their AppSD sessions) in step
 * with the server and the push channel. Server results arrive as MPAccountSDAndAppSD bundles. For
 * each bundle the session gets its follow status from the account and is upserted, and the account
 * row is saved. getAppSDListSync is the push path: it fetches the pushed messages, stores them,
 * then either refreshes each account from the server or treats it as current and notifies.
 * sendMPMessage and the two callback interfaces report request results back to callers.
 */
package ucux.app.biz;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.schedulers.Schedulers;

import ucux.app.hxchat.ChatUtilBiz;
import ucux.app.hxchat.XgConversation;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.util.AlarmUtil;
import ucux.entity.dao.MPAccountDao;
import ucux.entity.push.msg.MPPushMsg;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPMsg;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.entity.session.sd.AppSD;
import ucux.enums.MPFollowStatus;
import ucux.frame.api.MpApi;
import ucux.frame.manager.EventCenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.convert.FastJsonKt;
import ucux.mgr.db.DBManager;

public class MPBiz {

    public static final int MP_ACCOUNT_PAGE_SIZE = 20;


    /**
     * Null-safe handling of one bundle. A missing account marks the session UnFollow, so a session
     * is still stored even when the server returns no account.
     */
    public static void onMpAccountAndAppSdResult(MPAccountSDAndAppSD mpAccountSDAndAppSD){
        if (mpAccountSDAndAppSD != null) {
            AppSD appSD = mpAccountSDAndAppSD.getSD();
            MPAccount mpAccount = mpAccountSDAndAppSD.getMPAccount();
            if (appSD != null) {
                appSD.setFollowST(mpAccount == null ? MPFollowStatus.UnFollow.getValue() : mpAccount.getFollowST());
                //创建并显示APPSD 到 会话界面,便于跳转
                SessionBiz.insertOrUpdate(appSD);
            }
            if (mpAccount != null) {
                MPBiz.saveOrUpdateMpAccount(mpAccount);
            }
        }
    }

    /**
     * greenDAO unique() gives null when no row has this AccountID, so callers treat null as "not
     * stored locally".
     */
    public static MPAccount getMpAccount(long accountId){
        MPAccount mpAccount = DBManager.instance().getDaoSession()
                .getMPAccountDao().queryBuilder().
                        where(MPAccountDao.Properties.AccountID.eq(accountId)).unique();
        return mpAccount;
    }

    /**
     * insertOrReplace keys on the entity's primary key, so saving an existing account overwrites
     * it. The result is false only for null input.
     */
    public static boolean saveOrUpdateMpAccount(MPAccount mpAccount) {
        if (mpAccount == null) {
            return false;
        }
        DBManager.instance().getDaoSession().getMPAccountDao().insertOrReplace(mpAccount);

        return true;
    }


    /**
     * Removes messages, then the session, then the account row; the result is true in every case
     * because none of the three calls reports failure here.
     */
    public static boolean deletesAccountAndAPPSD(long mpActId) {

        //删除消息
        XgConversation.deleteMsyByAccountID(mpActId);
        //删除SD
        SDBiz.deleteAPPSDbyUID(mpActId, 3L);
        //执行删除MPACCOUNT
        deleteAccountbyUID(mpActId);

        return true;
    }

    public static void deleteAccountbyUID(long actid) {
        // The id is a long, so the concatenated SQL is always a bare number.
        String sql = "delete from MPACCOUNT where ACCOUNT_ID = " + actid;
        DBManager.instance().getDaoSession().getMPAccountDao()
                .getDatabase().execSQL(sql);
    }


    /**
     * Every stored account is returned, with no filter on follow status.
     */
    public static List<MPAccount> getMyMpAccountsLocal() {

        return DBManager.instance().getDaoSession().getMPAccountDao().loadAll();

    }

    /**
     * 获取公众号bundle详细数据，并保存
     */
    public static void getAppSDList(List<Long> mps) {
        // Asynchronous variant: the request runs through ApiScheduler and the results are applied
        // in onNext, so the method returns before anything is saved.
        MpApi.getMPAccountSDs(mps)
                .compose(new ApiScheduler<List<MPAccountSDAndAppSD>>())
                .subscribe(new DefaultSubscriber<List<MPAccountSDAndAppSD>>() {
                    @Override
                    public void onError(Throwable e) {

                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<MPAccountSDAndAppSD> mpAccountSDAndAppSDs) {
                        // Each element gets the same handling as onMpAccountAndAppSdResult. A null
                        // list saves nothing.
                        if (mpAccountSDAndAppSDs == null) return;
                        //创建并显示APPSD 到 会话界面,便于跳转
                        for (int i = 0; i < mpAccountSDAndAppSDs.size(); i++) {
                            AppSD appSD = mpAccountSDAndAppSDs.get(i).getSD();
                            MPAccount mpAccount = mpAccountSDAndAppSDs.get(i).getMPAccount();
                            if (appSD != null) {
                                appSD.setFollowST(mpAccount == null ? MPFollowStatus.UnFollow.getValue() : mpAccount.getFollowST());
                                //创建并显示APPSD 到 会话界面,便于跳转
                                SessionBiz.insertOrUpdate(appSD);
                            }
                            if (mpAccount != null) {
                                MPBiz.saveOrUpdateMpAccount(mpAccount);
                            }
                        }
                    }
                });
    }

    /**
     * 同步方式 获取公众号bundle详细数据，并保存
     *
     * @throws IOException
     * @throws IllegalStateException
     * @throws SecurityException
     * @throws IllegalArgumentException
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public static void getAppSDListSync(List<MPPushMsg> mpsPush) throws InterruptedException,
            ExecutionException, IllegalArgumentException, SecurityException, IllegalStateException,
            IOException {

        // Every exception, including the declared checked ones, is caught below and only printed,
        // so callers never see a failure.
        try {
            if (mpsPush == null || mpsPush.size() < 1)
                return;

            //请求新的消息
            List<Long> msgids = new ArrayList<>();
            for (int i = 0; i < mpsPush.size(); i++) {
                msgids.add(mpsPush.get(i).MsgID);
            }
            if(msgids.size()<1)
                return;

            // Blocks the calling thread until the server returns the messages; it must not be
            // called on a thread that cannot block.
            List<MPMsg> msgs =  MpApi.getMPMsgs(msgids).subscribeOn(Schedulers.io()).toBlocking().first();
            if(msgs == null || msgs.size()<1)
                return;
            List<Long> mps = new ArrayList<>();
            for (int i = 0; i < msgs.size(); i++) {
                //保存新的消息
                XgConversation.addMessage(msgs.get(i));
                //收集消息所属的公众号
                if(!mps.contains(msgs.get(i).getMPAccountID())){
                    // The contains check keeps each account id once, so three messages from one
                    // account lead to one lookup below.
                    mps.add(msgs.get(i).getMPAccountID());
                }

            }
            if(mps.size()<1)
                return;

            List<Long> upToDateMps = new ArrayList<Long>();
            List<Long> newmps = new ArrayList<Long>();
            //本地缺少公众号或会话、或公众号需要更新时，加入待请求列表
            boolean hinotify = false;
            boolean isContent = false;
            for (int i = 0; i < mps.size(); i++) {
                AppSD appSD = PMBiz.getAppSD(mps.get(i));
                MPAccount mpa = getMpAccount(mps.get(i));
                // An account missing either its local row or its session is always fetched fresh
                // in the bundle request below.
                if(mpa == null || appSD == null) {
                    newmps.add(mps.get(i));
                }else {
                    for (int j = 0; j < mpsPush.size(); j++) {
                        // Refetch when a push for this account has a higher Ver, or when it
                        // has SD above 0.
                        if (mpa.getAccountID() == mpsPush.get(j).MPActID && (mpa.getVer() < mpsPush.get(j).Ver || mpsPush.get(j).SD > 0)) {
                            //需要更新公众号信息
                            newmps.add(mps.get(i));
                            isContent = true;
                            break;
                        }
                        // Reset on every non-matching push, so after the loop isContent is true
                        // only if some push for this account matched and broke out.
                        isContent = false;
                    }
                    if(!isContent) {

                        // An up-to-date account is notified at once and re-saved. Its id is
                        // collected for the unread-count event.
                        ChatUtilBiz.notifyConversation(mpa, false);
                        upToDateMps.add(mps.get(i));
                        if(mpa != null) {
                            MPBiz.saveOrUpdateMpAccount(mpa);
                            if (mpa.getMsgNotify()) {
                                hinotify = true;
                            }
                        }
                    } else {
                        // Accounts that need an update get this extra call as well as being queued
                        // in newmps.
                        ChatUtilBiz.GetMPAccountByPush(mpa.getAccountID());
                    }
                }
            }

            // One alarm covers all up-to-date accounts that have message notification switched on,
            // not one alarm per account.
            if(hinotify) {
                //发出提示

                AlarmUtil.instance().excuteAlarm();
                hinotify = false;
            }

            //显示未读
            if (upToDateMps.size() > 0) {
                // The ids go out as a JSON array, for example [12,40], for listeners to refresh
                // unread counts.
                EventCenter.MPorPM.postUpdateMPChat(FastJsonKt.toJson(upToDateMps));
            }

            if(newmps.size()<1)
                return;
            // Second blocking request, made only for accounts that are new or outdated.
            List<MPAccountSDAndAppSD> bundles = MpApi.getMPAccountSDs(newmps).
                    observeOn(Schedulers.io()).toBlocking().first();
            if (bundles == null || bundles.size() == 0) return;
            //保存数据
            for (int z = 0; z < bundles.size(); z++) {

                if (bundles != null && bundles.get(z).getSD() != null) {

                    AppSD appSD = bundles.get(z).getSD();
                    MPAccount mpa = bundles.get(z).getMPAccount();
                    // Same follow-status rule as in onMpAccountAndAppSdResult, applied before the
                    // session is upserted.
                    appSD.setFollowST(mpa == null?MPFollowStatus.UnFollow.getValue():mpa.getFollowST());
                    SessionBiz.insertOrUpdate(bundles.get(z).getSD());
                    ChatUtilBiz.notifyConversation(mpa, false);

                }
                if (bundles != null && bundles.get(z).getMPAccount() != null) {
                    MPBiz.saveOrUpdateMpAccount(bundles.get(z).getMPAccount());
                    if(bundles.get(z).getMPAccount().getMsgNotify())
                    {
                        // hinotify was cleared after the first alarm, so this second alarm fires
                        // only when a refreshed account has notification switched on.
                        hinotify = true;
                    }
                }
            }

            if(hinotify) {
                //发出提示
                AlarmUtil.instance().excuteAlarm();
            }

        }
        catch(Exception e ) {
            e.printStackTrace();
        }

    }

    /**
     * 发送消息
     */
    public static void sendMPMessage(long accountid, MPMsg msg, ISendMPMsgApiCallBack callBack){
        // A null message returns without calling any callback method.
        if(msg == null) return;

        try {
            Observable<MPMsg> observable = MpApi.addMPMsg(accountid, msg);
            observable.compose(new ApiScheduler<MPMsg>())
                    .subscribe(new DefaultSubscriber<MPMsg>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures from the request pipeline go to onError. Failures while
                            // building the request go to onResultError below.
                            callBack.onError(e);
                        }

                        @Override
                        public void onNext(MPMsg model) {
                            // Success is reported with the server's copy of the message and a
                            // fixed true flag.
                            callBack.onSuccess(model, true);
                        }
                    });
        }catch(Exception e){
            e.printStackTrace();
            callBack.onResultError(e);
        }
    }

    /**
     * 发送消息的回调函数
     */
    public interface ISendMPMsgApiCallBack{
        void onSuccess(MPMsg msg, boolean b);

        void onError(Throwable e);

        void onResultError(Exception ex);
    }

    /**
     * 关注公众号的回调函数
     */
    public interface IFollowMPAccountCallBack{
        void onSuccess(Object msg, boolean b);

        void onError(Throwable e);

        void onResultError(Exception ex);
    }

}
