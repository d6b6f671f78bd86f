/*
 * Converts between the chat SDK's messages and the app's. Incoming messages are wrapped as CRPM
 * instances. Outgoing text becomes a chat-room message that carries the current user's identity as
 * URL-encoded JSON in the "ucux" attribute.
 */
package ucux.app.managers.chatroom;

import andme.lang.Encoders;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import ucux.app.hxchat.CRPM;
import ucux.entity.session.pm.Forward;
import ucux.impl.chat.IPM;
import ucux.lib.convert.FastJsonKt;
import ucux.mgr.cache.AppDataCache;

public class ChatMessageManager {

    /**
     * Returns null if building the CRPM throws, so callers must accept a null message.
     */
    public static IPM toRealMessage(Context context, EMMessage message) {
        try {
            return new CRPM(context, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    public static EMMessage toEMMessage(String roomID,String pmAt, String cont) {
        // Empty text yields null. roomID must be numeric because Long.parseLong runs on it below.
        if (cont.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setChatType(EMMessage.ChatType.ChatRoom);
            EMTextMessageBody textBody = new EMTextMessageBody(cont);
            message.addBody(textBody);
            message.setTo(roomID);
            message.setAttribute("em_apns_ext",String.valueOf(pmAt));
            Forward f=getForward();
            f.setCont("");
            f.setChatRoomID(Long.parseLong(roomID));
            message.setAttribute("ucux", Encoders.urlEncode(FastJsonKt.toJson(f)));
            return message;
        }
        return null;
    }

    /**
     * With no cached user, returns a blank Forward. Otherwise it copies the picture and name when
     * present, and always the UID.
     */
    private static Forward getForward() {
        Forward f = new Forward();
        if (AppDataCache.instance().getUser() == null)
            return f;
        if (AppDataCache.instance().getUser().getHead() != null)
        {
            f.setHead(AppDataCache.instance().getUser().getPic());

        }
        if (AppDataCache.instance().getUser().getName() != null)
        {
            f.setName(AppDataCache.instance().getUser().getName());

        }
        f.setUID(AppDataCache.instance().getUser().getUID());
        return f;
    }


}
