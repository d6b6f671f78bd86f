/*
 * Declares the Retrofit endpoints for courses, learning records and forum posts, and Retrofit
 * builds the implementation at runtime. Course and learning calls put the caller's "path" value in
 * front of the URL, while forum calls always start with "fblog". Each response is an ApiResult
 * around its payload. All methods except initZQReadUser2 return an RxJava 1 Observable, which
 * sends no request until it is subscribed. Most list calls page with pageSize and pageIndex and
 * return a PageViewModel, but getForumReplies pages by a count and a minimum id instead.
 */
package ucux.mdl.ygxy.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import ucux.core.content.net.base.ApiResult
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.model.ForumReply
import ucux.mdl.ygxy.mine.GtaMine
import ucux.mdl.ygxy.model.Course
import ucux.mdl.ygxy.model.CourseDetailApiModel
import ucux.mdl.ygxy.model.CourseFilter
import ucux.mdl.ygxy.model.CoursePageFilter
import ucux.mdl.ygxy.model.CourseRate1
import ucux.mdl.ygxy.model.CourseSeries
import ucux.mdl.ygxy.model.CourseSeriesDetail
import ucux.mdl.ygxy.model.EnterpriseGrow
import ucux.pb.PageViewModel

interface GtaApiService {

    /**
     * The version segment comes from the caller here, while getCourseDetail, initZQReadUser and
     * setUserLearn have v3 fixed in their URLs.
     */
    @GET("{path}/{version}/GTA/GetMine")
    fun getMine(@Path("path")path:String,@Path("version") version:String,@Query("isAppCmd") isAppCmd:Boolean): Observable<ApiResult<GtaMine>>

    @GET("{path}/v3/GTA/GetCourseDetail/{id}")
    fun getCourseDetail(@Path("path")path:String,@Path("id") id:Long): Observable<ApiResult<CourseDetailApiModel>>

    @POST("{path}/v3/GTA/InitZQReadUser")
    fun initZQReadUser(@Path("path")path:String): Observable<ApiResult<Any>>

    /**
     * Sends the same POST as initZQReadUser, but as a suspend function, so it must run inside a
     * coroutine; it returns the ApiResult directly and reports failure by throwing rather than
     * through onError.
     */
    @POST("{path}/v3/GTA/InitZQReadUser")
    suspend fun initZQReadUser2(@Path("path")path:String): ApiResult<Any>

    @POST("{path}/v3/GTA/SetUserLearn/{id}")
    fun setUserLearn(@Path("path")path:String,@Path("id") id:Long): Observable<ApiResult<String>>

    @GET("{path}/{version}/GTA/GetUserLearns")
    fun getUserLearns(@Path("path")path:String,@Path("version") version:String,@Query("pageSize") pageSize:Int,@Query("pageIndex") pageIndex:Int,@Query("isAppCmd") isAppCmd:Boolean): Observable<ApiResult<PageViewModel<CourseRate1>>>

    @GET("{path}/{version}/GTA/GetEnterpriseGrowth")
    fun getEnterpriseGrowth(@Path("path")path:String,@Path("version") version:String,@Query("isAppCmd") isAppCmd:Boolean): Observable<ApiResult<EnterpriseGrow>>

    /**
     * The ids go in the request body, encoded by the Retrofit converter, rather than as query
     * values, so an empty list still sends a body.
     */
    @POST("{path}/{version}/GTA/DelUserLearns")
    fun delUserLearns(@Path("path")path:String,@Path("version") version:String,@Body ids:List<Long>): Observable<ApiResult<Any>>

    @GET("{path}/{version}/GTA/GetCourseSeries")
    fun getCourseSeries(@Path("path")path:String,@Path("version") version:String,@Query("id") id:Long): Observable<ApiResult<CourseSeries>>

    /**
     * Selects one series by the id query and pages through its courses with pageSize and
     * pageIndex.
     */
    @GET("{path}/{version}/GTA/GetPageSeriesCourses")
    fun getPageSeriesCourses(@Path("path")path:String,@Path("version") version:String,@Query("id") id:Long,@Query("pageSize") pageSize:Int,@Query("pageIndex") pageIndex:Int,@Query("isAppCmd") isAppCmd:Boolean): Observable<ApiResult<PageViewModel<Course>>>

