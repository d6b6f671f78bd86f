/*
 * Media module entry point, created by the lifecycle manager through its no-argument constructor.
 * It only acts on application start, setting up screen casting.
 */
package ucux.mdl.media

import android.app.Application
import android.content.Context
import android.net.Uri
import ucux.core.ModuleEntrance
import ucux.core.app.MdlLifeCycle
import ucux.mdl.media.post.screencast.ScreenCastManager

@ModuleEntrance
class MediaModule : MdlLifeCycle {
    private var mApp: Application? = null

    override fun onApplicationOnCreate(app: Application) {
        try {
            mApp = app
            // Failures here are caught and printed, so application start continues without screen
            // casting.
            ScreenCastManager.init(app)
        } catch (e: Exception) {
            e.printStackTrace()
            println("投屏SDK初始化失败，但是好像不影响使用")
        }
    }

    override fun onUserLogout() {
    }

    override fun shouldInterceptSchema(schema: Uri, ctx: Context): Boolean {
        // Never claims a schema.
        return false
    }
}
