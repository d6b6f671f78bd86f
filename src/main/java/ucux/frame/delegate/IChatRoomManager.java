package ucux.frame.delegate;

import android.content.Context;

import ucux.impl.chat.IPM;

/**
 * Told of the outcome of joining a chat room and of the messages that arrive in it.
 */
public interface IChatRoomManager {

    String getChatRoomId();

    Context getContext();

    void chatRoomJoinSuccess();

    void chatRoomJoinFailed(String msg);

    void chatRoomReceiveMessage(IPM pm);
}
