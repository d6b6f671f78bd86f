/*
 * Keeps crash and push logs in per-type folders under the app's external files directory, with one
 * yyyyMMdd subfolder per day, and gathers recent ones for upload. Each crash gets a new file named
 * by time of day, while all push entries of a day are appended to one shared file. Upload
 * selection uses a reference time: the later of a day window and the last upload time, which is
 * stored per user by setUserLastUploadLogTime. getLogFilesForUpload collects crash and push files
 * as labelled wrappers, and uploadLogFiles sends them one by one, returning one AppLogFile per
 * input.
 */
package ucux.core.content.file

import andme.core.AMCore

import android.content.Context
import android.os.Environment

import androidx.annotation.StringDef

import halo.android.content.PigStorage

import java.io.BufferedWriter
import java.io.File
import java.io.FileFilter
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Calendar
import java.util.Date

import kotlin.annotation.AnnotationRetention
import kotlin.collections.emptyList

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList

import pritaria.util.format

import ucux.common.bean.AppLogFile
import ucux.core.api.biz.AttachBiz
import ucux.core.app.CoreApp
import ucux.core.app.data.UserConfig
import ucux.core.content.net.base.ApiResult
import ucux.entity.base.AttachmentApi
import ucux.enums.AttachmentType
import ucux.enums.Scence

object LogManager {
    private const val LAST_UPLOAD_LOG_TIME = "last_upload_log_time"

    const val LOG_CRASH = "log_crash"
    const val LOG_PUSH = "log_push"

    @StringDef(LOG_CRASH, LOG_PUSH)
    @Retention(AnnotationRetention.SOURCE)
    annotation class LogType

    /**
     * Resolved on every access, so CoreApp must already be initialised before any method here
     * touches storage.
     */
    private val ctx: Context get() = CoreApp.instance()

    fun getLogDirectory(@LogType type: String): File {
        // getExternalFilesDir yields null when external storage is unavailable. Both that case and
        // a failed PigStorage check throw FileNotFoundException, which is an IOException, so the
        // @Throws declarations of the creators cover it.
        val f = ctx.getExternalFilesDir(type) ?: throw FileNotFoundException("存储设备当前不可用")
        if (!f.exists()) {
            f.mkdirs()
        }
        if (!PigStorage.isStorageStateAvailable(f)) {
            throw FileNotFoundException("存储设备当前状态不可用")
        }
        return f
    }

    /**
     * Grouping files by calendar day lets getRecentLogFilesByDay probe one folder per day instead
     * of scanning the whole tree.
     */
    private fun getLogSubDirName(date: Date): String {
        return date.format("yyyyMMdd")
    }

    @JvmStatic
    @Throws(IOException::class)
    fun createCrashLogFile(): File {
        val dir = getLogDirectory(LOG_CRASH)
        val now = Date()
        val subDir = getLogSubDirName(now)
        // For example, a crash at 14:05:09.123 lands in that day's folder as 140509123.log.
        val name =
            subDir + File.separator + now.format("HHmmssSSS") + ".log"
        val f = File(dir, name)
        PigStorage.makeSureFileValidation(f, true)
        return f
    }

    /**
     * Get or create push log file
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getOrCreatePushLogFile(): File {
        val dir = getLogDirectory(LOG_PUSH)
        val now = Date()
        val subDir = getLogSubDirName(now)
        val name =
            subDir + File.separator + now.format("yyyyMMdd") + ".log"
        val f = File(dir, name)
        PigStorage.makeSureFileValidation(f, false)
        return f
    }

    @JvmStatic
    @Throws(Exception::class)
    fun logPushContent(extraTag: String?, content: String) {
        val file = getOrCreatePushLogFile()
        var writer: BufferedWriter? = null
        try {
            // Append mode keeps earlier entries. Each entry starts on a new line, and the tag,
            // when present, is written directly before the content with no separator.
            writer = BufferedWriter(
                OutputStreamWriter(
                    FileOutputStream(file, true),
                    "UTF-8"
                )
            )
            writer.newLine()
            if (!extraTag.isNullOrEmpty()) {
                writer.write(extraTag)
            }
            writer.write(content)
            writer.newLine()
            writer.flush()
        } finally {
            // Closing in finally releases the file even when a write fails. The exception still
            // reaches the caller.
            writer?.close()
        }
    }

    /**
     * Read from the current user's preferences file, so the value is per user. It is 0 when
     * nothing was ever recorded, which leaves the day window in control.
     */
    private val userLastUploadLogTime: Long
        get() {
            val pref = CoreApp.instance()
                .getSharedPreferences(UserConfig.getCurrentUserPreferencesFileName(), Context.MODE_PRIVATE)
            return pref.getLong(LAST_UPLOAD_LOG_TIME, 0)
        }

