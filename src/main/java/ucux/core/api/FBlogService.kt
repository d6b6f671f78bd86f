/*
 * Declares the Retrofit suspend GET endpoints for room lists, which FBlogApi wraps. Every argument
 * is sent as a URL query parameter under the name given by its @Query annotation.
 */
package ucux.core.api

import retrofit2.http.GET
import retrofit2.http.Query
import ucux.core.content.net.base.ApiResult
import ucux.entity.session.blog.Room

interface FBlogService {

    /**
     * 获取我关注的空间(室)列表
     *
     * @param maxID 获取pubsort小于maxID的空间列表
     * @param cnt   返回最多的记录数
     */
    @GET("fblog/v3/FBlog/GetMyFollowRooms")
    suspend fun getFollowedRooms(@Query("maxID") maxID: Long,
                         @Query("cnt") cnt: Int): ApiResult<List<Room>>

    /**
     * 获取推荐的空间(室)列表
     *
     * @param cnt 返回最多的记录数
     */
    @GET("fblog/v3/FBlog/GetRecommendRooms")
    suspend fun getRecommendRooms(@Query("cnt") cnt: Int): ApiResult<List<Room>>
}
