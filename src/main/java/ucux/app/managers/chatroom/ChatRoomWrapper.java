/*
 * Wraps a caller's IChatRoomManager so ChatRoomManager can keep it per room. The room id is read
 * once at construction, and callbacks are forwarded whenever the wrapped listener is non-null. The
 * two-argument success overload stores the joined room and conversation before forwarding.
 * getContext supplies no context.
 */
package ucux.app.managers.chatroom;

import android.content.Context;

import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMConversation;

import ucux.frame.delegate.IChatRoomManager;
import ucux.impl.chat.IPM;

/**
 * 聊天室包装类
 */
public class ChatRoomWrapper implements IChatRoomManager {

    private String mRoomId;
    IChatRoomManager mListener;
    EMChatRoom mChatRoom;
    EMConversation mConversation;

    public ChatRoomWrapper(IChatRoomManager listener){
        // Captured once, so later changes to the listener's id do not move the cache key.
        mRoomId=listener.getChatRoomId();
        this.mListener=listener;
    }

    @Override
    public String getChatRoomId() {
        return mRoomId;
    }

    @Override
    public void chatRoomJoinFailed(String msg) {
        if(mListener!=null){
            mListener.chatRoomJoinFailed(msg);
        }
    }

    @Override
    public void chatRoomJoinSuccess() {
        if(mListener!=null){
            mListener.chatRoomJoinSuccess();
        }
    }

    public void chatRoomJoinSuccess(EMChatRoom ChatRoom,EMConversation conversation){
        this.mChatRoom=ChatRoom;
        this.mConversation = conversation;
        chatRoomJoinSuccess();
    }

    @Override
    public void chatRoomReceiveMessage(IPM pm) {
        if(mListener!=null){
            mListener.chatRoomReceiveMessage(pm);
        }
    }

    @Override
    public Context getContext() {
        return null;
    }
}
