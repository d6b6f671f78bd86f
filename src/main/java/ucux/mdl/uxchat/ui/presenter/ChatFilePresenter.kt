/*
 * Static helpers that launch the download screen for a file body, check whether a path sits in
 * that screen's in-progress map, and open a local file only when it exists.
 */
package ucux.mdl.uxchat.ui.presenter

import android.content.Context

import com.hyphenate.chat.EMNormalFileMessageBody

import halo.android.pig.content.PigIntent

import java.io.File

import ucux.mdl.uxchat.ui.ui.HXChatNormalFileDownloadActivity

object ChatFilePresenter {

    @JvmStatic
    fun startDownloading(ctx: Context, content: EMNormalFileMessageBody){
        ctx.startActivity(HXChatNormalFileDownloadActivity.newIntent(ctx, content))
    }

    @JvmStatic
    fun isFileDownloading(filePath: String?): Boolean = !filePath.isNullOrEmpty()
            && HXChatNormalFileDownloadActivity.loadingHashMap.contains(filePath)

    @JvmStatic
    fun tryOpenFile(ctx: Context, filePath: String){
        val file = File(filePath)
        if (file.exists()){
            PigIntent.openFile(ctx, file)
        }
    }

}
