package andme.core

import android.os.Environment
import java.io.File

/** The application's storage folders. */
object AMStorage {

    /** The external cache folder when mounted, else the internal one. */
    @JvmStatic
    val cacheDirectory: File
        get() {
            val app = AMCore.mApp
            val ext = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
                app.externalCacheDir else null
            return ext ?: app.cacheDir
        }
}
