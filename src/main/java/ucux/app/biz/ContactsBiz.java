/*
 * Answers contact-book and permission questions for the signed-in user by querying the local
 * database through the DAO session and DaoMaster. The list builders put groups and friends into
 * IContactBook lists for display. The friend helpers read and write UserFriend rows keyed by FUID,
 * and the role checks count Member and GroupPermission rows. Most group checks first widen a group
 * id into its whole family with getAllGroupId, so a row in the parent or a sibling group also
 * counts. The current user's id is read from AppDataCache on each call, and nothing is kept
 * between calls.
 */
package ucux.app.biz;

import andme.lang.StringsKm;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pritaria.collections.CollectionsKm;

import ucux.app.R;
import ucux.app.entity.ContactLocalModel;
import ucux.app.managers.UnreadHelper;
import ucux.biz.GroupsBeanBiz;
import ucux.entity.dao.GroupPermissionDao;
import ucux.entity.dao.GroupsDao;
import ucux.entity.dao.MemberDao;
import ucux.entity.dao.UserFriendDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.enums.AdminLevel;
import ucux.enums.GroupPer;
import ucux.frame.db.DaoMaster;
import ucux.impl.IContactBook;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.contact.ContactSupport;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

public class ContactsBiz {
    /**
     * Organisation and social groups come first, then the user's friends. A null or empty result
     * from either source is skipped, so the returned list is never null.
     */
    public static List<IContactBook> getLevel1List() {
        List<IContactBook> dataSource = new ArrayList<>();

        List<Groups> gl = DaoMaster.INSTANCE.getGroupDao().queryOrganAndSocialGroups();
        if (gl != null && gl.size() > 0)
            dataSource.addAll(gl);

        List<UserFriend> fl = getMyUserFriends();
        if (fl != null && fl.size() > 0)
            dataSource.addAll(fl);
        return dataSource;
    }

    /**
     * Builds the same groups-then-friends list but inserts fixed local entries between them. Ids 1
     * to 3 are always added. Id 4 is added only when the contact biz reports the current user as a
     * student or parent.
     */
    @Deprecated
    public static List<IContactBook> getLevel1ListWithLocal(){
        List<IContactBook> dataSource = new ArrayList<>();

        List<Groups> gl = DaoMaster.INSTANCE.getGroupDao().queryOrganAndSocialGroups();
        if (gl != null && gl.size() > 0)
            dataSource.addAll(gl);

        ContactLocalModel lm = new ContactLocalModel(1, "新好友", R.drawable.skin_contact_newfriend);
        // The new-friend entry gets an unread count of 1 and tip level 0 only while a new-friend
        // notice message exists, so the list can show a badge for it.
        if (BasePushMsgBiz.hasNewFriendNotifyMsg()) {
            lm.setUnreadCnt(1);
            lm.setTipLevel(0);
        }
        ContactLocalModel cl = new ContactLocalModel(2, "群聊", R.drawable.skin_contact_groupchat);
        ContactLocalModel ll = new ContactLocalModel(3, "订阅号", R.drawable.skin_contact_subscribe);

        dataSource.add(lm);
        dataSource.add(cl);
        dataSource.add(ll);

        //我是否是学生或家长
        if (ContactSupport.getContactBiz().isStudentOrParent(AppDataCache.instance().getUID())) {
            ContactLocalModel mfl = new ContactLocalModel(4, "我的家属", R.drawable.skin_contact_family);
            dataSource.add(mfl);
        }

        List<UserFriend> fl = getMyUserFriends();
        if (fl != null && fl.size() > 0)
            dataSource.addAll(fl);
        return dataSource;
    }

