/*
 * Connects one live-stream chat room to an ILiveChatRoomListener. join and exit go to the
 * ChatRoomManager singleton, and join passes this helper so the manager has the room id and these
 * IChatRoomManager callbacks. A successful join registers the helper as a room change listener
 * with EMManager. From then on, the room being destroyed or the current user being removed reaches
 * the listener as a negative error code. mIsEnableFlag is true after a join succeeds and false
 * after a failure, a destruction or a removal. Bullet-screen messages are built for mRoomId, and
 * their send status is relayed to the caller's IMessageListener.
 */
package ucux.app.managers.chatroom;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import ucux.frame.delegate.IChatRoomManager;
import ucux.frame.delegate.ILiveChatRoomListener;
import ucux.frame.delegate.ILiveChatRoomManager;
import ucux.frame.delegate.IMessageListener;
import ucux.impl.chat.IPM;
import ucux.mdl.uxchat.hxchat.EMManager;

/**
 * 聊天室助手
 */

public class LiveChatRoomHelper implements EMChatRoomChangeListener, IChatRoomManager, ILiveChatRoomManager {

    /**
     * Only the two chatRoomJoinSuccess overloads set this true; join failure, room destruction and
     * removal of the current user set it false.
     */
    boolean mIsEnableFlag = false;
    String mRoomId;

    /**
     * These negative codes go to onChatRoomJoinError so the listener can tell why the room stopped
     * working: -2 failed join, -3 removed, -4 destroyed.
     */
    public static final int ERROR_ROOM_JOIN_FAILED = -2;
    public static final int ERROR_ROOM_KICHED = -3;
    public static final int ERROR_ROOM_DESTROYED = -4;

    ILiveChatRoomListener mListener;

    public LiveChatRoomHelper(final String roomId, ILiveChatRoomListener listener) {
        this.mRoomId = roomId;
        this.mListener = listener;
    }

    @Override
    public void join() {
        // The helper passes itself because it implements IChatRoomManager, which gives the manager
        // getChatRoomId and the join and message callbacks below.
        ChatRoomManager.instance().joinChatRoom(this);
    }

    @Override
    public void exit() {
        ChatRoomManager.instance().exitChatRoom(mRoomId);
    }

    @Override
    public void sendDmMessage(final String content, final IMessageListener listener) {
        // mRoomId fills both arguments. If toEMMessage returns null, nothing is sent and listener
        // is never called back.
        EMMessage emMessage = ChatMessageManager.toEMMessage(mRoomId, mRoomId, content);
        if (emMessage != null) {
            // The callback is attached before sendMessage so that every status change reaches
            // listener. listener is used without a null check, so callers must pass one.
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    listener.onMessageSuccess();
                    Log.d("LiveController", "弹幕发送成功");
                }

                @Override
                public void onError(int code, String error) {
                    listener.onMessageError(code, error);
                    Log.d("LiveController", code + "弹幕发送失败:" + error);
                }

                @Override
                public void onProgress(int progress, String status) {
                    listener.onMessageProgress(progress, status);
                    Log.d("LiveController", "弹幕发送中:" + status);
                }
            });
            EMManager.getChatManager().sendMessage(emMessage);
        }
    }

    @Override
    public Context getContext() {
        // Returns null when no listener was given.
        return mListener != null ? mListener.getContext() : null;
    }

    // -----------------------------------------------------------------
    // region IChatRoomManager Delegate
    // -----------------------------------------------------------------

    @Override
    public String getChatRoomId() {
        return mRoomId;
    }

    @Override
    public void onChatRoomDestroyed(String roomId, String roomName) {
        // The SDK reports destruction for any room, so only this helper's room is handled. roomId
        // must be non-null.
        if (roomId.equals(mRoomId)) {
            mIsEnableFlag = false;
            if (mListener != null) {
                mListener.onChatRoomJoinError(ERROR_ROOM_DESTROYED, "聊天室已解散");
            }
        }
    }

    @Override
    public void chatRoomJoinFailed(String error) {
        // Any join failure disables the room and prefixes the SDK's error text.
        mIsEnableFlag = false;
        if (mListener != null) {
            mListener.onChatRoomJoinError(ERROR_ROOM_JOIN_FAILED, "加入聊天室失败:" + error);
        }
    }

    @Override
    public void chatRoomJoinSuccess() {
        mIsEnableFlag = true;
        EMManager.getChatRoomManager().addChatRoomChangeListener(this);
    }

    public void chatRoomJoinSuccess(EMChatRoom chatRoom, EMConversation conversation) {
        mIsEnableFlag = true;
        EMManager.getChatRoomManager().addChatRoomChangeListener(this);
        conversation.markAllMessagesAsRead();
    }

    @Override
    public void chatRoomReceiveMessage(IPM ipm) {
        if (mListener != null) {
            mListener.onChatRoomNewMsg(ipm);
        }
    }

    // endregion

    // -----------------------------------------------------------------
    // region EMChatRoomChangeListener
    // -----------------------------------------------------------------

    @Override
    public void onMemberJoined(String roomId, String participant) {
    }

    @Override
    public void onMemberExited(String roomId, String roomName, String participant) {

    }

    @Override
    public void onRemovedFromChatRoom(int reason, String roomId,
                                      String roomName, String participant) {
        // Only a removal of the logged-in user from this room counts as being kicked. Removals of
        // other members, or from other rooms, are ignored.
        if (roomId.equals(mRoomId) && EMClient.getInstance().getCurrentUser().equals(participant)) {
            mIsEnableFlag = false;
            if (mListener != null) {
                mListener.onChatRoomJoinError(ERROR_ROOM_KICHED, "您已被踢出聊天室");
            }
        }
    }

    /**
     * Mute, whitelist, admin, owner and announcement changes leave the helper's state and listener
     * untouched.
     */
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
    public void onAllMemberMuteStateChanged(String chatRoomId, boolean isMuted) {

    }

    @Override
    public void onAdminAdded(String chatRoomId, String participant) {

    }

    @Override
    public void onAdminRemoved(String chatRoomId, String participant) {

    }

    @Override
    public void onOwnerChanged(String chatRoomId, String newOwner, String oldOwner) {

    }

    @Override
    public void onAnnouncementChanged(String chatRoomId, String announcement) {

    }

    // endregion
}
