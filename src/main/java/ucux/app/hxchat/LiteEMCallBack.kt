package ucux.app.hxchat

import com.hyphenate.EMCallBack

/**
 * Lite swap-in for [EMCallBack] when no other callback method callback from the implementing class.
 */
abstract class LiteEMCallBack : EMCallBack {

    /**
     * Left empty so subclasses only implement onSuccess and onError; progress updates are ignored.
     */
    override fun onProgress(progress: Int, status: String?) {

    }
}
