/*
 * Shows a full-screen popup where the user records audio by pressing a button, then reports either
 * the recording or a cancel to a listener. showPopWin inflates the layout and sets the
 * ChatRecordingView's file extension and maximum length. The close button dismisses and cancels,
 * and a finished recording dismisses the popup and forwards path, name and length. The view is
 * kept in a field so onStop can pause it later.
 */
package ucux.app.managers.uri

import andme.core.AMCore
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import ucux.app.R
import ucux.app.views.chatrecording.ChatRecordingView

open class AudioRecorder(val ctx: Context) {

    companion object {
        const val DEFAULT_AUDIO_EXT = ".aac"
        /**
         * Passed unchanged to ChatRecordingView.audioMaxLength when the caller gives no other
         * value.
         */
        const val DEFAULT_AUDIO_MAX_LENGTH: Int = 60
    }

    /**
     * Set by each showPopWin call and replaced by the next one, so it holds only the latest
     * popup's view; null before the first call.
     */
    protected var mChatRecordingView: ChatRecordingView? = null

    /**
     * Java callers get overloads using the defaults; a null fileExt is also turned into
     * DEFAULT_AUDIO_EXT below.
     */
    @JvmOverloads
    fun showPopWin(anchor: View,
                   listener: OnAudioRecordResultListener,
                   fileExt: String? = DEFAULT_AUDIO_EXT,
                   maxLength: Int = DEFAULT_AUDIO_MAX_LENGTH) {
        val llPopup = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_h5_audio_record, null)
        val chatRecordingView = llPopup.findViewById(R.id.recordingStateView) as ChatRecordingView
        mChatRecordingView = chatRecordingView
        val btnPressToSpeak = llPopup.findViewById<View>(R.id.btn_press_to_speak)
        chatRecordingView.audioFileExt = fileExt ?: DEFAULT_AUDIO_EXT
        chatRecordingView.audioMaxLength = maxLength
        val sWidth = ctx.resources.displayMetrics.widthPixels
        val Height = ctx.resources.displayMetrics.heightPixels
        // Sized to the whole display in pixels and focusable, so it covers the screen and takes
        // touches.
        val popwin = PopupWindow(llPopup, sWidth, Height, true)
        popwin.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        popwin.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        llPopup.findViewById<View>(com.ucuxin.ucuxin.R.id.closeBtn).setOnClickListener {
            // The popup is dismissed before the listener is told, so the cancel handler runs with
            // the popup already gone.
            popwin.dismiss()
            listener.onAudioRecordCancel()
        }
        chatRecordingView.registerTargetView(btnPressToSpeak, object : ChatRecordingView.OnAudioRecordListener {

            override fun onAudioRecordResult(path: String, name: String, length: Int) {
                val ctx = this@AudioRecorder.ctx
                // Anything thrown by dismiss or the caller's listener goes to the UI exception
                // handler instead of escaping into the recording view.
                try {
                    popwin.dismiss()
                    listener.onAudioRecordResult(path, name, length)
                } catch (ex: Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(ctx, ex)
                }
            }

        })
        popwin.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }

    /**
     * Pauses only the most recent recording view, if any; the popup itself is not dismissed.
     */
    fun onStop() {
        mChatRecordingView?.onPause()
    }

    interface OnAudioRecordResultListener {

        fun onAudioRecordResult(path: String, name: String, length: Int)

        /**
         * Empty default, so implementers that ignore cancellation need override only
         * onAudioRecordResult.
         */
        fun onAudioRecordCancel() {

        }
    }

}
