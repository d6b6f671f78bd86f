/*
 * Reads and writes the local user cache: user records, key/value user settings, friends and
 * addresses, mostly through the greenDAO session from DBManager. Setting rows are turned into a
 * UserMsgSetting by userSettingsToMsgSetting using the key constants declared here, and
 * updateUserSettingCaches stores that result in UserCache under the current uid from AppDataCache.
 * getUserMsgSettingCache reads back in the reverse order, cache first, then the table. The friend
 * and address update methods replace their tables wholesale, while the single-address methods
 * change individual rows.
 */
package ucux.core.api.biz

import ucux.entity.dao.UserDao
import ucux.entity.dao.UserSettingDao
import ucux.entity.relation.contact.UserFriend
import ucux.entity.relation.user.User
import ucux.entity.relation.user.UserAddress
import ucux.entity.relation.user.UserMsgSetting
import ucux.entity.relation.user.UserSetting
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache
import ucux.mgr.db.DBManager

/**
 * 用户业务
 */
object UserBiz {
    /**
     * 隐藏手机号码隐藏陌生人查看
     */
    const val IsHideTelToStranger = "IsHideTelToStranger"
    /**
     * 允许接收陌生人消息[Boolean]
     */
    const val RV_STRANGER_MSG = "rvStrangerMsg"
    /**
     * 接收消息提醒开始时间[HHmm]
     */
    const val RV_TIME_FROM = "RvMsgTimeFrom"
    /**
     * 接收消息提醒结束时间[HHmm]
     */
    const val RV_TIME_TO = "RvMsgTimeTo"
    /**
     * 全天接收消息提醒[Boolean]
     */
    const val ALL_DAY = "IsAllDay"
    /**
     * 消息提示声[Boolean]
     */
    const val ALLOW_VOICE = "IsAllowVoice"
    /**
     * 消息震动[Boolean]
     */
    const val ALLOW_VIBRA = "IsAllowVibra"
    /**
     * 消息通知[Boolean]
     */
    const val ALLOW_NOTIFI = "IsAllowNotifi"
    /**
     *
     * 通过通讯录加我进来[Boolean]
     */
    const val FIND_BY_ADDR_BOOK = "IsFindByAddrBook"
    /**
     * 匹配手机通讯录[Boolean]
     */
    const val MATCH_ADDR_BOOK = "IsMatchAddrBook"

    /**
     * Returns the first user with this UID, or null when none is stored.
     */
    @JvmStatic
    fun queryUser(uid: Long): User? {
        return DBManager.instance().daoSession.userDao
                .queryBuilder().where(UserDao.Properties.UID.eq(uid)).limit(1)
                .build().unique()
    }

    @JvmStatic
    fun insertOrReplace(user: User) {
        DBManager.instance().daoSession.userDao.insertOrReplace(user)
    }

    //----------------user settings
    private fun userSettingsToMsgSetting(userSettings: List<UserSetting>): UserMsgSetting {
        // Rows with a null key or an unlisted key such as IsHideTelToStranger are skipped, and a
        // later row with the same key overwrites an earlier one. For example IsAllowVoice="true"
        // and RvMsgTimeFrom="0800" set isAllowVoice to true and rvMsgTimeFrom to "0800", while the
        // other fields keep their UserMsgSetting defaults.
        val setting = UserMsgSetting()
        for (us in userSettings) {
            val key = us.key ?: continue
            when (key) {
                RV_STRANGER_MSG -> setting.rvStrangerMsg = us.toBooleanValue()
                RV_TIME_FROM -> setting.rvMsgTimeFrom = us.`val`
                RV_TIME_TO -> setting.rvMsgTimeTo = us.`val`
                ALLOW_VOICE -> setting.isAllowVoice = us.toBooleanValue()
                ALLOW_VIBRA -> setting.isAllowVibra = us.toBooleanValue()
                ALLOW_NOTIFI -> setting.isAllowNotifi = us.toBooleanValue()
                ALL_DAY -> setting.isAllDay = us.toBooleanValue()
            }
        }
        return setting
    }

