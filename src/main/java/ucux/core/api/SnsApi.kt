/*
 * Pulls contact data (group types, member types, groups, external groups, members, value lists,
 * group permissions) from SnsApiService and writes it into local caches through SnsBiz. Paged
 * lists are gathered with loadAllPageData; get methods only fetch, while sync methods also store
 * the data and, for some kinds, stamp a sync time in ApiTimerRecord.
 */
package ucux.core.api

import ucux.arch.BaseApi
import ucux.core.api.biz.SnsBiz
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.ApiCreator
import ucux.core.eventcenter.EventCenter
import ucux.entity.common.ValueListApiModel
import ucux.entity.relation.contact.GroupPermission
import ucux.entity.relation.contact.GroupType
import ucux.entity.relation.contact.Groups
import ucux.entity.relation.contact.Member
import ucux.entity.relation.contact.MemberType

object SnsApi : BaseApi() {

    val service by ApiCreator(SnsApiService::class.java)

    suspend fun syncGroupTypes(): ApiResult<List<GroupType>> {
        val res = service.getGroupTypes()
                .checkResult()
        SnsBiz.updateGroupTypeCaches(res.data)

        // Runs only after the cache update, so a call that throws earlier leaves the previous sync
        // time unchanged.
        ApiTimerRecord.setGroupTypeSyncTime()
        return res
    }

    suspend fun syncMemberTypes(): ApiResult<List<MemberType>> {
        val res = service.getGroupMemberType()
                .checkResult()
        SnsBiz.updateMemberTypeCaches(res.data)

        ApiTimerRecord.setMemberTypeSyncTime()
        return res
    }

    suspend fun getAllGroups(): ApiResult<List<Groups>> {
        // The block is called with `it` from loadAllPageData and asks for pages of 100 groups.
        val groups = loadAllPageData {
            service.getGroups(100, it).checkResult()
        }
        return ApiResult.ok(groups)
    }

    suspend fun syncAllGroups(): ApiResult<List<Groups>> {
        val res = getAllGroups()
        SnsBiz.insertOrReplace(res.data)
        // Only regular groups trigger the tab title refresh; syncAllExtGroups does not post it.
        EventCenter.postUpdateUXTabTitle()
        return res
    }

    suspend fun getAllExtGroups(): ApiResult<List<Groups>> {
        val groups = loadAllPageData {
            service.getExtGroups(100, it).checkResult()
        }
        return ApiResult.ok(groups)
    }

    suspend fun syncAllExtGroups(): ApiResult<List<Groups>> {
        val res = getAllExtGroups()
        SnsBiz.insertOrReplace(res.data)
        return res
    }

    suspend fun getAllMembers(): ApiResult<List<Member>> {
        val members = loadAllPageData {
            // Members use a larger page size of 500.
            service.getMembers(500, it).checkResult()
        }
        return ApiResult.ok(members)
    }

    suspend fun syncAllMembers(): ApiResult<List<Member>> {
        val members = getAllMembers()
        SnsBiz.updateMemberCaches(members.data)

        return members
    }

    suspend fun syncValueList(): ApiResult<List<ValueListApiModel>> {
        val list = loadAllPageData {
            // Argument order differs here: `it` comes first and the page size 200 second, and the
            // raw response is returned without checkResult.
            service.getValueList(it, 200)
        }
        SnsBiz.updateValueListCaches(list)
        ApiTimerRecord.setValueListSyncTime()
        return ApiResult.ok(list)
    }

    suspend fun syncGroupPermissions(isGetExtPer: Boolean = true): ApiResult<List<GroupPermission>> {
        // isGetExtPer defaults to true and is passed straight to the service.
        val res = service.getGroupPermissions(isGetExtPer).checkResult()
        SnsBiz.updateGroupPermissionCaches(res.data)
        ApiTimerRecord.setGroupPermissionSyncTime()
        return res
    }
}
