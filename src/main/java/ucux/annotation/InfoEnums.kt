/*
 * Defines info levels 0 to 2, each with a Chinese label (_TEXT) and a notification-channel note
 * (_DESC) that belong with the code above them.
 */
package ucux.annotation

/**
 * Info等级默认为普通
 */
const val INFO_LEVEL_NORMAL: Int = 0
const val INFO_LEVEL_NORMAL_TEXT: String = "普通"
const val INFO_LEVEL_NORMAL_DESC: String = "(系统默认通知)"
/**
 * Info重要等级，短信通知
 */
const val INFO_LEVEL_IMPORTANT: Int = 1
const val INFO_LEVEL_IMPORTANT_TEXT: String = "重要"
const val INFO_LEVEL_IMPORTANT_DESC: String = "(短信通知)"
/**
 * Info紧急等级，电话通知
 */
const val INFO_LEVEL_URGENT: Int = 2
const val INFO_LEVEL_URGENT_TEXT: String = "紧急"
const val INFO_LEVEL_URGENT_DESC: String = "(电话通知)"
