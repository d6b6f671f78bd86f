/*
 * Declares suspending Retrofit GET endpoints for social contact data, each wrapping its payload in
 * ApiResult. The smaller lookups return whole lists, while members, groups, external groups and
 * value lists take a page size and index and return a PageViewModel.
 */
package ucux.core.api

import retrofit2.http.GET
import retrofit2.http.Query
import ucux.core.content.net.base.ApiResult
import ucux.entity.common.ValueListApiModel
import ucux.entity.relation.contact.GroupPermission
import ucux.entity.relation.contact.GroupType
import ucux.entity.relation.contact.Groups
import ucux.entity.relation.contact.Member
import ucux.entity.relation.contact.MemberType
import ucux.pb.PageViewModel

interface SnsApiService {
    @GET("sns/v3/Sns/GetMembers")
    suspend fun getMembers(@Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): ApiResult<PageViewModel<Member>>

    @GET("sns/v3/Sns/GetGroupMemberType")
    suspend fun getGroupMemberType(): ApiResult<List<MemberType>>

    /**
     * Retrofit writes the Boolean into the query string as true or false.
     */
    @GET("sns/v3/Sns/GetGroupPermissions")
    suspend fun getGroupPermissions(@Query("isGetExtPer") isGetExtPer: Boolean): ApiResult<List<GroupPermission>>

    @GET("sns/v3/Sns/GetGroupType")
    suspend fun getGroupTypes(): ApiResult<List<GroupType>>

    @GET("sns/v3/Sns/GetGroups")
    suspend fun getGroups(@Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): ApiResult<PageViewModel<Groups>>

    @GET("sns/v3/Sns/GetExtGroups")
    suspend fun getExtGroups(@Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): ApiResult<PageViewModel<Groups>>

    /**
     * Unlike the other paged calls, this one takes pageIndex before pageSize, so callers passing
     * positional arguments must follow this order.
     */
    @GET("sns/v3/Sns/GetValueList")
    suspend fun getValueList(@Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int): ApiResult<PageViewModel<ValueListApiModel>>
}
