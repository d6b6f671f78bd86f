/*
 * Shows a chat row's send status through three optional widgets: a progress bar, a percent label
 * and a resend icon. setupStatusView stores the message, then picks one of four private methods by
 * its status. Each method sets the visibility of all three widgets. Any widget may be missing from
 * the layout, so every access is null-safe.
 */
package ucux.mdl.chat.ui

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.im.R

class ChatRowStatusDelegate(val itemView : View) {

    val mStatusProgress = itemView.findViewById(R.id.chat_message_widget_id_status_progress) as ProgressBar?

    val mStatusPercent = itemView.findViewById(R.id.chat_message_widget_id_status_progress_percent) as TextView?

    val mStatusFailed = itemView.findViewById(R.id.chat_message_widget_id_status_resend) as ImageView?

    private var mData : ChatMessage? = null

    init {
        // The listener is attached once, when the delegate is built, and stays for every message
        // later bound to this row.
        mStatusFailed?.setOnClickListener { view -> onStatusFailedClick(view) }
    }

    fun setupStatusView(message: ChatMessage){

        // The message must be stored before the dispatch, because onMessageInProgress reads its
        // progress from mData.
        mData = message

        // Any status other than these three falls to onMessageCreate, which shows only the spinner
        // and no percent.
        when(message.status){

            ChatMessage.Status.SUCCESS -> onMessageSuccess()

            ChatMessage.Status.FAIL -> onMessageError()

            ChatMessage.Status.INPROGRESS -> onMessageInProgress()

            else -> onMessageCreate()
        }
    }

    private fun onMessageCreate(){
        mStatusProgress?.visibility = View.VISIBLE
        // INVISIBLE keeps each widget's space in the layout, so the row keeps its width as the
        // status changes.
        mStatusFailed?.visibility = View.INVISIBLE
        mStatusPercent?.visibility = View.INVISIBLE
    }

    private fun onMessageSuccess(){
        mStatusProgress?.visibility = View.INVISIBLE
        mStatusPercent?.visibility = View.INVISIBLE
        mStatusFailed?.visibility = View.INVISIBLE
    }

    private fun onMessageError(){
        mStatusProgress?.visibility = View.INVISIBLE
        mStatusPercent?.visibility = View.INVISIBLE
        mStatusFailed?.visibility = View.VISIBLE
    }

    private fun onMessageInProgress(){
        mStatusProgress?.visibility = View.VISIBLE

        mStatusPercent?.apply {
            visibility = View.VISIBLE
            // A progress of 45 shows "45%". A null message or a null progress shows "0%".
            text = "${mData?.progress ?: 0}%"
        }

        mStatusFailed?.visibility = View.INVISIBLE
    }

    private fun onStatusFailedClick(view : View){

        val tag = view.context
    }


}
