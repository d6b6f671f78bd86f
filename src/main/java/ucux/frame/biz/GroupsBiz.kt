/*
 * Reads and caches group details. requestGroupDetail fetches a GroupDetail from OtherApi, stamps
 * the group's gid onto its display and button rows, sorts them and sets the current user's
 * membership flag. Only when the group already exists locally does it rewrite the group row and
 * replace that group's display and button rows. queryGroupDetailDB later rebuilds a GroupDetail
 * from those same tables without a request. getGroupPhase builds a label of the parent group's
 * name plus the phase from cached groups.
 */
package ucux.frame.biz

import rx.Observable
import ucux.core.api.biz.SnsBiz
import ucux.entity.common.ValueListApiModel
import ucux.entity.dao.GroupButtonDao
import ucux.entity.dao.GroupDisplayDao
import ucux.entity.relation.contact.GroupButton
import ucux.entity.relation.contact.GroupDetail
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups
import ucux.enums.ValueListType
import ucux.frame.api.OtherApi
import ucux.frame.db.DaoMaster
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cpt.Comparators
import ucux.mgr.db.DBManager

object GroupsBiz {

    /**
     * 获取班级所在的上级群名称及学段
     */
    fun getGroupPhase(gid: Long): String {
        var hint = ""
        val curClassInfo = DaoMaster.groupDao.queryByGid(gid)
        if (curClassInfo != null) {
            // Only level 2 groups get a label; any other level, or a gid with no cached row,
            // returns an empty string.
            if (curClassInfo.level == 2) {
                hint = curClassInfo.phase ?: ""
                if (!hint.isEmpty()) {
                    val vals = SnsBiz.queryValueList(ValueListType.Phase)
                    // The phase is stored as text and matched by number against the Phase value
                    // list. Non-numeric text becomes 0, and when nothing matches, the phase part
                    // is blank.
                    val selectedVal = hint.toIntOrNull() ?: 0
                    val matchVal: ValueListApiModel? = vals?.find { it.`val` == selectedVal }
                    hint = if (matchVal == null) {
                        ""
                    } else {
                        matchVal.name ?: ""
                    }
                }

                // The parent group is found through pgid. The trim drops the stray space when the
                // phase part is empty, so "School A " becomes "School A".
                val schoolInfo = DaoMaster.groupDao.queryByGid(curClassInfo.pgid)
                if (!schoolInfo?.name.isNullOrEmpty()) {
                    hint = schoolInfo?.name + " " + hint
                }
                return hint.trim()
            }
        }
        return ""
    }

    /////////////////////////////////////////////////////////////////////////
    // 缓存
    /////////////////////////////////////////////////////////////////////////

    fun queryGroupDetailDB(gid: Long): GroupDetail? {
        // Returns null when no row exists for this gid together with the current user id.
        val group = DaoMaster.groupDao
                .queryByGidFull(gid, AppDataCache.instance().uid) ?: return null
        return queryGroupDetailDB(group)
    }

    /**
     * Built only from the local DB, with display rows ordered by GSNO then SNO and buttons ordered
     * by SNO.
     */
    fun queryGroupDetailDB(group: Groups): GroupDetail {
        return GroupDetail().apply {
            this.Group = group
            this.GroupDisplay = queryGroupDisplayDB(group.gid)
            this.GroupButtons = queryGroupButtonDB(group.gid)
        }
    }

    fun queryGroupDisplayDB(gid: Long): MutableList<GroupDisplay> {
        return DBManager.instance().daoSession.groupDisplayDao
                .queryBuilder()
                .where(GroupDisplayDao.Properties.Gid.eq(gid))
                .orderAsc(GroupDisplayDao.Properties.GSNO,
                        GroupDisplayDao.Properties.SNO)
                .list()
    }

    /**
     * Called by requestGroupDetail after a fetch. The delete removes the table rows but leaves
     * entity objects already loaded by the session attached.
     */
    internal fun insertOrReplaceGroupDisplayDB(gid: Long, datas: List<GroupDisplay>?) {
        val groupDisplayDao =
                DBManager.instance()
                .daoSession.groupDisplayDao
        // All rows for the group are deleted first so rows missing from the new list do not
        // linger; a null or empty list clears the group's cache.
        groupDisplayDao
                .queryBuilder()
                .where(GroupDisplayDao.Properties.Gid.eq(gid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
        if (datas != null && datas.isNotEmpty()) {
            groupDisplayDao.insertOrReplaceInTx(datas)
        }
    }

    fun queryGroupButtonDB(gid: Long): MutableList<GroupButton> {
        return DBManager.instance().daoSession
                .groupButtonDao.queryBuilder()
                .where(GroupButtonDao.Properties.Gid.eq(gid))
                .orderAsc(GroupButtonDao.Properties.SNO)
                .list()
    }

    /**
     * Works like the display cache: the group's button rows are removed before inserting, so a
     * null or empty list leaves the group with no cached buttons.
     */
    fun insertOrReplaceGroupButtonDB(gid: Long, datas: List<GroupButton>?) {
        val groupButtonDao =
                DBManager.instance().daoSession.groupButtonDao
        groupButtonDao.queryBuilder()
                .where(GroupButtonDao.Properties.Gid.eq(gid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
        if (datas != null && datas.isNotEmpty()) {
            groupButtonDao.insertOrReplaceInTx(datas)
        }
    }

    /**
     * 请求群详情，群已存在于本地时同时更新本地缓存
     */
    fun requestGroupDetail(gid: Long): Observable<GroupDetail> {
        return OtherApi.getGroupInfo(gid).map { groupDetail ->
            // 群显示
            if (groupDetail?.GroupDisplay != null && groupDetail.GroupDisplay.isNotEmpty()) {
                // Server rows get the group's gid so the Gid queries in queryGroupDisplayDB and
                // queryGroupButtonDB can find them once they are cached.
                for (gd in groupDetail.GroupDisplay) {
                    gd.gid = groupDetail.Group.gid
                }
                groupDetail.GroupDisplay.sortWith(Comparators.TWO_SNO_CPT_ASC)
            }

            // 群按钮
            if (groupDetail?.GroupButtons != null && !groupDetail.GroupButtons.isEmpty()) {
                for (gb in groupDetail.GroupButtons) {
                    gb.gid = groupDetail.Group.gid
                }
                groupDetail.GroupButtons.sortWith(Comparators.SNO_CPT_ASC)
            }

            if (groupDetail?.Group != null) {
                // Membership is looked up for the current user before saving, so the cached group
                // row carries the flag.
                groupDetail.Group.setInGroup(SnsBiz.isInGroup(groupDetail.Group.gid,
                        AppDataCache.instance().uid))
                // Groups not yet cached are returned but not written, so this request alone never
                // adds a group to the local DB.
                if (DaoMaster.groupDao.isExist(groupDetail.Group)) {
                    // 更新自身
                    DaoMaster.groupDao.insertOrReplace(groupDetail.Group)
                    // 群显示字段缓存
                    GroupsBiz.insertOrReplaceGroupDisplayDB(groupDetail.Group.gid,
                            groupDetail.GroupDisplay)
                    // 群按钮缓存
                    GroupsBiz.insertOrReplaceGroupButtonDB(groupDetail.Group.gid,
                            groupDetail.GroupButtons)
                }
            }
            groupDetail
        }
    }

}
