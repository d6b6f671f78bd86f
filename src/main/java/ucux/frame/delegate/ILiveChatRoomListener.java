package ucux.frame.delegate;

import android.content.Context;

import ucux.impl.chat.IPM;

/**
 * The live screen's side of its chat room.
 */
public interface ILiveChatRoomListener {

    Context getContext();

    void onChatRoomJoinError(int errcode, String msg);

    void onChatRoomNewMsg(IPM ipm);
}
