/*
 * Wraps the user endpoints of UserApiService. Each call awaits the request, passes it through
 * checkResult, then pushes the returned data into local stores and hands the same ApiResult back.
 * The current user goes to UserBiz and AppDataCache, settings go to UserBiz caches and AlarmUtil,
 * and friends go to UserBiz.
 */
package ucux.core.api

import ucux.arch.BaseApi
import ucux.core.api.biz.UserBiz
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.ApiCreator
import ucux.core.util.AlarmUtil
import ucux.entity.relation.contact.UserFriend
import ucux.entity.relation.user.User
import ucux.entity.relation.user.UserMsgSetting
import ucux.entity.relation.user.UserSetting
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache

object UserApi : BaseApi() {
    val service by ApiCreator(UserApiService::class.java)

    suspend fun syncCurUserInfo(): ApiResult<User> {
        val apiResult = service.getCurUserInfo().checkResult()
        UserBiz.insertOrReplace(apiResult.data)
        AppDataCache.instance().user = apiResult.data
        return apiResult
    }

    suspend fun syncUserSetting(): ApiResult<List<UserSetting>> {
        val apiResult = service.getUserSetting().checkResult()
        val curUserSetting = apiResult.data
        // UserBiz derives the message-setting object handed to AlarmUtil from the fetched settings
        // list.
        val userMsgSetting = UserBiz.updateUserSettingCaches(curUserSetting)
        AlarmUtil.instance().setUserMsgSetting(userMsgSetting)
        // The sync time is recorded only after the caches and alarms have been updated.
        ApiTimerRecord.setUserSettingSyncTime()
        return apiResult
    }

    suspend fun setUserSetting(settings: List<UserSetting>?, msgSetting: UserMsgSetting?): ApiResult<Any> {
        val apiResult = service.setUserSetting(settings).checkResult()
        val curUserMsgSetting = msgSetting
        // The caller's msgSetting, not server data, is stored under the current uid and passed to
        // AlarmUtil.
        UserCache.saveUserMsgSetting(AppDataCache.instance().uid, curUserMsgSetting)
        AlarmUtil.instance().setUserMsgSetting(curUserMsgSetting)
        return apiResult
    }

    suspend fun syncUserFriends(): ApiResult<List<UserFriend>> {
        val apiResult = service.getAllUserFriends().checkResult()
        UserBiz.updateUserFriendCaches(apiResult.data)
        return apiResult
    }
}
