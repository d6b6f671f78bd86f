/*
 * Declares the app-wide operations that CoreApp exposes through its funcDelegate property, such as
 * emoji rendering, URL and scheme handling, scanning, and building intents for browsers and
 * players.
 */
package ucux.core.app

import android.content.Context
import android.content.Intent
import android.text.Spannable
import androidx.appcompat.app.AppCompatActivity
import ucux.core.content.net.client.UserMemberSelectListener
import ucux.core.model.ScanEntity
import ucux.entity.content.ImageContent
import ucux.entity.content.WebPageContent
import ucux.entity.sws.common.SwsUserMember

/**
 * Interface for fulfill some special functions
 */
interface FuncDelegate {

    /**
     * The result may be null, so callers must handle a missing Spannable.
     */
    fun transferEmoji(context: Context, text: CharSequence?): Spannable?
    fun resolveUrl(ctx: Context, url: String?)

    fun processSchema(ctx: Context, schema: String)
    fun startPushExecutor()

    fun startDownloadApkActivity(ctx: Context, immediately: Boolean)
    fun alertException(ctx: Context, e: Throwable)

    fun scanImage(ctx: Context, entity: ScanEntity)
    /**
     * This overload accepts a null content; the ScanEntity form does not.
     */
    fun scanImage(ctx: Context, content: ImageContent?)

    /**
     * Unlike the other intent builders, this returns a nullable Intent, so callers must check it
     * before starting it.
     */
    fun newInnerBrowserIntent(ctx: Context, content: WebPageContent): Intent?
    fun newVideoPlayIntent(
        ctx: Context,
        localPath: String,
        remotePath: String,
        fileSize: Long, secret: String? = null
    ): Intent

    fun openFile(context: Context, path: String)

    fun newImageBrowserIntent(ctx: Context, data: ScanEntity): Intent

    fun showUserMemberSelect(context: AppCompatActivity, members: List<SwsUserMember>, listener: UserMemberSelectListener)
}
