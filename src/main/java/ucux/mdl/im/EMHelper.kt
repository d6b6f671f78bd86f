/*
 * A base class that starts the Hyphenate chat SDK once in the main process and routes connection
 * events to hooks that subclasses can override. init builds options from EMModel, initializes
 * EMClient, sets debug mode from the user's log setting, and then registers connectionListener
 * through initListeners. Subclasses override the four on-hooks to handle disconnects, login
 * conflicts and account removal.
 */
package ucux.mdl.im

import quateria.core.util.isMainProcess

import android.content.Context
import android.util.Log

import com.hyphenate.EMConnectionListener
import com.hyphenate.EMError
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions

import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache

abstract class EMHelper {

    /**
     * Set only by a successful init, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mCtx: Context
    private lateinit var mModel: EMModel

    private var isSdkInit: Boolean = false

    protected fun log(tag:String, content:String) {
        Log.d(tag, content)
    }

    protected fun log(content: String) {
        log(TAG, content)
    }

    /**
     * Returns true if the SDK was already set up or is set up now. In a non-main process it sets
     * nothing up and returns false, so a later call tries again. mModel must be assigned before
     * initEMOptions runs, because that method reads it.
     */
    fun init(ctx:Context):Boolean {
        var inited = false
        if (isSdkInit)
            inited = true
        else if (!ctx.isMainProcess()) {
            log("enter the service process!")
        } else {
            mCtx = ctx.applicationContext
            mModel = EMModel()
            EMClient.getInstance().init(ctx, initEMOptions(ctx))
            EMClient.getInstance().setDebugMode(UserCache.isLogEnable(AppDataCache.instance().uid))
            initListeners()
            isSdkInit = true
            inited = true
        }
        return inited
    }

    protected open fun initListeners() {
        // Removing the listener first keeps repeated calls from registering it twice.
        EMClient.getInstance().removeConnectionListener(connectionListener)
        EMClient.getInstance().addConnectionListener(connectionListener)
    }

    private fun initEMOptions(ctx:Context): EMOptions{
        log("create EM Options.")
        val options = EMOptions()
        options.acceptInvitationAlways = mModel.acceptInvitationAlways
        options.requireAck = mModel.requireReadAck
        options.requireDeliveryAck = mModel.requireDeliveryAck
        options.isUseFCM = mModel.isEnableFCM
        options.autoDownloadThumbnail = true
        options.allowChatroomOwnerLeave(mModel.isChatRoomOwnerLeaveAllowed)
        return options
    }

    protected val connectionListener = object : EMConnectionListener {
        // USER_REMOVED and USER_LOGIN_ANOTHER_DEVICE each get their own hook, and every other
        // error code goes to onConnectionDisconnected along with the code.
        override fun onDisconnected(error: Int) {
            if (error == EMError.USER_REMOVED) {
                onCurrentAccountRemoved()
            } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                onConnectionConflict()
            } else {
                onConnectionDisconnected(error)
            }
        }

        override fun onConnected() {
            onConnectionConnected()
        }
    }

    protected open fun onConnectionConflict() {

    }

    protected open fun onConnectionDisconnected(error:Int) {

    }

    protected open fun onConnectionConnected() {

    }

    protected open fun onCurrentAccountRemoved(){

    }

    companion object {
        const val TAG = "EMHelper"
    }
}
