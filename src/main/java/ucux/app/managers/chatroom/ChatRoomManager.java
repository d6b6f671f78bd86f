/*
 * Keeps one registry of joined chat rooms and routes SDK events to them. Joining wraps the
 * caller's listener in a ChatRoomWrapper and asks the SDK to join. Once the local room and its
 * conversation are available, it notifies the listener and stores the wrapper under the room id.
 * Incoming messages go to the wrapper for their target room. Entries are dropped on explicit exit,
 * room destruction or removal of the current user. The single instance registers its SDK change
 * listener when first accessed.
 */
package ucux.app.managers.chatroom;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ucux.frame.delegate.IChatRoomManager;
import ucux.mdl.uxchat.hxchat.EMManager;

public class ChatRoomManager {
    final static String TAG = "ChatRoomManager";

    /**
     * Maps room id to wrapper. Only rooms whose join fully succeeded are present, and a second
     * join of the same id replaces the earlier wrapper.
     */
    Map<String, ChatRoomWrapper> mContextCaches=new HashMap<>();
    private final EMChatRoomChangeListener chatRoomChangeListener = new EMChatRoomChangeListener() {

        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {
            removeContext(roomId);
        }

        @Override
        public void onMemberJoined(String roomId, String participant) {

        }

        @Override
        public void onMemberExited(String roomId, String roomName, String participant) {

        }

        @Override
        public void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant) {
            // Removing another member leaves the cache alone; only the current user's own removal
            // drops the room.
            if (mContextCaches.containsKey(roomId)) {
                //判断当前用户是否是被移除人
                if (EMClient.getInstance().getCurrentUser().equals(participant)) {
                    removeContext(roomId);
                }
            }
        }

        @Override
        public void onMuteListAdded(String chatRoomId, List<String> mutes, long expireTime) {

        }

        @Override
        public void onMuteListRemoved(String chatRoomId, List<String> mutes) {

        }

        @Override
        public void onWhiteListAdded(String chatRoomId, List<String> whitelist) {

        }

        @Override
        public void onWhiteListRemoved(String chatRoomId, List<String> whitelist) {

        }

        @Override
        public void onAllMemberMuteStateChanged(String chatRoomId, boolean isAllMuted) {

        }

        @Override
        public void onAdminAdded(String chatRoomId, String admin) {

        }

        @Override
        public void onAdminRemoved(String chatRoomId, String admin) {

        }

        @Override
        public void onOwnerChanged(String chatRoomId, String newOwner, String oldOwner) {

        }

        @Override
        public void onAnnouncementChanged(String chatRoomId, String announcement) {

        }
    };

    /**
     * Runs once through the holder class, so the change listener is added a single time.
     */
    private ChatRoomManager() {
        EMManager.getChatRoomManager().addChatRoomChangeListener(chatRoomChangeListener);
    }

    private static final class Holder {
        static final ChatRoomManager _instance = new ChatRoomManager();
    }

    public static ChatRoomManager instance() {
        return Holder._instance;
    }

    private void addContext(ChatRoomWrapper listener) {
        mContextCaches.put(listener.getChatRoomId(), listener);
    }

    /**
     * 移除缓存中的聊天室
     */
    private void removeContext(String chatRoomID) {
        if (mContextCaches.containsKey(chatRoomID)) {
            mContextCaches.remove(chatRoomID);
        }
    }

    /**
     * 退出聊天室
     */
    public void exitChatRoom(String chatRoomID) {
        // The cache entry goes first, so messages for this room stop being routed before the SDK
        // leave call.
        removeContext(chatRoomID);
        EMManager.getChatRoomManager().leaveChatRoom(chatRoomID);
    }

    public void joinChatRoom(final IChatRoomManager listener) {
        // Fails synchronously, without calling the SDK, when the chat connection is down.
        if (!EMManager.isConnected()) {
            listener.chatRoomJoinFailed("Chat is not connected");
            return;
        }

        final ChatRoomWrapper context = new ChatRoomWrapper(listener);
        EMManager.getChatRoomManager().joinChatRoom(context.getChatRoomId(), new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom emGroup) {
                EMChatRoom localRoom = EMManager.getChatRoomManager().getChatRoom(context.getChatRoomId());
                // Loads stored conversations before asking for the room's conversation. The true
                // argument lets the SDK create that conversation if it is absent.
                EMManager.getChatManager().loadAllConversations();
                if (localRoom != null) {
                    EMConversation conversation =EMManager.getChatManager().getConversation(context.getChatRoomId(), EMConversation.EMConversationType.ChatRoom, true);
                    if (conversation != null) {
                        // The wrapper is cached only after the listener's success callback
                        // returns, so routing to this room starts after that.
                        context.chatRoomJoinSuccess(localRoom, conversation);
                        addContext(context);
                    } else {
                        listener.chatRoomJoinFailed("加载聊天会话失败.");
                    }
                } else {
                    listener.chatRoomJoinFailed("聊天室数据错误.");
                }
            }

            @Override
            public void onError(int i, String s) {
                // Logs the SDK error code and passes only the message text on.
                Log.d(TAG, i + "加入聊天室失败:" + s);
                listener.chatRoomJoinFailed(s);
            }
        });
    }

    public void onReceiveNewMessage(EMMessage txtMsg) {
        // A chat-room message's recipient is its room id, which is the cache key. Messages for
        // unknown rooms are dropped, and a failed conversion is delivered as null.
        String roomID = txtMsg.getTo();
        if (TextUtils.isEmpty(roomID))
            return;
        if (!mContextCaches.containsKey(roomID))
            return;
        ChatRoomWrapper context = mContextCaches.get(roomID);
        context.chatRoomReceiveMessage(ChatMessageManager.toRealMessage(context.getContext(), txtMsg));
    }
}
