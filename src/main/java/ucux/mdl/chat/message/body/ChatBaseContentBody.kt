/*
 * Message body that wraps an app BaseContent payload as a ChatMessageBody.
 */
package ucux.mdl.chat.message.body

import ucux.entity.content.BaseContent

class ChatBaseContentBody(val content: BaseContent) : ChatMessageBody()
