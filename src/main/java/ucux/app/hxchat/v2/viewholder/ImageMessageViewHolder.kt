/*
 * Image row holder built by ViewHolderFactory; binding is inherited unchanged.
 */
package ucux.app.hxchat.v2.viewholder

import android.view.View

class ImageMessageViewHolder internal constructor(itemView: View)
: ChatMessageViewHolder(itemView) {

}