    /**
     * Works like getLevel1List but drops any group whose GID appears in excludeGids. For example,
     * groups 5, 6 and 9 with excludeGids [6] give a list that starts with 5 and 9. Removal goes
     * through the iterator because the list is changed while it is walked.
     */
    public static List<IContactBook> getLeve1List(List<Long> excludeGids) {
        List<IContactBook> dataSource = new ArrayList<>();
        List<Groups> gl = DaoMaster.INSTANCE.getGroupDao().queryOrganAndSocialGroups();

        if (gl != null && gl.size() > 0) {
            for (Iterator<Groups> iterator = gl.iterator(); iterator.hasNext();) {
                Groups groups = iterator.next();
                // Each group is compared against every excluded id, and break stops at the first
                // match because the group has already been removed.
                for (long gid : excludeGids) {
                    if (groups.getGID() == gid) {
                        iterator.remove();
                        break;
                    }
                }
            }
            if (gl != null && gl.size() > 0)
                dataSource.addAll(gl);
        }

        List<UserFriend> fl = getMyUserFriends();
        if (fl != null && fl.size() > 0)
            dataSource.addAll(fl);
        return dataSource;
    }

    /**
     * Delegates to the contact biz, so the order and content of the friend list come from there.
     */
    public static List<UserFriend> getMyUserFriends() {
        return ContactSupport.getContactBiz().queryUserFriendList();
    }

