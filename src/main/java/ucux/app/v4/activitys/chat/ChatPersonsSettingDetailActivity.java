package ucux.app.v4.activitys.chat;

import ucux.app.activitys.GroupNumberSettingDetail;

/**
 * The settings of a chat, opened from the chat screen with its "PMSID"; they are the chat-session
 * settings that group chats use (name, mute, members, leave).
 */
public class ChatPersonsSettingDetailActivity extends GroupNumberSettingDetail {
}
