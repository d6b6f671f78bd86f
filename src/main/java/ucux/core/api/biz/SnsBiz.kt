/*
 * Reads and rewrites the locally cached contact and configuration tables: groups, members,
 * function controls, group types, member types, value lists and group permissions. Most
 * update*Caches methods clear the whole table and then insert the given list, so a null or empty
 * list leaves that table empty. The insertOrReplace methods instead merge rows into what is
 * already stored and ignore null or empty input. queryValueList serves grade values without
 * touching the database.
 */
package ucux.core.api.biz

import java.util.Calendar
import ucux.entity.common.FuncControl
import ucux.entity.common.ValueListApiModel
import ucux.entity.dao.FuncControlDao
import ucux.entity.dao.GroupPermissionDao
import ucux.entity.dao.GroupTypeDao
import ucux.entity.dao.GroupsDao
import ucux.entity.dao.MemberDao
import ucux.entity.dao.MemberTypeDao
import ucux.entity.dao.ValueListApiModelDao
import ucux.entity.relation.contact.GroupPermission
import ucux.entity.relation.contact.GroupType
import ucux.entity.relation.contact.Groups
import ucux.entity.relation.contact.Member
import ucux.entity.relation.contact.MemberType
import ucux.enums.ValueListType
import ucux.mgr.db.DBManager

object SnsBiz {
  /**
   * A getter rather than a stored field, so every call fetches the DAO from the current DBManager
   * session.
   */
  private val groupDao: GroupsDao
    get() = DBManager.instance().daoSession.groupsDao

  fun loadAllGroups(): List<Groups> {
    return groupDao.loadAll()
  }

  @JvmStatic
  fun deleteAllGroups() {
    groupDao.deleteAll()
  }

  @JvmStatic
  fun insertOrReplace(groups: List<Groups>?) {
    if (groups.isNullOrEmpty()) {
      return
    }
    // Rows whose key already exists are replaced and all other stored groups are kept. This
    // differs from the update*Caches methods, which clear the table first.
    groupDao.insertOrReplaceInTx(groups)
  }

  @JvmStatic
  fun queryGroup(gid: Long): Groups? {
    return groupDao.queryBuilder().where(GroupsDao.Properties.GID.eq(gid)).unique()
  }

