/*
 * Fetches recommended and followed room lists through the FBlogService created by the ApiCreator
 * delegate. Each result is stored in FBlogBiz's caches and then announced through EventCenter.
 */
package ucux.core.api

import ucux.arch.BaseApi
import ucux.core.api.biz.FBlogBiz
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.ApiCreator
import ucux.core.eventcenter.EventCenter
import ucux.entity.session.blog.Room

/**
 * 空间
 */
object FBlogApi : BaseApi() {
    val service: FBlogService by ApiCreator(FBlogService::class.java)

    /**
     * 同步推荐空间列表
     */
    suspend fun syncRecommendRooms(cnt: Int = 5): ApiResult<List<Room>> {
        // The result returned by checkResult is what gets cached, posted and returned, so all
        // three use the same list.
        val result = checkResult(service.getRecommendRooms(cnt))
        FBlogBiz.updateRecommendRoomCaches(result.data)
        // The sync time is stored only after the cache update; the followed-room sync stores no
        // time.
        ApiTimerRecord.setRecommendRoomSyncTime()
        EventCenter.postRecommendRoomChanged(result.data)
        return result
    }

    /**
     * 同步关注的空间(室)列表
     *
     * @param maxID 获取pubsort小于maxID的空间列表
     * @param cnt   返回最多的记录数
     */
    suspend fun syncFollowedRooms(maxID: Long = 0, cnt: Int = Int.MAX_VALUE): ApiResult<List<Room>> {
        val result = checkResult(service.getFollowedRooms(maxID, cnt))
        // The update event carries no data, so listeners must read the room list from this cache.
        FBlogBiz.updateFollowedRoomCaches(result.data)
        EventCenter.postFollowedRoomUpdated()
        return result
    }
}
