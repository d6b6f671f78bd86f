/*
 * Group and contact helpers over the local database and SnsApi. They read stored groups, such as
 * the school name and the sub-groups a member type may manage, and build IContactBook lists that
 * mix Groups with GroupPermission entries. They also create groups and members on the server and
 * write the results back locally. The async methods subscribe through ApiScheduler and
 * DefaultSubscriber; their success paths persist data first and then fire ContactEvent
 * notifications so views reload from the updated tables. The remaining methods only assemble
 * Groups objects for posting.
 */
package ucux.app.biz;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.managers.UnreadHelper;
import ucux.app.utils.AppUtil;
import ucux.biz.GroupsBeanBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.dao.GroupsDao;
import ucux.entity.relation.contact.GroupMember;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.session.sd.GroupSD;
import ucux.enums.CreateGroupScene;
import ucux.enums.GroupPer;
import ucux.frame.api.SnsApi;
import ucux.frame.api.base.ApiResponseErrorListener;
import ucux.frame.db.DaoMaster;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.impl.IContactBook;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mgr.db.DBManager;

public class GroupBiz {



    public static final int PAGE_SIZE = 100;



    //---------------Groups------------------------------
    public static String getSchoolName(){
        // Takes the single group with the highest PGID and returns its name, or "" when no groups
        // are stored.
        List<Groups> schools = DBManager.instance().getDaoSession()
                .getGroupsDao().queryBuilder()
                .orderDesc(GroupsDao.Properties.PGID)
                .limit(1).list();

        String schoolName = "";
        if(schools != null && schools.size() != 0) {
            schoolName = schools.get(0).getName();
        }
        return schoolName;
    }

    public static void createGroupMemberAsync(final Activity context, Member member, final long gid) {
        // The subscriber holds the loading dialog in a field: onStart creates it, and onError and
        // onNext close it. On success, members are saved before the list-updated event for gid
        // fires, then the activity finishes and the toast is shown.
        SnsApi.createGroupMember(gid,member).compose(new ApiScheduler<List<Member>>()).subscribe(new DefaultSubscriber<List<Member>>() {

            SweetAlertDialog dialog;

            @Override
            public void onError(Throwable t) {
                AppUtil.toError(dialog,t);
            }

            @Override
            public void onNext(List<Member> ms) {
                MemberBiz.saveMembersOneByOne(ms);
                ContactEvent.notifyContactMemberListUpdated(gid);
                DialogUtil.hideDialog(dialog);
                context.finish();
                AppUtil.showTostMsg(context, "添加人员成功");
            }

            @Override
            public void onStart() {
                dialog = AppUtil.showLoading(context,"正在处理添加人员，请稍后...");
            }
        });
    }




    public static void addGroupAsync(CreateGroupScene createGroupScene
            , Groups groups, String token
            ,final PBBiz.OnBizSuccessNotify listener
            ,final ApiResponseErrorListener errorListener){
        // API failures go to errorListener. Any exception from createSuccess or from the success
        // listener also goes there, and if createSuccess throws, the success listener is not
        // called.
        SnsApi.addGroup(token,createGroupScene,groups).compose(new ApiScheduler<GroupMember>()).subscribe(new DefaultSubscriber<GroupMember>(){

            @Override
            public void onError(final Throwable t) {
               errorListener.onApiResponseError(t);
            }

            @Override
            public void onNext(GroupMember rs) {
                try {
                    createSuccess(rs);
                    listener.OnSuccessNotify();
                } catch (Exception e) {
                    errorListener.onApiResponseError(e);
                }
            }
        });
    }

