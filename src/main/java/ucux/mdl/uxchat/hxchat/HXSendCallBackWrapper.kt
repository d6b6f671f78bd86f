/*
 * Adapts the SDK's EMCallBack to ChatTransmission.OnMessageSendCallBack, passing each success,
 * progress and failure event on together with the ChatMessage the wrapper was built for.
 */
package ucux.mdl.uxchat.hxchat

import com.hyphenate.EMCallBack
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.transmission.ChatTransmission

/**
 * 消息发送回调包装类
 */
class HXSendCallBackWrapper(val message: ChatMessage,
                            val chatCallBack: ChatTransmission.OnMessageSendCallBack) : EMCallBack {

    override fun onSuccess() {
        chatCallBack.onMessageSendSuccess(message)
    }

    override fun onProgress(progress: Int, status: String?) {
        chatCallBack.onMessageSendLoading(message, progress, status)
    }

    override fun onError(code: Int, error: String?) {
        // The SDK's error code and text are folded into one RuntimeException message.
        chatCallBack.onMessageSendFailed(message, RuntimeException("code=$code msg=$error"))
    }

}
