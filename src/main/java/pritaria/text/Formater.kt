/*
 * Turns raw numbers into display strings: a byte count into a B, KB, MB or GB label, and a count
 * of seconds into a clock-style duration. Both functions are stateless and exposed as static
 * methods for Java callers.
 */
package pritaria.text

import kotlin.jvm.JvmStatic

object Formater{
    object Number{
        /*
        * 格式化字符串存储大小函数
        * param pSize存储空间大小
        * return 格式化后的字符串
        */
        @JvmStatic
        fun formatDataSize(pSize: Long): String {
            // The pattern always keeps two decimals, so 1536 bytes gives 1536 / 1024 = 1.5,
            // formatted as 1.50KB.
            val df = java.text.DecimalFormat("###.00")
            var dataSize = ""
            when {
                // Negative sizes return a dash; the thresholds below are 1024, 1024² and 1024³.
                pSize < 0 -> {
                    dataSize = "-"
                }
                pSize < 1024 -> //B
                    dataSize = java.lang.Long.toString(pSize) + "B"
                pSize < 1048576 -> //KB
                    dataSize = df.format((pSize / 1024.0f).toDouble()) + "KB"
                pSize < 1073741824 -> //MB
                    dataSize = df.format((pSize / 1024.0f / 1024.0f).toDouble()) + "MB"
                else ->                 //GB
                    dataSize = df.format((pSize / 1024.0f / 1024.0f / 1024.0f).toDouble()) + "GB"
            }
            return dataSize
        }


        /*
       * 格式化时间（输入秒）
       * 不足10分,格式:09:00
       * 不足60分,格式:09:00
       * 大于60分,格式:01:09:33
       * @param time 秒为单位
       * @return 格式化时间
       */
        @JvmStatic
        fun formatTimeAsHMS(time: Int): String {
            var formatTime: String
            val minute = time / 60
            val second = time % 60
            // Hours appear only from 3600 seconds up: 3753 gives minute 62 and second 33, then 1 h
            // 2 m, so 01:02:33.
            if (minute >= 60) {
                val h = minute / 60
                val m = minute % 60
                formatTime = java.lang.String.format("%02d:%02d:%02d", h, m, second)
            } else {
                formatTime = java.lang.String.format("%02d:%02d", minute, second)
            }
            return formatTime
        }
    }
}