    /**
     * Does nothing when the result or its GroupSD is null. The group row is written first, then
     * the session entry, then the members. A group at level 1 or with PGID 0 triggers the
     * organization-list refresh; any other group triggers the contact-group refresh.
     */
    private static void createSuccess(GroupMember rs){
        if(rs != null && rs.getGroupSD() != null){
            final GroupSD gSd = rs.getGroupSD();
            if(gSd.getGroup() != null){
                Groups group = gSd.getGroup();
                //创建群组，修改通讯录
                DaoMaster.INSTANCE.getGroupDao().insertOrReplace(group);
                if (group.getLevel() == 1 || group.getPGID() == 0) {
                    //如果是根节点则单独刷新
                    ContactEvent.notifyOrganListUpdated();
                } else {
                    ContactEvent.notifyContactGroupUpdated();
                }
            }
            //把创建的班级加入到主会话
            if(gSd.getSD() != null){
                SessionBiz.insertOrUpdate(gSd.getSD());
                UnreadHelper.instance().postUpdateAppSd(gSd.getSD()); //加入角标及提醒
                // The sub-app sync runs on the pool thread, off the caller's thread; its failures
                // are only printed and never reach the listener.
                ThreadPoolManager.getInstance().start(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //同步群组应用
                            SubAppBiz.syncGrpSavedSubApps(gSd.getSD().getBID(),true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            if(rs.getMembers() == null) return;
            // Members replace the group's old member rows only when the list is non-empty; an
            // empty list leaves the stored members untouched.
            List<Member> ms = rs.getMembers().getViewModelList();
            if(ms != null && ms.size() > 0){
                //加入到群组成员
                MemberBiz.saveMembersAndClearOld(ms, gSd.getGroup().getGID());
            }
        }
    }
    /**
     * 获取子部门；isStudent 时排除班级并附加群组权限
     */
    public static List<IContactBook> getSubGroupsAndGrpPermissions(long gid, boolean isStudent) {

        // Groups come first in the list; permissions for gid are appended only when isStudent is
        // true.
        List<IContactBook> contactBookList = new ArrayList<>();
        List<Groups> groupList  = null;
        if(isStudent){
            groupList = DaoMaster.INSTANCE.getGroupDao().querySubGroupsExcludeClass(gid);
         }else{
            groupList = DaoMaster.INSTANCE.getGroupDao().querySubGroups(gid);
        }
        if (groupList != null && groupList.size() > 0) {
            contactBookList.addAll(groupList);
        }
        if(isStudent) {
            List<GroupPermission> gPermissionList = OtherBiz.getgGroupPermissions(gid);
            if (gPermissionList != null && gPermissionList.size() > 0) {
                contactBookList.addAll(gPermissionList);
            }
        }
        return contactBookList;

    }

    public static List<IContactBook> getSubGroupsWithMtype(long gid,long mtyid,String mtyname){
        List<IContactBook> contactBookList = new ArrayList<>();
        // Each returned group entity is tagged with the member type's id and name before it is
        // added, so the loaded Groups objects are modified in place.
        List<Groups> groupList = getSubGroups(gid,mtyid);
        if(groupList != null && groupList.size() > 0){

            for(Groups group:groupList){
                group.setMtypeId(mtyid);
                group.setMtypeName(mtyname);
            }
            contactBookList.addAll(groupList);
        }
        return contactBookList;
    }

    public static boolean canSendAllTeacherOrStaff(List<IContactBook> contactBookList){
        // Returns true if any GroupPermission entry has the GroupStaff value; other IContactBook
        // entries are ignored, and a null or empty list gives false.
        if (contactBookList == null || contactBookList.size() == 0) return false;
        for (IContactBook c : contactBookList) {
            if (c instanceof GroupPermission) {
                int per = ((GroupPermission) c).getPer();
                if(per == GroupPer.GroupStaff.getValue()) return true;
            }
        }
        return false;
    }

    /**
     * 获取子部门及可用的管理权限
     */
    public static List<IContactBook> getSubGrpsAndGrpPermissionsFilterClasses(long gid, long mtyid, String mtyname, boolean needFilterItems) {
        // Fixed flags: exclude classes, not classes-only.
        return getSubGroupsAndGrpPermissions(gid, mtyid, mtyname, needFilterItems, true, false);

    }

    public static List<IContactBook> getSubGrpsAndGrpPermissionsOnlyClasses(long gid, long mtyid, String mtyname, boolean needFilterItems) {
        // Fixed flags: classes-only, not exclude.
        return getSubGroupsAndGrpPermissions(gid, mtyid, mtyname, needFilterItems, false, true);

    }


    public static List<IContactBook> getSubGroupsAndGrpPermissions(long gid, long mtyid , String mtyname, boolean needFilterItems, boolean excludeClasses, boolean onlyClasses ) {

        List<IContactBook> contactBookList = new ArrayList<>();
        List<Groups> groupList  = null;
        // excludeClasses is honoured only when mtyid is not 11. For example, with excludeClasses
        // true, onlyClasses false and mtyid 11, control falls to the last branch and classes stay
        // in the list.
        if(excludeClasses && mtyid != 11L) {
            groupList = getSubGroupsNoClasses(gid, mtyid);
        } else if (onlyClasses) {
            groupList = new ArrayList<>();
            // The classes-only branch filters the full sub-group list with GroupsBeanBiz.isClass.
            for (Groups g : getSubGroups(gid, mtyid)) {
                if (GroupsBeanBiz.isClass(g)) {
                    groupList.add(g);
                }
            }
        } else {
            groupList = getSubGroups(gid, mtyid);
        }
        if (groupList != null && groupList.size() > 0) {
            for(Groups group:groupList){
                group.setMtypeId(mtyid);
                group.setMtypeName(mtyname);
            }
            contactBookList.addAll(groupList);
        }
        if(needFilterItems) {
            // Permission rows are looked up by both gid and mtyid, unlike the two-argument
            // overload that uses gid alone.
            List<GroupPermission> gPermissionList = OtherBiz.getgGroupPermissions(gid, mtyid);
            if (gPermissionList != null && gPermissionList.size() > 0) {
                contactBookList.addAll(gPermissionList);
            }
        }
        return contactBookList;

    }


    /**
     * 根据父ID 和memberTypeID获取子部门
     */
    public static List<Groups> getSubGroups(long gid,long memberTypeID){

        //配置有作为该父亲节点有权管理的子部门
        List<MemberType> memberTypeList=DaoMaster.INSTANCE.getRelationExtDao()
                .queryMemberTypeByMTypeId(memberTypeID);

        // Collects the group types this member type may manage, then returns level-2 groups
        // directly under gid whose GTypeID is among them.
        List<Long> gtypeIDs=new ArrayList<>();
        for(  MemberType mt:memberTypeList){
            gtypeIDs.add(mt.getGTypeID());
        }

        return DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.Level.eq(2)
                        ,GroupsDao.Properties.PGID.eq(gid)
                        ,GroupsDao.Properties.GTypeID.in(gtypeIDs)).list();
    }


    /**
     * Same query as getSubGroups, except the class group type is dropped from the allowed types.
     */
    public static List<Groups> getSubGroupsNoClasses(long gid,long memberTypeID){
        //配置有作为该父亲节点有权管理的子部门
        List<MemberType> memberTypeList=DaoMaster.INSTANCE.getRelationExtDao()
                .queryMemberTypeByMTypeId(memberTypeID);

        List<Long> gtypeIDs=new ArrayList<>();
        for(  MemberType mt:memberTypeList){
           // The class group type is left out of the allowed types, so those groups are not returned.
           if (mt.getGTypeID() != GroupsBeanBiz.GROUP_TYPE_CLASS){
               gtypeIDs.add(mt.getGTypeID());
           }
        }

        return DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.Level.eq(2)
                        ,GroupsDao.Properties.PGID.eq(gid)
                        ,GroupsDao.Properties.GTypeID.in(gtypeIDs)).list();
    }


    public static void deleteGroups(long gid,boolean isNotify) {
        // Deletes by gid locally; the organization-list refresh fires only when isNotify is true.
        DaoMaster.INSTANCE.getGroupDao().deleteByGid(gid);
        if(isNotify){
            ContactEvent.notifyOrganListUpdated();
        }
    }



    public static boolean isShowStudentTab(Groups group){
        boolean isShow = false;
        // Companies and schools use their own flag. A class uses its parent's flag, looked up by
        // PGID, and falls back to its own when the parent is not stored. Any other group uses its
        // own flag.
        if(GroupsBeanBiz.isCompanyOrSchool(group)){//企业是否显示单独处理
            isShow = group.getSendStudentInfo();
        }else if(GroupsBeanBiz.isClass(group)){
            Groups g = DaoMaster.INSTANCE.getGroupDao().queryByGid(group.getPGID());
            if(g != null){
                isShow = g.getSendStudentInfo();
            }else{
                isShow = group.getSendStudentInfo();
            }
        }else{
            isShow = group.getSendStudentInfo();
        }
        return isShow;
    }


    /**
     * Only the given fields are set: level goes to Grade, type to ClassNO, and region to Phase as
     * a decimal string (region 3 gives "3"). No GID is assigned.
     */
    public static Groups createPostClassGroup(long pgid, int level, int type, int region, String name){

        Groups postGroup = new Groups();
        postGroup.setPGID(pgid);
        postGroup.setGrade(level);
        postGroup.setClassNO(type);
        postGroup.setPhase(""+region);
        postGroup.setName(name);
        return postGroup;
    }


    /**
     * Only the parent id and the name are set.
     */
    public static Groups createPostTeacherGroup(long pgid, String name){

        Groups postGroup = new Groups();
        postGroup.setPGID(pgid);
        postGroup.setName(name);
        return postGroup;
    }
}