    /**
     * Unlike the other ids, which are Long, this id is a String placed in the URL path.
     */
    @GET("{path}/{version}/GTA/GetCourseSeriesDetail/{id}")
    fun getCourseSeriesDetail(@Path("path")path:String,@Path("version") version:String,@Path("id") id:String,@Query("type") type:String,@Query("isAppCmd") isAppCmd:Boolean): Observable<ApiResult<CourseSeriesDetail>>

    @GET("{path}/{version}/GTA/GetCourseFilters")
    fun getCourseFilters(@Path("path")path:String,@Path("version") version:String): Observable<ApiResult<List<CourseFilter>>>

    /**
     * The filters and paging go in a CoursePageFilter request body, which is why this lookup is a
     * POST.
     */
    @POST("{path}/{version}/GTA/GetCoursesByFilters")
    fun getCoursesByFilters(@Path("path")path:String,@Path("version") version:String,@Body body: CoursePageFilter): Observable<ApiResult<PageViewModel<Course>>>

    /**
     * Retrofit URL-encodes the search text as a query value, so spaces and non-ASCII characters
     * are safe to pass.
     */
    @GET("{path}/{version}/GTA/GetCoursesByText")
    fun getCoursesByText(@Path("path")path:String,@Path("version") version:String,@Query("text") text:String,@Query("pageSize") pageSize:Int,@Query("pageIndex") pageIndex:Int,@Query("isAppCmd") isAppCmd:Boolean): Observable<ApiResult<PageViewModel<Course>>>

    /**
     * Forum calls ignore the path prefix and use the fixed "fblog" segment, so only the version
     * varies.
     */
    @POST("fblog/{version}/Forum/AddForumOrReply")
    fun addForumOrReply(@Path("version") version:String, @Body body: Forum): Observable<ApiResult<Forum>>

    @POST("fblog/{version}/Forum/DelForumOrReply/{id}")
    fun delForumOrReply(@Path("version") version:String, @Path("id") id: Long): Observable<ApiResult<Any>>

    @GET("fblog/{version}/Forum/GetForum/{id}")
    fun getForum(@Path("version") version:String,@Path("id") id:Long): Observable<ApiResult<Forum>>


    /**
     * One endpoint both follows and unfollows, chosen by the isFollow query value.
     */
    @POST("fblog/{version}/Forum/SetUserFollow/{id}")
    fun setUserFollow(@Path("version") version:String,@Path("id") id:Long,@Query("isFollow") isFollow:Boolean): Observable<ApiResult<Any>>



    @GET("fblog/{version}/Forum/GetForums")
    fun getForums(@Path("version")version:String,@Query("pageSize")pageSize: Int, @Query("pageIndex")pageIndex: Int, @Query("module")module:Int): Observable<ApiResult<PageViewModel<Forum>>>

    @GET("fblog/{version}/Forum/GetUserReplies")
    fun getUserReplies(@Path("version")version:String,@Query("pageSize")pageSize: Int, @Query("pageIndex")pageIndex: Int): Observable<ApiResult<PageViewModel<Forum>>>

    @GET("fblog/{version}/Forum/GetUserFollowForums")
    fun getUserFollowForums(@Path("version")version:String,@Query("pageSize")pageSize: Int, @Query("pageIndex")pageIndex: Int): Observable<ApiResult<PageViewModel<Forum>>>

    @GET("fblog/{version}/Forum/GetUserPublishForums")
    fun getUserPublishForums(@Path("version")version:String,@Query("pageSize")pageSize: Int, @Query("pageIndex")pageIndex: Int):  Observable<ApiResult<PageViewModel<Forum>>>

    /**
     * The pageSize argument is sent under the query name "cnt", and minID marks where the page
     * starts. The result is a plain List with no paging flags, so the caller works out the next
     * page itself.
     */
    @GET("fblog/{version}/Forum/getForumReplies")
    fun getForumReplies(@Path("version")version:String,@Query("forumID")forumID:Long,@Query("cnt")pageSize:Int,@Query("minID")minID:Long): Observable<ApiResult<List<Forum>>>

    /**
     * The reply comes back inside a ForumReply, whose HasNext and HasPrev flags show whether
     * replies exist beyond this cursor.
     */
    @GET("fblog/{version}/Forum/GetReply/{id}")
    fun getReply(@Path("version")version:String,@Path("id")id:Long,@Query("cursor")cursor:Int): Observable<ApiResult<ForumReply>>
}
