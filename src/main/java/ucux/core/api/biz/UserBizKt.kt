/*
 * Extension helpers reading a UserSetting's string value as Boolean or Long.
 */
@file:JvmName("UserBizKt")

package ucux.core.api.biz

import ucux.entity.relation.user.UserSetting

@JvmOverloads
fun UserSetting.toBooleanValue(defVal: Boolean = false): Boolean {
    return try {
        // Only "true", in any case, gives true; null gives false.
        java.lang.Boolean.parseBoolean(`val`)
    } catch (e: Throwable) {
        defVal
    }
}

fun UserSetting.toLongValue(defVal: Long = 0L): Long {
    return `val`?.toLongOrNull() ?: defVal
}
