/*
 * Retrofit interface whose calls each return an RxJava Observable of the server's ApiResult
 * wrapper. The tag calls take a caller-chosen leading path segment plus the version. The interest
 * calls sit under the fixed base segment and take only the version.
 */
package ucux.mdl.personal.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import ucux.core.content.net.base.ApiResult
import ucux.entity.common.Favorite
import ucux.entity.relation.user.UserTag
import ucux.mdl.personal.model.UserInterestCatg

/**
 * The REST calls of [UserApi]: the user's favorite tags (under the given path) and interests.
 */
interface UserApiService {

    @GET("{path}/{v}/Comment/GetUserTags")
    fun getUserTags(@Path("path") path: String, @Path("v") version: String): Observable<ApiResult<List<UserTag>>>

    /**
     * favID goes in the query string and the tag list as the request body; the reply carries a
     * Favorite.
     */
    @POST("{path}/{v}/Comment/EditFavoriteTag")
    fun editTag(@Path("path") path: String, @Path("v") version: String,
                @Query("favID") favId: Long, @Body userTags: List<UserTag>?): Observable<ApiResult<Favorite>>

    @GET("base/{v}/User/GetUserInterests")
    fun getUserInterestes(@Path("v") version: String): Observable<ApiResult<List<UserInterestCatg>>>

    @POST("base/{v}/User/SaveUserInterests")
    fun saveUserInterestes(@Path("v") version: String, @Body ids: List<Long>): Observable<ApiResult<Any>>
}
