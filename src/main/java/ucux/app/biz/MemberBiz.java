/*
 * Reads and writes group member rows through the greenDAO MemberDao taken from DBManager's
 * session, and builds contact-list entries from them. Rows are matched by group id (GID) and
 * member id (MID), and the queries add filters on member type, send permission, admin level or the
 * current user's UID from AppDataCache. The save methods delete matching rows before inserting, so
 * the inserted objects replace older rows for the same group or pair. getMembersAndGrpPermission
 * puts together an optional GroupPermission entry and then either the type's stored members or one
 * SpecIContactBook placeholder.
 */
package ucux.app.biz;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pritaria.collections.CollectionsKm;

import org.greenrobot.greendao.query.QueryBuilder;

import ucux.core.api.biz.SnsBiz;
import ucux.entity.dao.MemberDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.enums.AdminLevel;
import ucux.enums.GroupPer;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IContactSelect;
import ucux.impl.IStickHeader;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

public class MemberBiz {

    /**
     * Replaces a whole group: every row with this GID is deleted, then the list is inserted in one
     * transaction. A null or empty list returns before the delete, so the stored group is kept
     * rather than emptied. Members in the list whose own GID differs are still inserted.
     */
    public static void saveMembersAndClearOld(List<Member> mbrs,long GID){
        if(mbrs==null||mbrs.size()<=0)
            return;

        MemberDao dbDao = DBManager.instance().getDaoSession().getMemberDao();
        QueryBuilder<Member> builder= dbDao.queryBuilder().where(MemberDao.Properties.GID.eq(GID));
        // executeDeleteWithoutDetachingEntities runs the SQL delete but leaves entity objects in
        // the session's identity scope attached.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
        dbDao.insertOrReplaceInTx(mbrs);

    }

    /**
     * Upserts one member by its (GID, MID) pair. All rows with that pair are removed first, so
     * after the call the pair has only the row inserted here, whatever primary key the old rows
     * had. A null member is ignored.
     */
    public static void saveMember(Member mbr) {
        if(mbr==null){
            return;
        }

        MemberDao dbDao = DBManager.instance().getDaoSession().getMemberDao();
        QueryBuilder<Member> builder=dbDao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(mbr.getGID()), MemberDao.Properties.MID.eq(mbr.getMID()));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();

