/*
 * Abstract subclass of ChatMessageViewHolder that declares no members of its own.
 */
package ucux.app.hxchat.v2.viewholder

import android.view.View

abstract class SendMessageViewHolder(itemView: View)
    : ChatMessageViewHolder(itemView) {


}
