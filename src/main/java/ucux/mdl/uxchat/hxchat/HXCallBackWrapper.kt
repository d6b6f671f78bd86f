/*
 * Adapts a ChatCallBack to Hyphenate's EMCallBack by forwarding success, progress and error calls
 * with their arguments unchanged.
 */
package ucux.mdl.uxchat.hxchat

import com.hyphenate.EMCallBack
import ucux.mdl.chat.ChatCallBack

class HXCallBackWrapper(val chatCallBack: ChatCallBack) : EMCallBack {

    override fun onSuccess() {
        chatCallBack.onSuccess()
    }

    override fun onProgress(progress: Int, status: String) {
        chatCallBack.onProgress(progress, status)
    }

    override fun onError(code: Int, error: String) {
        chatCallBack.onError(code, error)
    }

}
