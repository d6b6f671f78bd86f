/*
 * Receives incoming-call broadcasts and, if the chat helper reports a login, opens the video call
 * screen when the "type" extra is "video" and the voice call screen otherwise, passing the caller
 * from the "from" extra.
 */
package ucux.app.hxchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;

import ucux.app.hxchat.call.UXVideoCallActivity;
import ucux.app.hxchat.call.UXVoiceCallActivity;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!YYHXSDKHelper.getInstance().isLogined()) {
            return;
        }

        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");

        if ("video".equals(type)) {
            Intent callIntent = UXVideoCallActivity.newIntent(context, from, true);
            // NEW_TASK is needed because the activity is started from a receiver's context, not
            // from an activity.
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(callIntent);
        } else {
            Intent callIntent = UXVoiceCallActivity.newIntent(context, from, true);
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(callIntent);
        }
        EMLog.d("CallReceiver", "app received a incoming call");
    }
}
