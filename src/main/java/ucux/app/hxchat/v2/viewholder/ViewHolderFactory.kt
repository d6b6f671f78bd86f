/*
 * Builds chat row view holders by inflating a layout chosen by message type and direction, then
 * wrapping it in the holder class for that type. Each type has a Context overload that fetches the
 * system LayoutInflater and forwards to the LayoutInflater overload, which does the inflation.
 * Receive and send layouts of one type produce the same holder class, so direction is carried only
 * by the layout. @JvmStatic lets Java callers invoke the methods directly on ViewHolderFactory
 * without going through INSTANCE.
 */
package ucux.app.hxchat.v2.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import ucux.app.R

object ViewHolderFactory {
    /**
     * Returns the same holder as createRcvImageViewHolder, inflated from the received-image
     * layout.
     */
    @JvmStatic
    fun createUnknownTextViewHolder(inflater: LayoutInflater, parent: ViewGroup?): ImageMessageViewHolder {
        return createRcvImageViewHolder(inflater, parent)
    }

    @JvmStatic
    fun createRcvImageViewHolder(ctx: Context, parent: ViewGroup?): ImageMessageViewHolder {
        // The cast throws if the service lookup returns null, so ctx must be able to supply a
        // layout inflater.
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return createRcvImageViewHolder(inflater, parent)
    }

    @JvmStatic
    fun createRcvImageViewHolder(inflater: LayoutInflater, parent: ViewGroup?): ImageMessageViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself. The parent is
        // still passed so the layout's root LayoutParams are resolved against it; with a null
        // parent those root params are dropped.
        val view = inflater.inflate(R.layout.chat_message_item_view_image_rcv, parent, false)
        return ImageMessageViewHolder(view)
    }

    @JvmStatic
    fun createSendImageViewHolder(ctx: Context, parent: ViewGroup?): ImageMessageViewHolder {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return createSendImageViewHolder(inflater, parent)
    }

    @JvmStatic
    fun createSendImageViewHolder(inflater: LayoutInflater, parent: ViewGroup?): ImageMessageViewHolder {
        // Same inflation as the receive path; only the layout differs, giving the outgoing image
        // row.
        val view = inflater.inflate(R.layout.chat_message_item_view_image_send, parent, false)
        return ImageMessageViewHolder(view)
    }


    /**
     * Voice pair: the Context overload resolves the inflater, then delegates exactly like the
     * image methods.
     */
    @JvmStatic
    fun createRcvVoiceViewHolder(ctx: Context, parent: ViewGroup?): VoiceMessageViewHolder {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return createRcvVoiceViewHolder(inflater, parent)
    }

    @JvmStatic
    fun createRcvVoiceViewHolder(inflater: LayoutInflater, parent: ViewGroup?): VoiceMessageViewHolder {
        // Received voice layout, wrapped in VoiceMessageViewHolder.
        val view = inflater.inflate(R.layout.chat_message_item_view_voice_rcv, parent, false)
        return VoiceMessageViewHolder(view)
    }

    @JvmStatic
    fun createSendVoiceViewHolder(ctx: Context, parent: ViewGroup?): VoiceMessageViewHolder {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return createSendVoiceViewHolder(inflater, parent)
    }

    @JvmStatic
    fun createSendVoiceViewHolder(inflater: LayoutInflater, parent: ViewGroup?): VoiceMessageViewHolder {
        // Sent voice layout; it uses the same holder class as the receive variant.
        val view = inflater.inflate(R.layout.chat_message_item_view_voice_send, parent, false)
        return VoiceMessageViewHolder(view)
    }


    /**
     * The file pair follows the same Context-to-inflater delegation.
     */
    @JvmStatic
    fun createRcvFileViewHolder(ctx: Context, parent: ViewGroup?): FileMessageViewHolder {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return createRcvFileViewHolder(inflater, parent)
    }

    @JvmStatic
    fun createRcvFileViewHolder(inflater: LayoutInflater, parent: ViewGroup?): FileMessageViewHolder {
        val view = inflater.inflate(R.layout.chat_message_item_view_file_rcv, parent, false)
        return FileMessageViewHolder(view)
    }

    @JvmStatic
    fun createSendFileViewHolder(ctx: Context, parent: ViewGroup?): FileMessageViewHolder {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return createSendFileViewHolder(inflater, parent)
    }

    @JvmStatic
    fun createSendFileViewHolder(inflater: LayoutInflater, parent: ViewGroup?): FileMessageViewHolder {
        // Outgoing file layout, still wrapped in a FileMessageViewHolder.
        val view = inflater.inflate(R.layout.chat_message_item_view_file_send, parent, false)
        return FileMessageViewHolder(view)
    }


    /**
     * The video pair uses the same delegation pattern.
     */
    @JvmStatic
    fun createRcvVideoViewHolder(ctx: Context, parent: ViewGroup?): VideoMessageViewHolder {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return createRcvVideoViewHolder(inflater, parent)
    }

    @JvmStatic
    fun createRcvVideoViewHolder(inflater: LayoutInflater, parent: ViewGroup?): VideoMessageViewHolder {
        val view = inflater.inflate(R.layout.chat_message_item_view_video_rcv, parent, false)
        return VideoMessageViewHolder(view)
    }

    @JvmStatic
    fun createSendVideoViewHolder(ctx: Context, parent: ViewGroup?): VideoMessageViewHolder {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return createSendVideoViewHolder(inflater, parent)
    }

    @JvmStatic
    fun createSendVideoViewHolder(inflater: LayoutInflater, parent: ViewGroup?): VideoMessageViewHolder {
        // Outgoing video layout; the holder type matches the receive variant.
        val view = inflater.inflate(R.layout.chat_message_item_view_video_send, parent, false)
        return VideoMessageViewHolder(view)
    }
}