        dbDao.insertOrReplace(mbr);
    }

    /**
     * Has no null guard, unlike saveMember; a null member throws at getGID().
     */
    public static void deleteMember(Member mbr){
        MemberDao dbDao = DBManager.instance().getDaoSession().getMemberDao();
        QueryBuilder<Member> builder= dbDao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(mbr.getGID()), MemberDao.Properties.MID.eq(mbr.getMID()));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
    /**
     * Same delete as the Member overload, for callers that hold only the ids.
     */
    public static void deleteMember(long GID,long MID){
        MemberDao dbDao = DBManager.instance().getDaoSession().getMemberDao();
        QueryBuilder<Member> builder= dbDao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(GID), MemberDao.Properties.MID.eq(MID));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
    /**
     * Removes every member row of the group, of any type.
     */
    public static void deleteMember(long GID){
        MemberDao dbDao = DBManager.instance().getDaoSession().getMemberDao();
        QueryBuilder<Member> builder= dbDao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(GID));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Runs one delete query per member, each keyed by that member's own GID and MID, so the list
     * may cover several groups. A null or empty list does nothing.
     */
    public static void deleteMembers(List<Member> mbrs) {
        if(mbrs == null||mbrs.size()==0){
            return ;
        }
        MemberDao dbDao = DBManager.instance().getDaoSession().getMemberDao();
        for(Member mbr : mbrs) {
            dbDao.queryBuilder()
                    .where(MemberDao.Properties.GID.eq(mbr.getGID()), MemberDao.Properties.MID.eq(mbr.getMID()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Unlike saveMembersAndClearOld, this keeps the group's other members and only replaces rows
     * whose (GID, MID) pair appears in the list. Each member gets its own delete and insert, with
     * no shared transaction.
     */
    public static void saveMembersOneByOne(List<Member> mbrs){
        if(mbrs == null||mbrs.size()==0){
            return ;
        }
        MemberDao dbDao = DBManager.instance().getDaoSession().getMemberDao();
        for(Member mbr : mbrs) {
            dbDao.queryBuilder()
                    .where(MemberDao.Properties.GID.eq(mbr.getGID()), MemberDao.Properties.MID.eq(mbr.getMID()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            dbDao.insertOrReplace(mbr);
        }
    }

    /**
     * Does not write here; the whole list goes to SnsBiz.updateMemberCaches.
     */
    @Deprecated
    public static void saveAfterClear(List<Member> mbrs) {
        SnsBiz.updateMemberCaches(mbrs);
    }

    /*builds the member posted when joining a group*/
    public static Member getJoinPostMember(short mTypeId, String name, String tag){
        // Builds an unsaved Member carrying the current UID and phone from AppDataCache. GID and
        // MID are left unset.
        Member mbr=new Member();
        mbr.setUID(AppDataCache.instance().getUID());
        mbr.setMTypeID(mTypeId);
        mbr.setName(name);//用户的姓名
        mbr.setGTitle(tag);//在群如果有标签，就用标签，否则就是用默认的名称
        mbr.setGTitle(tag);//在群如果有标签，就用标签，否则就是用默认的名称
        // The cached phone goes to PTel when mTypeId is 12 and to Tel for every other type. Only
        // one of the two is filled.
        if(mTypeId==12)
            mbr.setPTel(AppDataCache.instance().getTel());
        else
            mbr.setTel(AppDataCache.instance().getTel());
        return mbr;
    }

    public static List<Member> getMembers(Groups group){
        return getMembers(group.getGID());
    }

    /**
     * Returns members of every type in the group, as stored locally.
     */
    public static List<Member> getMembers(long GID) {
        return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(GID))
                .list();
    }
    //取出该分类的成员以及分类
    public static List<IContactBook> getMembersAndGrpPermission(Groups group,MemberType mTp, boolean withPermission){
        // Output order is fixed: the permission entry, when requested, then the member part. Its
        // Per is GroupPer.Group, and desc joins the two names with no separator. A group "Class 3"
        // with type "Parents" gives "Class 3Parents".
        List<IContactBook> list =new ArrayList<>();

        if(withPermission) {
            GroupPermission permission=new GroupPermission();
            permission.setGID(group.getGID());
            permission.setMTypeID(mTp.getMTypeID());
            permission.setName(mTp.getName());//分类名称
            permission.setDesc(group.getName() + mTp.getName());
            permission.setPer(GroupPer.Group.getValue());//因为可以@全体，所以全体权限的可以@
            list.add(permission);
        }

        // For NoCache types no rows are read, even if some exist. A single placeholder labelled
        // with the type name stands for all of that type's members.
        if(mTp.NoCache){
            SpecIContactBook maxp=new SpecIContactBook();
            maxp.desc="查看全部"+mTp.getName();
            maxp.title="全部"+mTp.getName();
            maxp.mTypeId=mTp.getMTypeID();
            list.add(maxp);
        }
        else{
            List<Member> mbrs=getMembers(group,mTp.getMTypeID());

            // A null or empty query result adds nothing, so the list may end up empty when
            // withPermission is false.
            if(!CollectionsKm.isNullOrEmptyJava(mbrs))
                list.addAll(mbrs);
        }

        return list;
    }

    public static List<Member> getMembers(Groups group, long mTypeId) {
        return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(group.getGID()), MemberDao.Properties.MTypeID.eq(mTypeId))
                .list();
    }
    /**
     * Counts with the same filter as getMembers(group, mTypeId) without loading any rows.
     */
    public static long getMembersCount(Groups group,long mTypeId)
    {
        return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(group.getGID()), MemberDao.Properties.MTypeID.eq(mTypeId))
                .count();
    }
    /**
     * Returns the current user's name inside this group. If the user has no row there, it falls
     * back to the profile name. limit(1) keeps unique() from throwing when the user has several
     * rows in the group, such as under different member types.
     */
    public static String getMyGroupName(long gid) {
        Member mbr=DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()))
                .limit(1)
                .unique();
        // getUser() is called before the lookup result is checked, so it must be non-null even
        // when a member row exists.
        String name = AppDataCache.instance().getUser().getName();
        if(mbr!=null){
            name=mbr.getName();
        }
        return name;
    }

    /**
     * unique() returns null when no row matches and throws a DaoException when more than one
     * matches the pair.
     */
    public static Member getMember(long gid, long mid) {
        return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.MID.eq(mid))
                .unique();
    }

    /**
     * Looks through every group id that ContactsBiz links to gid and picks the current user's row
     * with the lowest MTypeID. With rows of type 11 and 12 the type-11 name wins. An empty id list
     * or no matching row yields "".
     */
    public static String getDefaultSendName(long gid) {
        List<Long> gids = ContactsBiz.getAllGroupId(gid);//根据给定的gid获取加入的同社团的所有组Id
        if(gids==null||gids.size()==0)
            return "";
        Member mbr = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()),MemberDao.Properties.GID.in(gids))
                .orderAsc(MemberDao.Properties.MTypeID)
                .limit(1)
                .unique();
        return mbr!=null?mbr.getName():"";
    }

    /**
     * Reads a list and takes its first element instead of calling unique(), so duplicate rows give
     * a result instead of an exception. No match gives null.
     */
    public static Member getMember(long gid, long mid,long mTypeId) {
        List<Member> mbrs= DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.MID.eq(mid),MemberDao.Properties.MTypeID.eq(mTypeId))
                .list();

        return mbrs!=null&&mbrs.size()!=0?mbrs.get(0):null;
    }

    /**
     * 获取可以发送信息可以用来@的成员
     */
    public static List<Member> getGroupCanSendInfoMemebers(long gid){
        // Filters on the stored AllowSendInfo flag only; member type and admin level are not
        // checked.
        return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.AllowSendInfo.eq(true))
                .list();
    }

    /**
     * 可以发送信息的人数
     */
    public static long getGroupCanSendInfoMemebersCnt(long gid){
        return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.AllowSendInfo.eq(true))
                .count();
    }
    //获取社团管理员/班级老师
    public static List<Member> getGroupAdminMemebers(long gid){
        // The whereOr terms are ANDed with the GID condition, so the result is GID = gid AND
        // AdmLevel is one of Manager, Master or ClassManager.
        return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid))
                .whereOr(MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.getValue()),MemberDao.Properties.AdmLevel.eq(AdminLevel.Master.getValue())
                        ,MemberDao.Properties.AdmLevel.eq(AdminLevel.ClassManager.getValue()))
                .list();
    }

    /**
     * Checks across all groups, not one. It is true when the current user has at least one row
     * with Manager level and positive GID and MID. Master and ClassManager levels do not count
     * here.
     */
    public static boolean hasManagerMember(){
       return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.getValue()), MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()),MemberDao.Properties.GID.gt(0),MemberDao.Properties.MID.gt(0))
                .count()>0;
    }

    /**
     * 获取社团管理员人数
     */
    public static long getGroupAdminMembersCnt(long gid){
        // Counts by loading the full admin list, which covers the same three levels as
        // getGroupAdminMemebers. A null or empty list gives 0.
        List<Member> mbrs=getGroupAdminMemebers(gid);
        return mbrs!=null&&mbrs.size()!=0?mbrs.size():0;
    }

    /**
     * 社团所有成员人数
     */
    public static long getGroupMembersCnt(long gid){
       return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid))
                .count();
    }

    /**
     * 社团的未被关联数
     */
    public static long getGroupUnrelateMemebersCnt(long gid){
        // The count is based only on UID being 0 within the group.
        return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid),MemberDao.Properties.UID.eq(0))
                .count();
    }

    /**
     * Returns rows in the group whose ChildMID points at childMid, and may be empty.
     */
    public static List<Member> getParentMembers(long gid,long childMid) {
        return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid),MemberDao.Properties.ChildMID.eq(childMid))
                .list();
    }

    /**
     * A list item that is not backed by a member row. It renders desc as its main name, blank
     * strings or constants everywhere else, and ignores all style and selection setters.
     */
    public static class SpecIContactBook implements IContactBook, IContactSelect {
        public String desc;
        public long mTypeId;
        public String title;

        @Override
        public String getMainName() {
            return desc;
        }

        //固定主键，代表“全部”项
        @Override
        public long getPrimaryKey() {
            return -5555L;
        }

        @Override
        public String getMapKey() {
            // Derived from the fixed key, so every placeholder has the map key "-5555" whatever
            // its mTypeId. Two in one map would collide.
            return String.valueOf(getPrimaryKey());
        }

        @Override
        public String getSelectName() {
            return " ";
        }

        @Override
        public int sourceType() {
            return 1;
        }

        @Override
        public String getFirstChar() {
            return " ";
        }

        @Override
        public String getHeaderString() {
            return " ";
        }

        @Override
        public String getHead() {
            return "";
        }

        @Override
        public int getDefResId() {
            return 0;
        }

        @Override
        public void setAdapterStyle(IContactBookAdapterStyle style) {
        }

        @Override
        public boolean isSelected() {
            // Always false, and setSelected discards its argument, so the item can never show as
            // selected.
            return false;
        }

        @Override
        public boolean isShowArrow() {
            return false;
        }

        @Override
        public void setSelected(boolean selected) {

        }

        @Override
        public void setStickHeaderStyle(IStickHeader header) {

        }

        @Override
        public void setOtherViewStyle(View view) {

        }

        @Override
        public void setOtherView2Style(TextView view) {

        }

        @Override
        public int getSortFieldOne() {
            // Integer.MAX_VALUE is the largest int, so an ascending comparison on either numeric
            // sort field places this item after any real entry.
            return Integer.MAX_VALUE;
        }

        @Override
        public int getSortFieldTwo() {
            return Integer.MAX_VALUE;
        }

        @Override
        public String getSortFieldThree() {
            return "";
        }

        @Override
        public String getPYCode() {
            return " ";
        }

        @Override
        public String getRemarkName() {
            // Returns null rather than the blank used by the other string getters, so callers
            // reading remarks must handle null.
            return null;
        }
    }
}
