/*
 * Customizes the Hyphenate chat helper for this app: it supplies a notification provider that
 * builds ticker text and a launch intent for each message, a notifier that skips silent messages,
 * and a YYHXSDKModel as the data model. The contact map is cached in a field, loaded from the
 * model the first time it is read after a chat id exists, and cleared together with the model's
 * database on a successful logout. Logout first ends any active call, then wraps the caller's
 * callback so this cleanup runs before onSuccess is passed on.
 */
package ucux.app.hxchat;

import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.EasyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ucux.app.utils.MessageTranslateUtil;
import ucux.mdl.uxchat.hxchat.EMManager;
import ucux.mdl.uxchat.hxchat.message.HXMessageKt;

public class YYHXSDKHelper extends HXSDKHelper {

	private static final String TAG = "DemoHXSDKHelper";

	/**
	 * contact list in cache
	 */
	private Map<String, User> contactList;

	/**
	 * Treats a message as a robot menu when its msgtype JSON attribute has a choice key; a missing
	 * attribute or any thrown exception gives false.
	 */
	public boolean isRobotMenuMessage(EMMessage message) {
		try {
			return message.getJSONObjectAttribute("msgtype").has("choice");
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
		// 可以覆盖默认的设置
		return new HXNotifier.HXNotificationInfoProvider() {

			@Override
			public String getTitle(EMMessage message) {
				return null;
			}

			@Override
			public int getSmallIcon(EMMessage message) {
				return 0;
			}

			@Override
			public String getDisplayedText(EMMessage message) {
				// The digest stays null if CommonUtils throws; only non-null text digests get
				// bracketed tokens of two or three characters, such as [abc], replaced by the
				// emoticon placeholder.
				String ticker = null;
				try {
					ticker = CommonUtils.getMessageDigest(message, appContext);
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
				if (message.getType() == EMMessage.Type.TXT && ticker != null) {
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
				}

				message.getFrom();
				// The sender name is looked up only when the message carries a ucux attribute;
				// otherwise uName stays empty and the fixed friend label is used below.
				String uName = "";
				try {
					String ucux = message.getStringAttribute("ucux");
					if(ucux != null)
						uName = MessageTranslateUtil.getUName(message);
				} catch (HyphenateException e) {
					e.printStackTrace();
				}

				// Group chats show just the digest, while single chats prefix the sender, e.g.
				// sender name A and digest hi give "A: hi".
				if(message.getChatType() == EMMessage.ChatType.GroupChat){
					return ticker;
				}else{
					return (TextUtils.isEmpty(uName) ? "你的好友" : uName) + ": " + ticker;
				}
			}

			@Override
			public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
				return null;
			}

			// Tapping the notification builds a chat scene from the message's pmsid and returns
			// the intent that opens that chat.
			@Override
			public Intent getLaunchIntent(EMMessage message) {
				// 点击消息时候会进入群聊或单聊界面
				ChatScene chatScene = ChatScene.createChatScene_other(MessageTranslateUtil.getPmsid(message), 2);
				return ChatScene.getChatIntent(appContext, chatScene);
			}
		};
	}

	@Override
	protected HXSDKModel createModel() {
		return new YYHXSDKModel(appContext);
	}

    @Override
	public HXNotifier createNotifier() {
		return new HXNotifier() {

            // Silent messages stop here with no notification, vibration or tone; all others are
            // notified with a flag telling whether the app is in the foreground.
            @Override
            public void onNewMsg(EMMessage message) {
                //如果是透传消息, 则不提醒
                if (HXMessageKt.isSilent(message)) {
                    return;
                }
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    message.getFrom();
                } else {
                    message.getTo();
                }
                if (!EasyUtils.isAppRunningForeground(appContext)) {
                    EMLog.d("DemoHXSDKHelper", "app is running in backgroud");
                    sendNotification(message, false);
                } else {
                    sendNotification(message, true);

                }
                vibrateAndPlayTone(message);
            }

		};
	}

    @Override
    public YYHXSDKModel getModel() {
        // Cast to the model type that createModel returns.
        return (YYHXSDKModel) hxModel;
    }

    /**
     * Returns null until a chat id is set; after setContactList(null) the next call reloads the
     * map from the database.
     */
    public Map<String, User> getContactList() {
		if (getHXId() != null && contactList == null) {
			contactList = getModel().getContactList();
		}
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 退出环信
	 * 
	 * @param isProgressDialog
	 *            得到否显示黑屏
	 * @param callback
	 *            退出后的进一步操作
	 */
    @Override
	public void logout(boolean isProgressDialog, final EMCallBack callback) {
		// The call is ended before logging out; endCall only prints failures from the call
		// manager, so logout still goes ahead.
		endCall();
		super.logout(isProgressDialog, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Clearing the cache makes the next getContactList reload from the database.
				setContactList(null);
				getModel().closeDB();
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}

			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}

	void endCall() {
		try {
			EMManager.getCallManager().endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects the cache to be loaded already, since the map is used directly; users are merged by
	 * username, so one with the same name replaces the old entry, and then every cached contact is
	 * written back.
	 */
	public void updateContactList(List<User> users) {
		for (User user : users) {
			contactList.put(user.getUsername(), user);
		}
		ArrayList<User> mList = new ArrayList<User>();
		mList.addAll(contactList.values());
		getModel().saveContactList(mList);
	}
}
