package ucux.app.biz;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pritaria.collections.CollectionsKm;

import rx.Observable;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.info.send.InfoSendService;
import ucux.app.managers.UnreadHelper;
import ucux.entity.common.DraftBox;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.dao.GroupPermissionDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.session.Comment;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;
import ucux.entity.session.sd.InfoReceiveMember;
import ucux.enums.GroupPer;
import ucux.enums.InfoRecStatus;
import ucux.enums.Scence;
import ucux.frame.api.InfoApi;
import ucux.frame.api.request.PageRequest;
import ucux.frame.api.request.PageRequestCreator;
import ucux.frame.biz.PushMsgBiz;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter;
import ucux.impl.IContactBook;
import ucux.impl.IContactToGroupPermission;
import ucux.lib.convert.FastJsonKt;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;
import ucux.pb.PageViewModel;

/**
 * Static helpers for info sessions, info comments, receiver lists and the mapping between contacts
 * and group permissions.
 */
public class InfoBiz {

    public static final int INFO_PAGE_SIZE = 20;
    public static final int COMMENT_PAGE_SIZE = 20;
    public static final int PRAISE_RVS_PAGE_SIZE = 20;
    /**
     * Used as the page size when paging the receivers of one info.
     */
    public static final int INFO_REC_MBRS_PAGE_SIZE = 200;

    /**
     * 根据info对SessionDesc和时间进行合并
     */
    public static void mergeAppSdDescAndDataByInfo(AppSD appSD, Info info) {
        // The session's BID is used as the group id for the draft lookup.
        long gid = appSD.getBID();
        // A saved draft wins over the passed info, so the session shows the draft text even when a
        // newer info exists.
        if (DraftBoxBiz.hasInfoDraft(gid)) {
            DraftBox db = DraftBoxBiz.getLatestInfoDraftBox(gid);
            Info infoDraft = FastJsonKt.toObject(db.getValue(), Info.class);
            appSD.setDesc(infoDraft.getInfoContent().getDesc());
            appSD.setDate(db.getCreateDate());
            appSD.setSDWarn("[草稿]");
        } else if (info != null) {
            appSD.setDesc(info.getInfoContent().getDesc());
            appSD.setDate(info.getDate());
            appSD.setSDWarn("");
        } else {
            appSD.setDesc("暂未有新的消息");
            appSD.setDate(null);
        }
    }

    /**
     * 根据info对SessionDesc和时间进行合并 <br>
     * 重置会话未读信息并保存、通知会话列表更新<br>
     */
    public static void resetInfoSessionUnreadAndDesc(AppSD appSD, Info info) {

        // Text and date are merged first so the row saved below carries them together with the
        // unread state.
        mergeAppSdDescAndDataByInfo(appSD, info);

        // 存在发送中的评论推送时保留未读标记
        if (!CollectionsKm.isNullOrEmptyJava(PushMsgBiz.INSTANCE.getInfoSendingCommentPushMsg(appSD.getBID()))) {
            appSD.setTipLevel(0);//赋予重要等级，优先显示
            appSD.setUnReadCnt(1);//为了会话列表未读标记显示
        } else {
            //初始化
            appSD.setTipLevel(-1);
            //清空未读标签
            appSD.setUnReadCnt(0);
        }
        // Saved before the unread update is posted for this session.
        ucux.frame.biz.AppSdBiz.INSTANCE.insertOrReplace(appSD);

        UnreadHelper.instance().postUpdateAppSd(appSD);

    }


    /**
     * Resets the group's session without deleting stored infos, and does nothing when the group
     * has no session.
     */
    public static void clearInfoSessionUnreadAndDesc(long gid){
        AppSD appSD = SessionBiz.getGroupAppSd(gid);

        if (appSD != null) {
            resetInfoSessionUnreadAndDesc(appSD,null);
        }

    }


    /**
     * Deletes every stored info of the group before resetting, so the text falls back to a draft
     * or the placeholder.
     */
    public static void clearInfoSessionUnreadAndDesc(AppSD appSD){
        //清空该会话的公告记录
        DaoMaster.INSTANCE.getInfoDao().deleteAllByGid(appSD.getBID());

        resetInfoSessionUnreadAndDesc(appSD,null);

    }




