/*
 * Message body that wraps a Hyphenate EMMessageBody as a ChatMessageBody.
 */
package ucux.mdl.chat.message.body

import com.hyphenate.chat.EMMessageBody

class ChatHXMessageBody(val content: EMMessageBody) : ChatMessageBody()