    /**
     * True when the current user has a member row of type 11 in any group of gid's family. When
     * the family is empty the query is skipped and the answer is false.
     */
    public static boolean isGroupManagerOrTeacher(long gid) {
        List<Long> targetGids = getAllGroupId(gid);

        if (targetGids == null || targetGids.size() == 0)
            return false;

        long count = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()),
                        MemberDao.Properties.GID.in(targetGids),
                        MemberDao.Properties.MTypeID.eq((short) 11))
                .count();
        return count > 0L;
    }

    /**
     * Anyone may see a user's details unless onlyHasStudentOrParent holds for that user. In that
     * case the user must also be a friend or a member of the family.
     */
    public static boolean canSeeUserDetail(long uid, long gid) {
        boolean rtn = true;
        boolean onlyStudentOrParent = onlyHasStudentOrParent(uid, gid);
        if (onlyStudentOrParent) {
            rtn = isUserInContactList(uid, gid);
        }
        return rtn;
    }

    /**
     * A friendship returns true before any member query runs. Otherwise any member row of uid in
     * gid's family is enough.
     */
    public static boolean isUserInContactList(long uid, long gid) {
        UserFriend uf = getUserFriendByUid(uid);
        if (uf != null)
            return true;

        List<Long> targetGids = getAllGroupId(gid);
        List<Member> ml = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(uid), MemberDao.Properties.GID.in(targetGids)).list();
        return !CollectionsKm.isNullOrEmptyJava(ml);
    }

    /**
     * Counts uid's memberships in the family whose type is neither 12 nor 13, and returns true
     * when there are none. For example, rows of type 12 and 13 give count 0 and true. One extra
     * row of type 11 gives count 1 and false. No rows at all also give true.
     */
    public static boolean onlyHasStudentOrParent(long uid, long gid) {
        List<Long> targetGids = getAllGroupId(gid);
        long count = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(uid),
                        MemberDao.Properties.MTypeID.notEq((short) 12),
                        MemberDao.Properties.MTypeID.notEq((short) 13),
                        MemberDao.Properties.GID.in(targetGids))
                .count();

        return count <= 0L;
    }
    /**
     * insertOrReplace means that saving a friend whose key already exists overwrites that row
     * instead of failing.
     */
    public static void saveUserFriend(UserFriend uf) {
        DBManager.instance().getDaoSession().getUserFriendDao().insertOrReplace(uf);
    }
    public static void deleteUserFriend(UserFriend uf) {
        DBManager.instance().getDaoSession().getUserFriendDao().delete(uf);
    }
    /**
     * Returns the first row that matches fuid, or null when there is none. Any further matches are
     * ignored.
     */
    public static UserFriend getUserFriend(long fuid) {
        List<UserFriend> list = DBManager.instance().getDaoSession().getUserFriendDao().queryBuilder()
                .where(UserFriendDao.Properties.FUID.eq(fuid)).list();
        if(list == null || list.size() == 0){
            return null;
        }
        return list.get(0);
    }
    /**
     * Runs a count-only query, so no rows are loaded.
     */
    public static boolean isUserFriend(long fuid) {
        long count = DBManager.instance().getDaoSession().getUserFriendDao().queryBuilder()
                .where(UserFriendDao.Properties.FUID.eq(fuid)).count();
        return count > 0L;
    }

    /**
     * Prefers the friend's remark and falls back to FName when the remark is null or empty.
     * Returns defPName when uid is not a friend.
     */
    public static String getUserFriendName(long uid, String defPName) {
        UserFriend uf = getUserFriendByUid(uid);
        if (uf == null)
            return defPName;
        return TextUtils.isEmpty(uf.getRemark())
                ? uf.getFName() : uf.getRemark();
    }

    /**
     * Queries the same FUID column as getUserFriend, so uid is the friend's user id. The first
     * match wins, and no match gives null.
     */
    public static UserFriend getUserFriendByUid(long uid) {
        List<UserFriend> list = DBManager.instance().getDaoSession().getUserFriendDao().queryBuilder()
                .where(UserFriendDao.Properties.FUID.eq(uid)).list();
        if(list == null || list.size() == 0)
            return null;
        return list.get(0);
    }

    /**
     * For a member of type 12 with a positive ChildMID, this is true when the current user also
     * has a type-12 row in the same group with the same ChildMID. Any other member, or null, gives
     * false.
     */
    public static boolean hasSameChild(Member member) {
        boolean rtn = false;
        if (member != null && member.getMTypeID() == 12
                && member.getChildMID() > 0) {
            List<Member> listParent = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                    .where(MemberDao.Properties.GID.eq(member.getGID()),
                            MemberDao.Properties.MTypeID.eq(member.getMTypeID()),
                            MemberDao.Properties.ChildMID.eq(member.getChildMID()),
                            MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()))
                    .list();
            rtn = (listParent != null && listParent.size() > 0);
        }
        return rtn;
    }

    /**
     * For a member of type 13 whose ChildMID is 0, this is true when the current user has a
     * type-12 row in the same group whose ChildMID equals that member's MID.
     */
    public static boolean isMemberParent(Member member) {
        boolean rtn = false;
        if (member != null && member.getMTypeID() == 13
                && member.getChildMID() == 0) {
            List<Member> listParent = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                    .where(MemberDao.Properties.GID.eq(member.getGID()),
                            MemberDao.Properties.MTypeID.eq((short) 12),
                            MemberDao.Properties.ChildMID.eq(member.getMID()),
                            MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()))
                    .list();
            rtn = (listParent != null && listParent.size() > 0);
        }
        return rtn;
    }

    /**
     * True when gid has a permission row for member type 11 with the GroupStaff value. It does not
     * look at who the current user is.
     */
    public static boolean canSendAllTeacherInGroup(long gid) {
        long count = DBManager.instance().getDaoSession().getGroupPermissionDao().queryBuilder()
                .where(GroupPermissionDao.Properties.GID.eq(gid),
                        GroupPermissionDao.Properties.MTypeID.eq(11),
                        GroupPermissionDao.Properties.Per.eq(GroupPer.GroupStaff.getValue()))
                .count();
        return count > 0;
    }

    /**
     * Reads gid's OtherGroup permission row and parses its OtherGIDs JSON into longs. Returns true
     * when otherGid appears among the positive ids. A missing row or an empty string gives false.
     * unique expects at most one such row.
     */
    public static boolean canSendOtherGroup(long gid, long otherGid) {
        boolean rtn = false;
        GroupPermission gp = DBManager.instance().getDaoSession().getGroupPermissionDao().queryBuilder()
                .where(GroupPermissionDao.Properties.GID.eq(gid),
                        GroupPermissionDao.Properties.Per.eq(GroupPer.OtherGroup.getValue()))
                .unique();
        if (gp != null && !StringsKm.isNullOrEmptyJava(gp.getOtherGIDs())) {
            List<Long> gidList = FastJsonKt.toObjectList(gp.getOtherGIDs(), Long.class);
            for (long ogid : gidList) {
                if (ogid > 0 && ogid == otherGid) {
                    return true;
                }
            }
        }
        return rtn;
    }

    /**
     * Decides by the shape of the group: a level-1 group, a child group with a positive PGID, or
     * otherwise a social group. An unknown gid gives false. mtid 11 is refused up front everywhere
     * except in child class groups and social groups.
     */
    public static boolean canSendInfoInGroup(long gid, int mtid) {
        boolean result = false;
        Groups groups = DaoMaster.INSTANCE.getGroupDao().queryByGid(gid);
        if (groups == null)
            return result;
        if (groups.getLevel() == 1) {//当前群为一级群
            if (mtid == 11)
                return false;
            // A manager of the group, or of its parent, passes with no further checks.
            if (isGroupManager(groups))
                return true;
            // For a level-1 group, the OtherGroup permission is read from the group's own PGID,
            // with its GID as the target.
            if (canSendAllTeacherInGroup(groups.getGID())
                    ||canSendOtherGroup(groups.getPGID(), groups.getGID()))
                return true;
            // Otherwise the user may send when they hold a sending member row in any direct child
            // group. For example, children 21 and 22 give gids [21, 22], and having no children
            // gives false.
            List<Groups> groupsList = DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                    .where(GroupsDao.Properties.PGID.eq(groups.getGID()))
                    .list();
            if (groupsList == null || groupsList.size() == 0)
                return false;
            long[] gids = new long[groupsList.size()];
            for (int i = 0; i < groupsList.size(); i++) {
                gids[i] = groupsList.get(i).getGID();
            }
            result = DaoMaster.INSTANCE.getMemberDao().hasMemberCanSendInfo(AppDataCache.instance().getUID(), gids);
        } else if (groups.getPGID() > 0) {//当前群为二级群
            // Child class groups (GROUP_TYPE_CLASS) skip the mtid 11 rejection.
            if (!GroupsBeanBiz.isClass(groups)) {
                if (mtid == 11)
                    return false;
            }
            // Class groups rely on the member check alone, without parent permissions or manager
            // status.
            if (GroupsBeanBiz.isClass(groups)) {
                result = DaoMaster.INSTANCE.getMemberDao().hasMemberCanSendInfo(AppDataCache.instance().getUID(), groups.getGID());
            } else if (canSendAllTeacherInGroup(groups.getPGID())
                    || canSendOtherGroup(groups.getPGID(), groups.getGID())) {
                result = true;
            } else {
                // Non-class child groups fall back to the user's own member row, or to managing
                // the group or its parent.
                result = DaoMaster.INSTANCE.getMemberDao().hasMemberCanSendInfo(AppDataCache.instance().getUID(), groups.getGID())
                        || isGroupManager(groups.getGID());
            }
        } else {//社交群
            // Social groups use the same member-or-manager rule as non-class child groups.
            result = DaoMaster.INSTANCE.getMemberDao().hasMemberCanSendInfo(AppDataCache.instance().getUID(), groups.getGID())
                   || isGroupManager(groups.getGID());
        }
        return result;
    }

    /**
     * True when any stored group has GTypeID 11 and Level 1. It does not check whether the user is
     * a member.
     */
    public static boolean isInSchoolGroup() {
        long count = DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.GTypeID.eq(11),
                        GroupsDao.Properties.Level.eq(1))
                .count();
        return count > 0;
    }

    /**
     * Matches the current user's member rows in the group or its parent whose AdmLevel is Manager,
     * ClassManager or Master. pid is the group itself when PGID is 0 or less. The where clause and
     * both whereOr groups are joined with AND. groups must not be null.
     */
    public static boolean isGroupManager(Groups groups) {
        long gid = groups.getGID();
        long pid = groups.getPGID() > 0 ? groups.getPGID() : gid;
        List<Member> list = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()))
                .whereOr(MemberDao.Properties.GID.eq(groups.getGID()),
                        MemberDao.Properties.GID.eq(pid))
                .whereOr(MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.getValue()),
                        MemberDao.Properties.AdmLevel.eq(AdminLevel.ClassManager.getValue()),
                        MemberDao.Properties.AdmLevel.eq(AdminLevel.Master.getValue())).list();

        return list != null && list.size() > 0;
    }

    /**
     * Applies the same admin-level test as isGroupManager, but only to the root group: the parent
     * when PGID is positive, otherwise the group itself. An unknown gid gives false.
     */
    public static boolean isOrganManager(long gid) {
        boolean rtn = false;
        Groups groups = DaoMaster.INSTANCE.getGroupDao().queryByGid(gid);
        if (groups == null)
            return false;
        long pid = groups.getPGID() > 0 ? groups.getPGID() : groups.getGID();
        List<Member> list = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()),
                        MemberDao.Properties.GID.eq(pid))
                .whereOr(MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.getValue()),
                        MemberDao.Properties.AdmLevel.eq(AdminLevel.ClassManager.getValue()),
                        MemberDao.Properties.AdmLevel.eq(AdminLevel.Master.getValue())).list();
        rtn = (list != null && list.size() > 0);
        return rtn;
    }

    /**
     * Looks up the group first, so an unknown gid gives false instead of reaching isGroupManager
     * with null.
     */
    public static boolean isGroupManager(long gid) {
        Groups groups = DaoMaster.INSTANCE.getGroupDao().queryByGid(gid);
        if (groups == null)
            return false;
        return isGroupManager(groups);
    }

    /**
     * First collects every stored group with GTypeID 11 and Level 1, then finds the current user's
     * Manager, ClassManager or Master rows in those groups. A gid of 0 or less asks whether the
     * user manages any such group. A positive gid needs the match in that exact group, so the id
     * of a child group gives false.
     */
    public static boolean isSchoolManager(long gid) {
        List<Groups> list = DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.GTypeID.eq(11),
                        GroupsDao.Properties.Level.eq(1))
                .list();
        if (list == null || list.size() == 0)
            return false;
        List<Long> targetGids = new ArrayList<>(list.size());
        for (Groups g : list) {
            targetGids.add(g.getGID());
        }
        List<Member> mList = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()),
                        MemberDao.Properties.GID.in(targetGids))
                .whereOr(MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.getValue()),
                        MemberDao.Properties.AdmLevel.eq(AdminLevel.ClassManager.getValue()),
                        MemberDao.Properties.AdmLevel.eq(AdminLevel.Master.getValue())).list();
        if (mList == null || mList.size() == 0)
            return false;
        if (gid <= 0)
            return true;
        for (Member m : mList) {
            if (m.getGID() == gid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the group locally through GroupBiz, then removes its app SD rows. The unread refresh
     * is posted only when that delete reports that it removed something.
     */
    public static void exitSocialGroup(long gid) {
        GroupBiz.deleteGroups(gid, true);

        if (DaoMaster.INSTANCE.getAppSdDao().deleteByGid(gid))
            UnreadHelper.instance().postUpdateAllAppSD();

    }

    /**
     * Widens gid to its family: the root (PGID when positive, otherwise the group itself) plus
     * every group whose PGID is that root. For example, gid 7 with PGID 3 and sibling 8 gives [3,
     * 7, 8] in query order. An unknown gid gives just [gid].
     */
    public static List<Long> getAllGroupId(long gid) {
        Groups groups = DaoMaster.INSTANCE.getGroupDao().queryByGid(gid);
        if (groups == null) {
            List<Long> list = new ArrayList<>();
            list.add(gid);
            return list;
        }
        long targetGid = groups.getGID();
        if (groups.getPGID() > 0)
            targetGid = groups.getPGID();

        List<Groups> gl = DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .whereOr(GroupsDao.Properties.GID.eq(targetGid),
                        GroupsDao.Properties.PGID.eq(targetGid))
                .list();
        List<Long> targetGids = new ArrayList<>(gl.size());
        for (Groups g : gl) {
            targetGids.add(g.getGID());
        }
        return targetGids;
    }
}
