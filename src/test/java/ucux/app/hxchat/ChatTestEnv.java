package ucux.app.hxchat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import andme.lang.Encoders;
import ucux.app.UXApp;
import ucux.app.v4.HomeTestEnv;
import ucux.entity.relation.user.User;
import ucux.entity.session.pm.Forward;
import ucux.lib.convert.FastJsonKt;

/**
 * Set-up of the chat tests: the logged-in user (HomeTestEnv's, with the IM key "k42") on this test's App, and a
 * text from contact 7 ("ann", session 9) coming in through the IM stand-in.
 */
public final class ChatTestEnv {

    private ChatTestEnv() {
    }

    public static User logIn() {
        // One App per process, as on a device: this test's App is the one the chat code reaches.
        UXApp.mInstance = (UXApp) RuntimeEnvironment.getApplication();
        User me = HomeTestEnv.logIn();
        me.setKey("k42");
        return me;
    }

    public static EMMessage receiveTextFromAnn(String text) {
        Forward forward = new Forward();
        forward.setPMSID(9);
        forward.setUID(7);
        forward.setName("ann");
        EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        incoming.addBody(new EMTextMessageBody(text));
        incoming.setFrom("7");
        incoming.setTo(String.valueOf(HomeTestEnv.UID));
        incoming.setAttribute("ucux", Encoders.urlEncode(FastJsonKt.toJson(forward)));
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(incoming));
        return incoming;
    }
}
