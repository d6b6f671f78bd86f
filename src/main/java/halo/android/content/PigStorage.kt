/*
 * Resolves and creates the app's storage locations: cache subfolders under the root from AMCore's
 * storage component, download folders in app-specific storage, and the public DCIM and Downloads
 * folders. The cache and download getters create their folder on demand and throw
 * NoSuchFileException when mkdirs fails. createTempImageFile builds on the image cache getter.
 */
package halo.android.content

import andme.core.AMCore

import quateria.core.AndMe

import android.Manifest
import android.os.Build
import android.os.Environment

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.io.NoSuchFileException
import kotlin.jvm.JvmStatic

object PigStorage {
    /**
     * 判断文件存储是否可用
     * Android 5.0(SDK_INT:21) 以下，这个地方不用传，传了也没用
     */
    @JvmStatic
    fun isStorageStateAvailable(file: File): Boolean {
        // On API 21 or later this is true when the volume holding the given file is mounted.
        // Otherwise it is true when primary external storage is mounted, so below API 21 the file
        // argument has no effect.
        val available = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Environment.MEDIA_MOUNTED == Environment.getExternalStorageState(file))
                || Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

        return available
    }

    /**
     * 确认目录和文件存在，否则创建
     */
    @JvmStatic
    @Throws(IOException::class)
    fun makeSureFileValidation(file: File, recreateIfExists: Boolean = false) {
        // A file with no parent path skips directory creation. Otherwise missing parents are
        // created, and a false result from mkdirs raises NoSuchFileException.
        file.parentFile?.run {
            if (!this.exists()) {
                this.mkdirs() || throw NoSuchFileException(this, reason = "创建目录失败。")
            }
        }

        if (!file.exists()) {
            file.createNewFile()
        } else if (recreateIfExists) {
            // Deleting and then recreating leaves an empty file, so recreateIfExists discards any
            // existing content.
            file.delete()
            file.createNewFile()
        }
    }

    /**
     * 获取缓存根目录
     */
    @JvmStatic
    fun getCacheDirectory(): File {
        return AMCore.getStorageAM().cacheDirectory
    }

    /**
     * 获取视频缓存目录
     */
    @JvmStatic
    fun getVideoCacheDirectory(): File {
        // The image, audio and download getters below follow the same pattern: a fixed subfolder
        // name under the cache root, created if absent.
        val rootDirectory = getCacheDirectory()
        val videoDirectory = File(rootDirectory, "video")
        if (!videoDirectory.exists()) {
            videoDirectory.mkdirs() || throw NoSuchFileException(videoDirectory, reason = "创建视屏缓存目录失败")
        }
        return videoDirectory
    }

    @JvmStatic
    fun getImageCacheDirectory(): File {
        val rootDirectory = getCacheDirectory()
        val imageDirectory = File(rootDirectory, "image")
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs() || throw NoSuchFileException(imageDirectory, reason = "创建图片缓存目录失败")
        }
        return imageDirectory
    }

    /**
     * 获取语音缓存目录
     */
    @JvmStatic
    fun getAudioCacheDirectory(): File {
        val rootDirectory = getCacheDirectory()
        val audioDirectory = File(rootDirectory, "audio")
        if (!audioDirectory.exists()) {
            audioDirectory.mkdirs() || throw NoSuchFileException(audioDirectory, reason = "创建语音缓存目录失败")
        }
        return audioDirectory
    }

    @JvmStatic
    fun getDownloadCacheDirectory(): File {
        val rootDirectory = getCacheDirectory()
        val audioDirectory = File(rootDirectory, "download")
        if (!audioDirectory.exists()) {
            audioDirectory.mkdirs() || throw NoSuchFileException(audioDirectory, reason = "创建下载缓存目录失败")
        }
        return audioDirectory
    }

    @JvmStatic
    @Throws(Throwable::class)
    fun getInternalDownloadDirectory(): File {
        val externalDirectory = AndMe.getCtx().getExternalFilesDir(null)
        // 外部文件目录的上级目录不可用时，退回到内部文件目录
        externalDirectory?.parentFile?.let { parent ->
            val downloadDirectory = File(parent, "download")
            // This folder sits beside the external files directory, under the app's
            // external-storage root. The fallback below uses a capitalised name inside the
            // internal filesDir.
            if (!downloadDirectory.exists()) {
                downloadDirectory.mkdirs() || throw NoSuchFileException(downloadDirectory, reason = "创建下载目录失败")
            }
            return downloadDirectory
        }

        val parent = AndMe.getCtx().filesDir
        val downloadDirectory = File(parent, "Download")
        if (!downloadDirectory.exists()) {
            downloadDirectory.mkdirs() || throw NoSuchFileException(downloadDirectory, reason = "创建下载目录失败")
        }
        return downloadDirectory
    }

    @JvmStatic
    @Throws(Throwable::class)
    fun getApkDownloadDirectory(): File {
        // Public Downloads is returned only when primary storage is mounted and the permission
        // check passes. Otherwise getInternalDownloadDirectory supplies the folder.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                && AndMe.getAmPermission().isPermissionGranted(AndMe.getCtx(), Manifest.permission_group.STORAGE)) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        } else {
            getInternalDownloadDirectory()
        }
    }

    @JvmStatic
    fun getExternalImageDirectory(): File {
        val publicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val ctx = AndMe.getCtx()

        val appName = try {
            // labelRes is 0 when the label is not a string resource, and getString then throws;
            // the catch turns that into a null appName.
            val appLabel = ctx.packageManager.getPackageInfo(ctx.packageName, 0).applicationInfo.labelRes
            ctx.resources.getString(appLabel)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        var directory = publicDirectory
        // Without an app name the bare DCIM directory is returned. The result of mkdirs is not
        // checked here, so the path comes back even if creation fails.
        if (!appName.isNullOrEmpty()) {
            directory = File(publicDirectory, appName)
            if (!directory.exists()) {
                directory.mkdirs()
            }
        }
        return directory
    }

    @JvmStatic
    fun createTempImageFile(): File {
        val imageCacheDirectory = getImageCacheDirectory()
        // The 14-digit stamp has one-second resolution, so two calls within the same second share
        // a name. The delete below then makes the later call replace the earlier file.
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "$timeStamp.jpg"
        val imageFile = File(imageCacheDirectory, imageFileName)

        if (imageFile.exists()) {
            imageFile.delete()
        }

        imageFile.createNewFile()
        return imageFile
    }
}
