/*
 * Source-only marker annotation whose time defaults to one day in milliseconds, 86,400,000.
 */
package ucux.core.api

@Retention(AnnotationRetention.SOURCE)
annotation class DailyTask(val time: Long = 3600 * 24 * 1000)