  @JvmStatic
  fun isInGroup(gid: Long, uid: Long): Boolean {
    // Reads only the cached member table, so the answer reflects the last cached member list.
    return DBManager.instance().daoSession.memberDao.queryBuilder().where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.UID.eq(uid)).count() > 0
  }

  @JvmStatic
  fun updateFuncControlCaches(values: List<FuncControl>?) {
    val dao = DBManager.instance().daoSession.funcControlDao
    // The table is cleared before the null/empty check, so passing null deletes all cached
    // function controls.
    dao.deleteAll()
    if (values.isNullOrEmpty()) {
      return
    }
    dao.insertInTx(values)
  }

  @JvmStatic
  fun queryFuncControl(gid: Long, funcId: Long): FuncControl? {
    // limit(1) makes unique() return the first matching row even if the cache holds duplicates for
    // this gid and function.
    return DBManager.instance().daoSession.funcControlDao.queryBuilder().where(FuncControlDao.Properties.GID.eq(gid), FuncControlDao.Properties.FuncID.eq(funcId)).limit(1).build().unique()
  }

  @JvmStatic
  fun queryFBlogFuncControl(gid: Long): FuncControl? {
    // 7 表示发布通知， 9 表示发表微钉
    return DBManager.instance().daoSession.funcControlDao.queryBuilder().where(FuncControlDao.Properties.GID.eq(gid)).whereOr(FuncControlDao.Properties.FuncID.eq(7), FuncControlDao.Properties.FuncID.eq(9)).limit(1).build().unique()
  }

  @JvmStatic
  fun updateGroupTypeCaches(gts: List<GroupType>?) {
    val dao = DBManager.instance().daoSession.groupTypeDao
    // Cleared before the null/empty check, so null or empty input leaves the group-type cache
    // empty.
    dao.deleteAll()
    if (gts.isNullOrEmpty()) {
      return
    }
    dao.insertInTx(gts)
  }

  @JvmStatic
  fun updateMemberTypeCaches(mts: List<MemberType>?) {
    val dao = DBManager.instance().daoSession.memberTypeDao
    // Cleared before the null/empty check, so null or empty input leaves the member-type cache
    // empty.
    dao.deleteAll()
    if (mts.isNullOrEmpty()) {
      return
    }
    dao.insertInTx(mts)
  }

  private val memberDao: MemberDao
    get() = DBManager.instance().daoSession.memberDao

  @JvmStatic
  fun insertOrReplaceMembers(members: List<Member>?) {
    if (members.isNullOrEmpty()) {
      return
    }
    // Merges into the existing member rows; it returns without clearing anything when the input is
    // null or empty.
    memberDao.insertOrReplaceInTx(members)
  }

  fun loadAllMembers(): List<Member>? {
    return memberDao.loadAll()
  }

  fun deleteAllMembers() {
    memberDao.deleteAll()
  }

  @JvmStatic
  fun updateMemberCaches(members: List<Member>?) {
    // Unlike insertOrReplaceMembers, this first deletes every cached member, so the table ends up
    // holding exactly the given list.
    deleteAllMembers()
    if (members.isNullOrEmpty()) {
      return
    }
    memberDao.insertOrReplaceInTx(members)
  }

  /**
   * 缓存常用值列表数据
   *
   * @param values 值列表数据
   */
  @JvmStatic
  fun updateValueListCaches(values: List<ValueListApiModel>?) {
    val dao = DBManager.instance().daoSession.valueListApiModelDao
    // Cleared before the null/empty check. Grade values never come from this table, because
    // queryValueList builds them itself.
    dao.deleteAll()
    if (values.isNullOrEmpty()) {
      return
    }
    dao.insertInTx(values)
  }


  private fun createGradeValueListApiModels(): List<ValueListApiModel> {
    val minYear = 2000
    var currentYear = Calendar.getInstance().get(Calendar.YEAR)
    // The list runs from the current year down to 2000 inclusive, which is (currentYear - 2000) +
    // 1 entries. The capacity is one more than that.
    val result = ArrayList<ValueListApiModel>((currentYear - minYear) + 2)

    while (currentYear >= minYear) {
      val vm = ValueListApiModel()
      // The year itself serves as the id and the value, and its text followed by "级" serves as the
      // name, newest year first.
      vm.id = currentYear.toLong()
      vm.name = currentYear.toString() + "级"
      vm.typeID = ValueListType.Grade.getValue()
      vm.`val` = currentYear
      result.add(vm)
      currentYear--
    }

    return result
  }

  /**
   * 获取常用值列表数据
   *
   * @param type 值列表数据类型
   * @return 值列表数据
   */
  @JvmStatic
  fun queryValueList(type: ValueListType): List<ValueListApiModel> {
    // Grade requests are answered by building the list in memory. Every other type is read from
    // the cached value-list table filtered by its type id.
    if (type === ValueListType.Grade) {
      return createGradeValueListApiModels()
    }

    return DBManager.instance().daoSession.valueListApiModelDao.queryBuilder().where(ValueListApiModelDao.Properties.TypeID.eq(type.getValue())).list()
  }

  /**
   * 群权限列表缓存
   *
   * @param groupPerms 群权限列表
   */
  @JvmStatic
  fun updateGroupPermissionCaches(groupPerms: List<GroupPermission>?) {
    val dao = DBManager.instance().daoSession.groupPermissionDao
    // Cleared before the null/empty check, so null or empty input leaves the group-permission
    // cache empty.
    dao.deleteAll()
    if (groupPerms.isNullOrEmpty()) {
      return
    }
    dao.insertInTx(groupPerms)
  }
}
