/*
 * Listens to the chat SDK's message, connection and group events on behalf of one activity. Each
 * incoming message goes through PMBiz for queueing and filtering, and may raise a notification.
 * Then the whole batch updates message lines and home entries once. A disconnect for a sign-in
 * elsewhere or a removed account becomes a toast on the activity's UI thread. Being removed from a
 * group or losing it deletes its conversation, and the remaining callbacks do nothing.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.widget.Toast;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import ucux.app.UXApp;
import ucux.app.biz.PMBiz;
import ucux.app.utils.MessageTranslateUtil;
import ucux.entity.session.pm.PMSessionResult;
import ucux.mdl.uxchat.hxchat.EMManager;

/**
 * The home screen's ear on the chat SDK while no chat is open: new messages update the
 * sessions and unread counts and raise a notification (unless the session is muted), a sign-in
 * from another device is told to the user, and a group the user left has its conversation
 * removed.
 */
public class EMMobListener implements EMConnectionListener, EMMessageListener, EMGroupChangeListener {

    private final Activity activity;

    public EMMobListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (EMMessage message : messages) {
            PMBiz.tookQueueNotify(message);
            PMBiz.filterMessageNoNotify(message);
            // A message whose pmsid is 0 or below raises no notification at all; for a positive id
            // whose session is not found (null), the message counts as not muted.
            long pmsid = MessageTranslateUtil.getPmsid(message);
            if (pmsid > 0) {
                PMSessionResult pms = PMBiz.getPMSessionResultByPMSID(pmsid);
                // getInstance is null until a helper subclass was constructed, and the notifier is
                // set only by a successful onInit, so both are checked before use.
                if ((pms == null || !pms.getNoDisturb()) && HXSDKHelper.getInstance() != null
                        && HXSDKHelper.getInstance().getNotifier() != null) {
                    HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                }
            }
        }
        // These two calls run once per batch after the loop, and they use the application instance
        // rather than the listener's activity.
        PMBiz.getMessageLine(messages, UXApp.mInstance, false);
        PMBiz.notifyAPPSD(messages, UXApp.mInstance);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected(final int error) {
        if (error == EMError.USER_LOGIN_ANOTHER_DEVICE || error == EMError.USER_REMOVED) {
            // The toast is posted to the activity's UI thread, so it does not depend on the thread
            // the SDK calls back on; error is final so the Runnable can read it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, error == EMError.USER_REMOVED ? "聊天帐号已被移除" : "帐号已在其他设备登录，聊天已断开",
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
        // The true argument asks the SDK to delete the conversation's stored messages as well, not
        // only the conversation entry.
        EMManager.getChatManager().deleteConversation(groupId, true);
    }

    @Override
    public void onGroupDestroyed(String groupId, String groupName) {
        EMManager.getChatManager().deleteConversation(groupId, true);
    }
}
