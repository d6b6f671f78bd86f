/*
 * Records and checks per-user request times, so data such as settings, the address book, member
 * and group types, permissions and recommended rooms is fetched again only after an interval.
 * Every method reads the current uid and delegates to ApiRequestPolicy, which keeps the stored
 * times. Most kinds pair a set call, made after a fetch, with an expiry check. Value lists have
 * only a setter, and addresses have only a check.
 */
package ucux.core.api

import ucux.mgr.cache.AppDataCache

/**
 * Api请求间隔计时器
 */
object ApiTimerRecord {
    /**
     * This is read again on each access, so a user switch in AppDataCache changes the keys that
     * later calls use.
     */
    private val uid: Long
        get() = AppDataCache.instance().uid

    /**
     * 记录用户设置请求时间
     */
    @JvmStatic
    fun setUserSettingSyncTime() {
        // The key includes the uid and is also passed with it. For example, uid 42 gives
        // policy_user_setting_42.
        val policy = "policy_user_setting_$uid"
        ApiRequestPolicy.setTime(uid, policy)
    }

    /**
     * 是否过期了?
     */
    @JvmStatic
    fun isUserSettingExpired(): Boolean {
        val policy = "policy_user_setting_$uid"
        // 24*60*60*1000 = 86,400,000 ms, which is one day. The key must match the one in
        // setUserSettingSyncTime for this check to see the stored time.
        return ApiRequestPolicy.checkTime(uid, policy, 24 * 60 * 60 * 1000L)
    }

    //====================================================================================
    // 用户通讯录，记录匹配时间

    /**
     * 记录用户通讯录，最后请求时间
     */
    @JvmStatic
    fun setUserBookSyncTime() {
        ApiRequestPolicy.setUserBookTime(uid)
    }

    /**
     * 是否应该重新匹配用户通讯录？
     */
    @JvmStatic
    fun isUserBookMatchExpired(): Boolean {
        return ApiRequestPolicy.isUpdateUserBook(uid)
    }

    /**
     * 记录Room成员类型、学校课程、联系人关系，最后请求时间
     */
    @JvmStatic
    fun setMemberTypeSyncTime() {
        ApiRequestPolicy.setMemberTypeTime(uid)
    }

    /**
     * 是否应该重新获取 Room成员类型、学校课程、联系人关系？
     */
    @JvmStatic
    fun isMemberTypeExpired(): Boolean {
        return ApiRequestPolicy.isUpdateMemberType(uid)
    }

    /**
     * 记录群类型，最后请求时间
     */
    @JvmStatic
    fun setGroupTypeSyncTime() {
        ApiRequestPolicy.setGroupTypeTime(uid)
    }

    /**
     * 是否应该重新获取 群类型？
     */
    @JvmStatic
    fun isGroupTypeExpired(): Boolean {
        return ApiRequestPolicy.isUpdateGroupType(uid)
    }

    /**
     * 记录值列表，最后请求时间
     */
    @JvmStatic
    fun setValueListSyncTime() {
        ApiRequestPolicy.setValueListTime(uid)
    }

    /**
     * 记录群权限列表，最后请求时间
     */
    @JvmStatic
    fun setGroupPermissionSyncTime() {
        ApiRequestPolicy.setGroupPermissionTime(uid)
    }

    /**
     * 是否应该重新获取 群权限？
     */
    @JvmStatic
    fun isGroupPermissionExpired(): Boolean {
        return ApiRequestPolicy.isUpdateGroupPermission(uid)
    }

    /**
     * 记录推荐群列表，最后请求时间
     */
    @JvmStatic
    fun setRecommendRoomSyncTime() {
        ApiRequestPolicy.setRecommandRoomTime(uid)
    }

    /**
     * 是否应该重新获取 推荐群？
     */
    @JvmStatic
    fun isRecommendRoomExpired(): Boolean {
        return ApiRequestPolicy.isUpdateRecommandRoom(uid)
    }

    /**
     * 是否需要更新常用地址列表 购买地址 和 收获地址
     */
    @JvmStatic
    fun isUserAddressExpire(): Boolean {
        return ApiRequestPolicy.isUserAddressExpire(uid)
    }
}