    /**
     * 弹出公告删除提示
     */
    public static void showInfoRemoveAlert(Context context, SweetAlertDialog.OnSweetClickListener listener) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setContentText("我确认要清除选定的通知/作业记录，且意识到此操作将无法恢复?")
                .setConfirmText("确定")
                .setConfirmClickListener(listener)
                .setCancelText("取消").show();
    }


    public static void sendInfo(Context context, Info info){
        // Sending runs in InfoSendService; this only starts it with the info under the key
        // "extra_data".
        Intent it = new Intent(context, InfoSendService.class);
        it.putExtra("extra_data", info);
        context.startService(it);
    }

    /**
     * Comment on the info itself: parent comment id is 0 and the parent user is the info's author.
     */
    public static Comment createComment(Info info, InfoCmtContent content){
        Comment ic = new Comment();
        ic.setScence(Scence.Info.getValue());
        ic.setBID(info.getInfoID());
        ic.setGID(info.getGID());
        ic.setBRID(info.getGID());
        ic.setBUID(info.getUID());
        ic.setPCommID(0L);
        ic.setPUID(info.getUID());
        ic.setPUName(info.getAuthor());
        ic.setPDesc(info.getInfoContent().getDesc());
        ic.setUID(AppDataCache.instance().getUID());
        ic.setUName(MemberBiz.getMyGroupName(info.getGID()));
        ic.setCont(FastJsonKt.toJson(content));
        ic.setContType(content.getType());
        return ic;
    }


    /**
     * Reply to an existing comment: parent fields come from cmt, whose comment content must not be
     * null.
     */
    public static Comment createComment(Info info, Comment cmt, InfoCmtContent content){
        Comment ic = new Comment();
        ic.setScence(Scence.Info.getValue());
        ic.setBID(info.getInfoID());
        ic.setGID(info.getGID());
        ic.setBRID(info.getGID());
        ic.setBUID(info.getUID());
        ic.setPCommID(cmt.getCommID());
        ic.setPUID(cmt.getUID());
        ic.setPUName(cmt.getUName());
        ic.setPDesc(cmt.getInfoCmtContent().getDesc());
        ic.setUID(AppDataCache.instance().getUID());
        ic.setUName(MemberBiz.getMyGroupName(info.getGID()));
        ic.setCont(FastJsonKt.toJson(content));
        ic.setContType(content.getType());
        return ic;
    }

    public static Observable<List<InfoReceiveMember>> getInfoRecMbrs(
            final long gid, final long infoId){
        return PageRequestCreator.create(new PageRequest<InfoReceiveMember>() {
            @Override
            public Observable<PageViewModel<InfoReceiveMember>> genApiRequest(
                    int pageIndex, int pageSize) {
                // The API takes pageSize before pageIndex, the reverse of this callback's
                // parameters.
                return InfoApi.getInfoRecMbrs(gid, infoId, InfoRecStatus.All, pageSize, pageIndex);
            }

            @Override
            public int getOriginalIndex() { return 1; }

            @Override
            public int getPageSize() { return InfoBiz.INFO_REC_MBRS_PAGE_SIZE; }

        });

    }

    /**
     * Only the local row is removed; listeners hear of it only when bubble is true.
     */
    public static void deleteInfo(long gid, long infoId, boolean bubble){
        DaoMaster.INSTANCE.getInfoDao().delete(infoId);
        if (bubble){
            EventCenter.InfoEvent.InfoDelBean infoDelBean = new EventCenter.InfoEvent.InfoDelBean();
            infoDelBean.infoId = infoId;
            infoDelBean.GID = gid;
            EventCenter.InfoEvent.postInfoDeleteEvent(infoDelBean);
        }
    }

    public static Info createNewInfo(long gid){
        Info info = new Info();
        info.setUID(AppDataCache.instance().getUID());
        info.setGID(gid);
        info.setDate(new Date());
        info.setTimer(false);
        // The timer is off, but the timer date is still set so it is never null.
        info.setTimerDate(new Date());
        info.setAllowComm(true);
        info.setSign(false);
        info.setContType(101);
        return info;
    }

    public static List<GroupPermission> getRvsListFromContacts(List<IContactBook> cbs){
        // Null or empty input gives null, not an empty list.
        if (cbs == null || cbs.size() == 0) return null;

        List<GroupPermission> rlst = new ArrayList<>();

        for (IContactBook book : cbs) {
            // Every element must implement IContactToGroupPermission, or the cast throws
            // ClassCastException.
            IContactToGroupPermission g2p = (IContactToGroupPermission)book;
            rlst.add(g2p.toGroupPermissionModel());
        }

        return rlst;
    }


    public static List<IContactBook> getContactBooksFromRvList(boolean needMType,
                                                               List<GroupPermission> rvlst){
        // Null or empty input gives null; the result mixes GroupPermission, Groups and Member
        // objects.
        if (rvlst == null || rvlst.size() == 0) return null;

        List<IContactBook> bklst = new ArrayList<>();
        for (GroupPermission gp : rvlst) {
            if(gp.getPer() == GroupPer.Group.getValue()) {

                Groups gpDB = DaoMaster.INSTANCE.getGroupDao().queryByGid(gp.getGID());

                // Group entries whose group is not stored locally are dropped.
                if (gpDB == null) continue;

                if( needMType ) {
                    List<MemberType> mtypelst = DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(gpDB.getGTypeID());
                    if( mtypelst != null && mtypelst.size()!=0){
                        for (MemberType mt : mtypelst) {
                            // The original permission is kept only if its MTypeID is one of the
                            // member types of the group's type.
                            if (mt.getMTypeID() == gp.getMTypeID()) {
                                bklst.add(gp);
                                break;
                            }
                        }
                    }
                }else {
                    if (gpDB != null) {
                        // The stored group is returned, carrying the member type from the
                        // permission.
                        gpDB.setMtypeId(gp.getMTypeID());
                        bklst.add(gpDB);
                    }
                }
            }else if(gp.getPer() == GroupPer.Member.getValue()){
                Member mbr = MemberBiz.getMember(gp.getGID(), gp.getParam1(), gp.getMTypeID());
                // Members not found locally are dropped.
                if (mbr != null)
                    bklst.add(mbr);
            }else{
                // For other permission kinds, a stored row matching on all five fields is
                // preferred; otherwise the passed entry is used.
                List<GroupPermission> dbLt = DBManager.instance().getDaoSession().getGroupPermissionDao()
                        .queryBuilder().where(
                                GroupPermissionDao.Properties.GID.eq(gp.getGID()),
                                GroupPermissionDao.Properties.MTypeID.eq(gp.getMTypeID()),
                                GroupPermissionDao.Properties.Per.eq(gp.getPer()),
                                GroupPermissionDao.Properties.Param1.eq(gp.getParam1()),
                                GroupPermissionDao.Properties.Param2.eq(gp.getParam2())
                        ).list();
                if (dbLt != null && dbLt.size() > 0) {
                    bklst.add(dbLt.get(0));
                } else {
                    bklst.add(gp);
                }
            }

        }

        return bklst;
    }

}
