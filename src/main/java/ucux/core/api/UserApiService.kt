/*
 * Retrofit declaration of the base/v3/User endpoints: each suspend method issues one GET or POST
 * and returns the body as an ApiResult.
 */
package ucux.core.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ucux.core.content.net.base.ApiResult
import ucux.entity.relation.contact.UserFriend
import ucux.entity.relation.user.User
import ucux.entity.relation.user.UserAddress
import ucux.entity.relation.user.UserSetting

interface UserApiService {
    @GET("base/v3/User/GetAllUserFriends")
    suspend fun getAllUserFriends(): ApiResult<List<UserFriend>>

    @GET("base/v3/User/GetCurUserInfo")
    suspend fun getCurUserInfo(): ApiResult<User>

    @GET("base/v3/User/GetUserSetting")
    suspend fun getUserSetting(): ApiResult<List<UserSetting>>

    /**
     * The settings list, which may be null, is serialized as the request body.
     */
    @POST("base/v3/User/SetUserSetting")
    suspend fun setUserSetting(@Body settings: List<UserSetting>?): ApiResult<Any>

    @GET("base/v3//User/GetUserAddressList")
    suspend fun getUserAddresses(): ApiResult<List<UserAddress>>
}
