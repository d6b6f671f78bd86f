package ucux.mdl.uxchat.hxchat

import ucux.entity.session.pm.PMSessionResult
import ucux.mdl.chat.conversation.ChatConversation

/**
 * 聊天群类型的会话
 */
class HXGroupChatConversation(pmSession: PMSessionResult, toChatUserId: String, conversationType: ChatConversation.ChatConversationType) :
        HXConversation(pmSession, toChatUserId, conversationType) {

}