    @JvmStatic
    fun setUserLastUploadLogTime() {
        val pref = CoreApp.instance()
            .getSharedPreferences(UserConfig.getCurrentUserPreferencesFileName(), Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.putLong(LAST_UPLOAD_LOG_TIME, System.currentTimeMillis())
        edit.apply()
    }

    /**
     * 计算上次上传日志的参照时间
     * max(userLastUploadLogTime, currentTime-24hours*day)
     * @param day 几天内
     * @return 用作文件过滤标准，只保留修改时间晚于该值的文件
     */
    @JvmStatic
    fun calculateReferenceTime(day: Int): Long {
        // With day = 3 the window start is now − 259,200,000 ms. If the last upload was one hour
        // ago, that later time wins, and only files modified after it qualify.
        return Math.max(System.currentTimeMillis() - day * 86400000L, userLastUploadLogTime)
    }

    /**
     * Get recent log files by day
     * @param logType type
     * @param day day
     * @return log files list
     */
    @JvmOverloads
    @JvmStatic
    fun getRecentLogFilesByDay(
        @LogType logType: String,
        day: Int = 3
    ): List<File> {
        val fromTime = calculateReferenceTime(day)
        val fileFilter =
            FileFilter { file -> file.lastModified() > fromTime }
        val result = mutableListOf<File>()
        val debuggable = AMCore.isDebuggable()
        try {
            val dir = getLogDirectory(logType)
            // A negative day skips scanning and returns an empty list. For day = 3, i runs from 0
            // to 3, so four folders are probed: today and the three previous days.
            if (day > -1) {
                //过滤最近天数之间的目录
                for (i in 0..day) {
                    val cdate = Calendar.getInstance()
                    cdate.add(Calendar.DATE, -i)
                    val date = cdate.time
                    val subDirName = getLogSubDirName(date)
                    val subDir = File(dir, subDirName)
                    if (!subDir.exists()) {
                        continue
                    }
                    val fileList = subDir.listFiles(fileFilter)
                    if (!fileList.isNullOrEmpty()) {
                        result.addAll(fileList)
                    }
                }
            }
        } catch (e: Throwable) {
            if (debuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
        return result
    }

    //环信日志上传

    @JvmStatic
    fun getHxRelateDirPath(appkey: String): String {
        // The path ends with a separator, so getHxLogFilesToUpload can append a day folder name
        // directly.
        return Environment.getExternalStorageDirectory().toString() +
            File.separator + "Android" + File.separator +
            "data" + File.separator + ctx.packageName +
            File.separator + appkey + File.separator +
            "log" + File.separator
    }

    @JvmStatic
    fun getHxLogFilesToUpload(dirPath: String): List<File> {
        val fromTime = calculateReferenceTime(3)
        val fromDay = Date(fromTime).format("yyyyMMdd")
        val result = ArrayList<File>(3)

        //当前时间
        val nowDate = Calendar.getInstance()
        //会话log当前时间名称
        var nowTime = nowDate.time.format("yyyyMMdd")

        // Fixed-width yyyyMMdd strings compare like dates. The loop walks back from today, one day
        // per pass, until it passes fromDay, checking for 000.html in each day's folder.
        while (nowTime.compareTo(fromDay) >= 0) {
            val filePath = dirPath + nowTime + File.separator + "000.html"
            // The calendar moves back before the existence check, but filePath was already built
            // from the current day.
            nowDate.add(Calendar.DATE, -1)
            nowTime = nowDate.time.format("yyyyMMdd")
            val file = File(filePath)
            if (file.exists()) {
                result.add(file)
            }
        }
        return result
    }

    class FileWrapper(val file: File, val extra: String?)

    fun getCrashLogFilesForUpload(): List<File> {
        return getRecentLogFilesByDay(LOG_CRASH)
    }

    fun getPushLogFilesForUpload(): List<File> {
        return getRecentLogFilesByDay(LOG_PUSH)
    }

    @JvmField
    var isLogUploading: Boolean = false

    suspend fun uploadAllLogFiles(scene: Scence): List<AppLogFile> {
        val all = getLogFilesForUpload()
        return uploadLogFiles(scene, all)
    }

    suspend fun uploadLogFiles(
        scene: Scence,
        files: List<FileWrapper>?,
        attachType: AttachmentType = AttachmentType.File,
        onItemSuccess: (suspend (wrapper: FileWrapper, result: ApiResult<AttachmentApi>) -> Unit)? = null
    ): List<AppLogFile> {
        // A null or empty list returns immediately without any upload.
        if (files.isNullOrEmpty()) {
            return emptyList()
        }
        // Flow map runs the uploads one after another. onItemSuccess receives every response, and
        // the url is null when the response carries no data, yet an entry is still produced.
        return flowOf(*files.toTypedArray()).map { log ->
            val resp = AttachBiz.upload(scene, log.file.name, log.file, attachType)
            onItemSuccess?.invoke(log, resp)
            AppLogFile(resp.data?.url, log.extra)
        }.toList()
    }
    /**
     * coroutineScope waits for both lookups, and the result lists crash logs before push logs.
     */
    suspend fun getLogFilesForUpload(): List<FileWrapper> = coroutineScope {

        val crashLogs = async {
            getCrashLogFilesForUpload().map {
                FileWrapper(it, "崩溃日志")
            }
        }
        val pushLogs = async {
            getPushLogFilesForUpload().map {
                FileWrapper(it, "推送日志")
            }
        }
        return@coroutineScope crashLogs.await() + pushLogs.await()
    }

}