    @JvmStatic
    fun updateUserSettingCaches(settings: List<UserSetting>?): UserMsgSetting {
        val ds = AppDataCache.instance()
        val uid = ds.uid

        // Null or empty input only resets the cached message setting for the current uid; the
        // stored setting rows are left as they were.
        if (settings.isNullOrEmpty()) {
            val setting = UserMsgSetting()
            UserCache.saveUserMsgSetting(uid, setting)
            return setting
        }

        val dao = DBManager.instance().daoSession.userSettingDao
        // Kept so the previous rows can be written back if inserting the new ones throws.
        val oriSettings = dao.loadAll()
        dao.deleteAll()

        return try {
            dao.insertInTx(settings)
            val userSetting = userSettingsToMsgSetting(settings)
            UserCache.saveUserMsgSetting(uid, userSetting)
            userSetting
        } catch (e: Exception) {
            // With nothing to restore, a default setting is returned but not saved to UserCache.
            if (oriSettings.isNullOrEmpty()) {
                UserMsgSetting()
            } else {
                dao.insertInTx(oriSettings)
                val userSetting = userSettingsToMsgSetting(oriSettings)
                UserCache.saveUserMsgSetting(uid, userSetting)
                userSetting
            }
        }
    }

    @JvmStatic
    fun createUserSetting(key: String, value: String?): UserSetting {
        val us = UserSetting()
        us.key = key
        us.`val` = value
        return us
    }

    @JvmStatic
    fun createUserSetting(id: Long, key: String, value: String?): UserSetting {
        val us = createUserSetting(key, value)
        us.settingID = id
        return us
    }

    @JvmStatic
    fun insertOrReplaceUserSetting(setting: UserSetting) {
        // Settings without a positive settingID are silently dropped, so a result of the
        // two-argument createUserSetting needs an ID first.
        if (setting.settingID <= 0) return
        DBManager.instance().daoSession.userSettingDao.insertOrReplace(setting)
    }

    @JvmStatic
    fun getUserMsgSettingCache(): UserMsgSetting? {
        val ds = AppDataCache.instance()
        val uid = ds.uid
        // The per-user cache is tried first; the fallback reads every stored setting row, not
        // filtered by uid, and is not written back to the cache. Null when both are empty.
        val setting = UserCache.loadUserMsgSetting(uid)
        if (setting != null) return setting

        val list = DBManager.instance().daoSession.userSettingDao.loadAll()
        if (list != null && list.size > 0) {
            return userSettingsToMsgSetting(list)
        }
        return null
    }

    @JvmStatic
    fun getUserSettingCache(key: String): UserSetting? {
        val list = DBManager.instance().daoSession.userSettingDao
                .queryBuilder().where(UserSettingDao.Properties.Key.eq(key))
                .limit(1).list()

        return if (list.isNullOrEmpty()) null else list[0]
    }

    @JvmStatic
    fun getUserSettingCache(key: String, defString: String?): UserSetting {
        // The fallback setting is built in memory only and is not stored.
        return getUserSettingCache(key) ?: createUserSetting(key, defString)
    }
    //---------------------end user settings

    //-------------------friends
    @JvmStatic
    fun updateUserFriendCaches(friends: List<UserFriend>?) {
        val dao = DBManager.instance().daoSession.userFriendDao
        // Replaces the whole friend table; null or empty input leaves it empty.
        dao.deleteAll()
        if (friends.isNullOrEmpty()) return

        dao.insertInTx(friends)
    }
    //---------------end friends

    //-------------user address----------
    @JvmStatic
    fun getUserAddressCaches(): MutableList<UserAddress> {
        return DBManager.instance().daoSession.userAddressDao.loadAll()
    }

    @JvmStatic
    fun updateUserAddressCaches(addrs: List<UserAddress>?) {
        val dao = DBManager.instance().daoSession.userAddressDao
        dao.deleteAll()
        if (addrs.isNullOrEmpty()) return

        dao.insertInTx(addrs)
    }

    @JvmStatic
    fun deleteUserAddress(addr: UserAddress) {
        DBManager.instance().daoSession.userAddressDao.delete(addr)
    }

    @JvmStatic
    fun insertOrReplaceUserAddress(vararg addrs: UserAddress) {
        // All given addresses are upserted in one transaction.
        DBManager.instance().daoSession.userAddressDao.insertOrReplaceInTx(*addrs)
    }

    @JvmStatic
    fun updateUserAddress(data: UserAddress) {
        // greenDAO update matches the row by primary key.
        DBManager.instance().daoSession.userAddressDao.update(data)
    }
    //-------------end user address------
}
