@file:JvmName("DatesKm")

package pritaria.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/// UTC时间格式化字符串  （GMT） 1970/1/1日 0:0:0+时区（8）
const val FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
/// 中国时区时间格式化字符串 （CST） 1970/1/1日 0：0：0
const val FORMAT_ZH = "yyyy-MM-dd HH:mm:ss"
/// 格式化之星期
const val DATE_WEEK_FORMAT = "E"
/// 一小时的毫秒数
const val TIME_ONE_HOUR = 3600000L
/// 一天的毫秒数
const val TIME_ONE_DAY = 86400000L
/// 十分钟——毫秒
const val TIME_TEN_MINUTE = 600000L
/// UTC格式化器
val utcFormat: SimpleDateFormat by lazy {
    // This single formatter is shared by every caller. SimpleDateFormat is not synchronized, so
    // threads using it at the same time must coordinate.
    SimpleDateFormat(FORMAT_UTC, Locale.getDefault())
}
/// 本地时区时间格式化器
val zhFormat: SimpleDateFormat by lazy {
    SimpleDateFormat(FORMAT_ZH, Locale.getDefault())
}
/// “今天”的友好描叙字符串
var FRIENDLY_TODAY = "今天"
/// “昨天”的友好描叙字符串
var FRIENDLY_YESTERDAY = "昨天"
/// “前天”的友好描叙字符串
var FRIENDLY_BEFORE_YESTERDAY = "前天"
/// “刚刚”的友好描叙字符串
var FRIENDLY_JUST_NOW = "刚刚"
/**
 * <p>获取未指定日期</p>
 */
val MIN_DATE: Date =
    GregorianCalendar(1, 1, 1).time
/**
 * <p>取得UTC时间</p>
 *
 * @return T UTC时间
 */
fun UTCDate() :Date{
// 1、取得本地时间：
    val cal = Calendar.getInstance()
// 2、取得时间偏移量：
    val zoneOffset = cal.get(Calendar.ZONE_OFFSET)
// 3、取得夏令时差：
    val dstOffset = cal.get(Calendar.DST_OFFSET)
// 4、从本地时间里扣除这些差量，即可以取得UTC时间：
    cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset))
    // This shifts the current instant back by the local offset, e.g. UTC+8 subtracts 28 800 000
    // ms.
    return cal.time
}

/**
 * <p>得到UTC时间，类型为字符串，格式为"yyyy-MM-dd'T'HH:mm:ss.SSSZ"</p>
 *
 * @return String 返回UTC时间
 */
val Date.utc :String
    get() = utcFormat.format(this)

/**
 * <p>得到本地时区时间，类型为字符串，格式为"yyyy-MM-dd HH:mm:ss"</p>
 *
 * @return String 返回本地时区
 */
val Date.zh :String
    get() = zhFormat.format(this)

/**
 * <p>转UTC时间</p>
 *
 * @return T UTC时间
 */
fun Date.toUTCDate() :Date{
// 1、取得本地时间：
        val cal = Calendar.getInstance()
// 2、取得时间偏移量：
        val zoneOffset = cal.get(Calendar.ZONE_OFFSET)
// 3、取得夏令时差：
        val dstOffset = cal.get(Calendar.DST_OFFSET)
        // The offsets were read before this date was set, so they are the offsets in force now,
        // not on this date.
        cal.time = this
// 4、从本地时间里扣除这些差量，即可以取得UTC时间：
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset))
        return cal.time
}

/**
 * <p>转为本地时区时间（+）</p>
 *
 * @return T 本地时区时间
 */
fun Date.toLocalDate(): Date{
// 1、取得本地时间：
        val cal = Calendar.getInstance()
// 2、取得时间偏移量：
        val zoneOffset = cal.get(Calendar.ZONE_OFFSET)
// 3、取得夏令时差：
        val dstOffset = cal.get(Calendar.DST_OFFSET)
        // As in toUTCDate, the offsets are today's, not this date's.
        cal.time = this
// 4、加上这些差量，即可以取得本地时区时间：
        cal.add(Calendar.MILLISECOND, zoneOffset + dstOffset)
        return cal.time
}

/**
 * <p>将日期对象转为字符串</p>
 * <b>null</b> 返回‘’
 *
 * @param pattern 日期格式化模式
 * @return String 日期的字符串表示
 */
fun Date?.format(pattern: String): String {
    if (this == null) {
        return ""
    }
    // This uses the default locale, so week names follow it.
    val simpleDateFormat = SimpleDateFormat(pattern)
    return simpleDateFormat.format(this)
}

/**
 * 返回日期星期
 *
 * @return String 按默认语言环境格式化的星期
 */
val Date.week: String
    get() = this.format(DATE_WEEK_FORMAT)


/**
 * 获取一个友好显示时间
 * -  “刚刚” 同一时辰（10分钟），
 * -  "前天 HH:mm" 前天
 * -  "昨天 HH:mm" 昨天
 * -  "今天 HH:mm" 今天
 * -  "MM-dd HH:mm:ss" 同年
 * -  "yyyy-MM-dd HH:mm:ss" 非同年
 *
 * @return String 友好时间格式
 */
fun Date?.friendlyString(): String {
    // A null date, or one before MIN_DATE, gives "-".
    if (this == null || this.before(MIN_DATE))
        return "-"
    val nowCal = Calendar.getInstance()
    nowCal.time = Date()

    val userCal = Calendar.getInstance()
    userCal.time = this

    // Taking the absolute value makes dates up to ten minutes in the future also count as just
    // now.
    val timeInterval = Math.abs(nowCal.timeInMillis - userCal.timeInMillis)

    if (timeInterval < TIME_TEN_MINUTE) {
        return FRIENDLY_JUST_NOW
    }
    val isSameYear = nowCal.get(Calendar.YEAR) == userCal.get(Calendar.YEAR)
    val day = if (isSameYear) {
        // In the same year this counts calendar days, so 23:59 yesterday is 1. A future date gives
        // a negative number and falls to the full format.
        nowCal.get(Calendar.DAY_OF_YEAR) - userCal.get(Calendar.DAY_OF_YEAR)
    } else {
        val deltaDay = if (nowCal.get(Calendar.YEAR) - userCal.get(Calendar.YEAR) == 1)
            userCal.getActualMaximum(Calendar.DAY_OF_YEAR) - userCal.get(Calendar.DAY_OF_YEAR) + nowCal.get(Calendar.DAY_OF_YEAR)
        else -1
        // Across years this counts calendar days when the date is in the previous year, so 23:59
        // on the last day is 1. Otherwise it is -1 and falls to the full format.
        deltaDay
    }


    return when (day) {
        0 -> "$FRIENDLY_TODAY ${this.format("HH:mm")}"
        1 -> "$FRIENDLY_YESTERDAY ${this.format("HH:mm")}"
        2 -> "$FRIENDLY_BEFORE_YESTERDAY ${this.format("HH:mm")}"
        else -> if (isSameYear) this.format("MM-dd HH:mm:ss") else this.format("yyyy-MM-dd HH:mm:ss")
    }
}
