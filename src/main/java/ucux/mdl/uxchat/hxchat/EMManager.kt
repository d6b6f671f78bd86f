/*
 * Exposes the Hyphenate EMClient singleton's managers, options and connection state as static
 * accessors. It also has helpers for bulk conversation deletion, connection listeners and startup
 * preloading. Each getter calls EMClient.getInstance() on every read instead of keeping a
 * reference. prepareForSplash checks login on the caller's thread and again on a pooled thread,
 * then loads groups before conversations. It reports any failure to the AMCore exception handler
 * instead of throwing.
 */
package ucux.mdl.uxchat.hxchat

import andme.core.AMCore
import com.hyphenate.EMConnectionListener
import com.hyphenate.chat.EMCallManager
import com.hyphenate.chat.EMChatManager
import com.hyphenate.chat.EMChatRoomManager
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMContactManager
import com.hyphenate.chat.EMGroupManager
import com.hyphenate.chat.EMOptions
import ucux.core.mgr.ThreadPoolManager

object EMManager {

    @JvmStatic
    val chatManager: EMChatManager
        get() = EMClient.getInstance().chatManager()

    @JvmStatic
    val groupManager: EMGroupManager
        get() = EMClient.getInstance().groupManager()

    @JvmStatic
    val callManager: EMCallManager
        get() = EMClient.getInstance().callManager()

    @JvmStatic
    val chatRoomManager: EMChatRoomManager
        get() = EMClient.getInstance().chatroomManager()

    @JvmStatic
    val contactManager: EMContactManager
        get() = EMClient.getInstance().contactManager()

    @JvmStatic
    val options: EMOptions
        get() = EMClient.getInstance().options

    @JvmStatic
    val isConnected: Boolean
        get() = EMClient.getInstance().isConnected

    @JvmOverloads
    @JvmStatic
    fun deleteAllConversation(deleteMsg: Boolean = true) {
        // Reads the property once, so the loop below reuses one manager reference instead of
        // re-querying the client per conversation.
        val chatManager = chatManager
        // Each conversation is deleted by its map key. deleteMsg defaults to true, and the flag is
        // passed unchanged to the SDK's delete call.
        chatManager.allConversations
                .forEach {
                    chatManager.deleteConversation(it.key, deleteMsg)
                }
    }

    @JvmStatic
    fun addConnectionListener(listener: EMConnectionListener) {
        EMClient.getInstance()
                .addConnectionListener(listener)
    }

    @JvmStatic
    fun removeConnectionListener(listener: EMConnectionListener) {
        EMClient.getInstance()
                .removeConnectionListener(listener)
    }


    @JvmStatic
    fun isLoggedIn(): Boolean {
        return EMClient.getInstance().isLoggedInBefore
    }

    @JvmStatic
    fun prepareForSplash() {
        if (!isLoggedIn()) {//only login user should do this
            return
        }

        // Loading runs off the calling thread. The login check is repeated inside because the
        // state can change before the pooled task starts.
        ThreadPoolManager.getInstance()
                .start {
                    // Read before the try, so the catch block can decide whether to print the
                    // stack trace.
                    val debuggable = AMCore.isDebuggable
                    try {
                        if (!isLoggedIn()) {//only login user should do this
                            return@start
                        }

                        groupManager.loadAllGroups()
                        chatManager.loadAllConversations()
                    }catch (e: Throwable) {
                        if (debuggable) {
                            e.printStackTrace()
                        }
                        // The app handler receives the error in every build; printing is only
                        // added when debuggable.
                        AMCore.exceptionHandlerAM.handleCatchException(e)
                    }
                }
    }

}
