/*
 * Connects a chat screen to the Hyphenate chat SDK. It listens for incoming, read and delivered
 * messages and passes those events to one registered listener. It builds the view-model list for
 * the open conversation, and it sends text, image, video, voice, file and location messages. Each
 * outgoing message gets a "ucux" attribute, normally URL-encoded JSON of a Forward that describes
 * the sender and a session id. The send methods first check the session status, and after sending
 * they post a map on the EventBus. initControls registers the message listener, stopControls with
 * CHATTYPE_SINGLE removes it, and forwardMessage hands an existing attribute to sendText through
 * mContent.
 */
package ucux.app.hxchat;

import andme.lang.Encoders;

import quateria.core.net.AMUri;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.PMBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.MessageTranslateUtil;
import ucux.core.ContentsKt;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.VideoContent;
import ucux.entity.session.pm.Forward;
import ucux.entity.session.pm.PMSessionResult;
import ucux.enums.PMSStatus;
import ucux.impl.chat.IPM;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.chat.conversation.ChatConversation;
import ucux.mdl.chat.message.ChatMessage;
import ucux.mdl.uxchat.hxchat.EMManager;
import ucux.mdl.uxchat.hxchat.message.HXMessage;
import ucux.mdl.uxchat.hxchat.message.MessageFactory;
import ucux.mgr.cache.AppDataCache;

public class HxChatClass implements EMMessageListener,ChatTransmission {
    private Context mContext;
    /**
     * Source of the messages that onConversationInit turns into view models for type 2.
     */
    ChatConversation mRealConversation;
    private String toChatUserID;
    /**
     * Session used for status checks and sender details. Attribute may replace it with a reloaded
     * copy, and converContain may replace it too; while it is null, getPMSStatus lets every send
     * through.
     */
    private PMSessionResult mPMSession;
    /**
     * Holds the last session id seen. onMessageReceived overwrites it for each incoming message,
     * and sendText and sendText2 overwrite it with the id they are given.
     */
    private long mPmsid;
    private EMMessage[] messages = null;
    private int chatType;
    /**
     * Cleared and refilled in place by onConversationInit, so the list a caller got earlier is the
     * same object that later calls return.
     */
    private List<IPM> mIPM;//转为视图模型
    private List<EMMessage> mHasMsg;
    private ChatTransmission.IOnEventMsgListener mListener;
    /**
     * Values matched against chatType and against the code passed to stopControls; stopControls
     * also handles the code 2, which has no constant.
     */
    public static final int CHATTYPE_SINGLE = 0;
    public static final int CHATTYPE_GROUP = 1;
    public static final int CHATTYPE_CHATROOM = 3;
    /**
     * Attribute text read by forwardMessage and reused by sendText when it is called with -1;
     * sendText sets it back to null after a send.
     */
    private String mContent = null;
    private static final int pagesize = 20;
    /**
     * One map reused by notifyView, which clears it before each post, so every event carries the
     * same map instance.
     */
    private HashMap<String, Object> mHashMap;
    public HxChatClass(){}
    /**
     * pms must not be null, because its PMSID is read right away into mPmsid.
     */
    public HxChatClass(Context context,ChatConversation chatConversation, int chatType, String userName, PMSessionResult pms) {
        mContext = context;
        this.chatType = chatType;
        this.toChatUserID = userName;
        mPMSession = pms;
        mPmsid = mPMSession.getPMSID();
        mRealConversation = chatConversation;
    }

    /**
     * For each message this signals the notifier, works out which conversation the message belongs
     * to, and sends a system notification only for messages outside the open conversation. It then
     * calls onSuccess(2) on the listener for messages that belong to the open conversation.
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        String fromUserName = null;
        boolean isSameUserMsg = false;
        for (EMMessage message : messages) {
            isSameUserMsg = false;
            PMBiz.tookQueueNotify(message);
            PMBiz.filterMessageNoNotify(message);

            mPmsid = MessageTranslateUtil.getPmsid(message);
            // Group and chat-room messages are keyed by their recipient, which is the group id;
            // single-chat messages are keyed by their sender.
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {//获取到消息是群聊时
                fromUserName = message.getTo();
            } else {
                fromUserName = message.getFrom();
            }
            // Messages that yield no positive session id never trigger a notification.
            if (mPmsid > 0) {
                if (fromUserName.equals(toChatUserID.toLowerCase())) {
                    // isSameUserMsg is reset for each message, so only messages for the open
                    // conversation count as matching.
                    isSameUserMsg = true;
                }

                PMSessionResult mPMS = PMBiz.getPMSessionResultByPMSID(mPmsid);
                // A session that is not found counts as not muted, so it still notifies.
                if (mPMS == null || !mPMS.getNoDisturb()) {//不是消息免打扰
                    if (!isSameUserMsg) {//不是当前聊个人
                        HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                    }
                }
            }
            PMBiz.getMessageLine(messages, UXApp.mInstance, isSameUserMsg);
            PMBiz.notifyAPPSD(messages, UXApp.mInstance);

            // The incoming id is compared with the lowercased target. With toChatUserID "Alice01",
            // a message keyed "alice01" matches and calls onSuccess(2), while "Alice01" itself
            // would not match.
            if (fromUserName.equals(toChatUserID.toLowerCase())) {
                if(getmListener() !=null){
                    getmListener().onSuccess(2);
                }
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    /**
     * Read receipts are reported to the listener with the code 1 and no message detail.
     */
    @Override
    public void onMessageRead(List<EMMessage> messages) {
        if(getmListener() !=null){
            getmListener().onSuccess(1);
        }
    }

    /**
     * Delivery receipts use the same code 1 as read receipts, so the listener cannot tell the two
     * apart.
     */
    @Override
    public void onMessageDelivered(List<EMMessage> message) {
        if(getmListener() !=null){
            getmListener().onSuccess(1);
        }
    }

    public ChatTransmission.IOnEventMsgListener getmListener() {
        return mListener;
    }
    @Override
    public void setmListener(ChatTransmission.IOnEventMsgListener mListener) {
        this.mListener = mListener;
    }
    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }

    /**
     * 注册消息事件监听
     */
    private void registerEventListener() {
        // Called from initControls; from then on the SDK delivers this object's callbacks.
        EMManager.getChatManager().addMessageListener(this);
    }

    /**
     * 移除消息事件监听
     */
    private void unregisterEventListener() {
        EMManager.getChatManager().removeMessageListener(this);
    }
    @Override
    public void contentType() {

    }

    /**
     * The type selects what is returned. Type 5 returns the cached list only when mHasMsg has
     * entries. Type 2 rebuilds the list from the conversation. Type 3 returns null if nothing has
     * been built yet. Any other type returns the cached list, which may be null. Any exception is
     * logged and gives null.
     */
    @Override
    public List<IPM> onConversationInit(int type) {
        try {
            switch (type) {
                case 5:
                    if (mHasMsg == null || mHasMsg.size() < 1) {
                        return null;
                    }
                    return this.mIPM;
                case 2:
                    // Each ChatMessage is cast to HXMessage. A message of another kind throws, and
                    // the catch block turns that into a null result.
                    List<ChatMessage> allMessages = this.mRealConversation.getAllMessages();
                    if (mIPM == null) {
                        mIPM = new ArrayList<IPM>();
                    } else {
                        this.mIPM.clear();
                    }
                    if (allMessages != null) {
                        for (ChatMessage msg : allMessages) {
                            this.mIPM.add(new EMPM(mContext, ((HXMessage) msg).getRealMessage()));
                        }
                    }
                    return this.mIPM;
                // There is no break here: once mIPM exists, type 3 falls through to the default
                // and returns the cached list.
                case 3:
                    if (mIPM == null) {
                        return null;
                    }
                default:
                    return this.mIPM;
            }
        }catch (Exception e) {
            Log.e("oninitConversation", e.toString());
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Looks up the original message by id and resends its content to this chat. Text and image
     * messages are handled; any other type sends nothing. If the source was a chat-room message,
     * the room is left afterwards.
     */
    @Override
    public void forwardMessage(String messageId, long pmid) {
        final EMMessage realMessage = EMManager.getChatManager().getMessage(messageId);
        final EMMessage.Type messageType = realMessage.getType();

        switch (messageType) {
            case TXT:
                String desc = ((EMTextMessageBody) realMessage.getBody()).getMessage();
                try {
                    mContent = null;
                    // The existing attribute is URL-decoded before it is checked. A non-blank
                    // value makes sendText get -1, and sendText then writes mContent back as the
                    // attribute unchanged instead of building a new Forward.
                    mContent = realMessage.getStringAttribute("ucux", "");
                    mContent = Encoders.urlDecode(mContent);
                    if (mContent == null || TextUtils.isEmpty(mContent.trim())) {
                        sendText(desc, pmid, null);
                    } else {
                        sendText(desc, -1, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case IMAGE:
                // Only the local file path is used. When that file is gone, the SDK thumbnail path
                // for the same image is sent instead.
                String remoteUrl = ((EMImageMessageBody) realMessage.getBody()).getLocalUrl();
                if (remoteUrl != null) {
                    File f = new File(remoteUrl);
                    if (!f.exists()) {
                        remoteUrl = ImageUtils.getThumbnailImagePath(remoteUrl);
                    }
                    sendPicture(remoteUrl, pmid);
                }
                break;
        }
        if (realMessage.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMManager.getChatRoomManager().leaveChatRoom(realMessage.getTo());
        }
    }

    /**
     * Tags the message with the session id under "em_apns_ext" and builds a Forward from the
     * cached user. The head is set from the user's pic when a head exists. The name comes from the
     * session nickname first and the user name second. When no user is cached, the Forward stays
     * empty.
     */
    private Forward Attribute(EMMessage realMessage) {
        if (realMessage != null) {
            realMessage.setAttribute("em_apns_ext", mPMSession.getPMSID() + "");
        }
        Forward replyForward = new Forward();
        if (AppDataCache.instance().getUser() != null) {
            if (AppDataCache.instance().getUser().getHead() != null) {
                replyForward.setHead(AppDataCache.instance().getUser().getPic());
            }
            // Reloads the session by id so the nickname is current; when found it replaces the
            // field, so mPMSession must be non-null here.
            PMSessionResult storedSession = PMBiz.getPMSessionResultByPMSID(mPMSession.getPMSID());
            if (storedSession != null) {
                mPMSession = storedSession;
            }
            if (mPMSession.getMyNickName() != null) {
                replyForward.setName(mPMSession.getMyNickName());
            } else if (AppDataCache.instance().getUser().getName() != null) {
                replyForward.setName(AppDataCache.instance().getUser().getName());
            }
            replyForward.setUID(AppDataCache.instance().getUser().getUID());
        }
        return replyForward;
    }

    /**
     * chatType 1 maps to a group and CHATTYPE_CHATROOM to a chat room; 0 and any other value map
     * to a single chat.
     */
    private EMMessage.ChatType getSendMessageChatType() {
        EMMessage.ChatType ct = EMMessage.ChatType.Chat;
        if (chatType == 1) {
            ct = EMMessage.ChatType.GroupChat;
        } else if (chatType == CHATTYPE_CHATROOM) {
            ct = EMMessage.ChatType.ChatRoom;
        }
        return ct;
    }

    private void setMessageForwardAttribute(EMMessage message, long pmsid) {
        setMessageForwardAttribute(message, pmsid, "");
    }

    /**
     * Stores the Forward as URL-encoded JSON. The content goes into Cont, so a forwarded payload
     * such as a BaseContent JSON string travels inside the attribute.
     */
    private void setMessageForwardAttribute(EMMessage message, long pmsid, String content) {
        Forward replyForward = Attribute(message);
        replyForward.setCont(content);
        replyForward.setPMSID(pmsid);
        message.setAttribute("ucux", Encoders.urlEncode(FastJsonKt.toJson(replyForward)));
    }

    /**
     * Sends, then posts a chat-view refresh whose flag is true.
     */
    private void sendMessage(EMMessage message) {
        EMManager.getChatManager().sendMessage(message);
        notifyView("NOTIFY_CHAT_VIEW", true);
    }

    /**
     * Empty content sends nothing. When atWho is given, it is cleared after the message is built,
     * so the caller's list is emptied. mContent is reset only after a successful send.
     */
    @Override
    public void sendText(String content, long pmsID, List<String> atWho) {
        if (!getPMSStatus()) {
            return;
        }
        mPmsid = pmsID;
        try {
            if (content.length() > 0) {
                EMMessage message = MessageFactory.createTextMessage(toChatUserID, content, getSendMessageChatType(), atWho);
                Forward replyForward = Attribute(message);
                replyForward.setPMSID(mPmsid);
                replyForward.setCont("");
                // The value -1 together with a stored mContent marks a forward from
                // forwardMessage; any other id gets a fresh Forward with an empty Cont.
                if (pmsID == -1 && mContent != null) {
                    message.setAttribute("ucux", mContent);
                } else {
                    replyForward.setPMSID(pmsID);
                    message.setAttribute("ucux", Encoders.urlEncode(FastJsonKt.toJson(replyForward)));
                }
                if (atWho != null) {
                    atWho.clear();
                }
                sendMessage(message);
                mContent = null;
            }
        } catch (Exception e) {
            Log.e("HxChatClassSentText", e.toString());
        }
    }

    /**
     * 发送文本消息
     */
    public void sendText2(String content, long pmsID) {
        if (!getPMSStatus()) {
            return;
        }
        mPmsid = pmsID;
        try {
            if (content.length() > 0) {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

                Forward replyForward = Attribute(message);
                replyForward.setPMSID(mPmsid);
                replyForward.setCont(content);

                // A chatType of 0 leaves whatever chat type the SDK gives a new message.
                if (chatType == CHATTYPE_GROUP) {
                    message.setChatType(EMMessage.ChatType.GroupChat);
                } else if (chatType == CHATTYPE_CHATROOM) {
                    message.setChatType(EMMessage.ChatType.ChatRoom);
                }

                EMTextMessageBody txtBody = new EMTextMessageBody(content);
                if (pmsID == -1 && mContent != null) {
                    message.setAttribute("ucux", mContent);
                } else {
                    replyForward.setPMSID(pmsID);
                    message.setAttribute("ucux", Encoders.urlEncode(FastJsonKt.toJson(replyForward)));
                }
                message.addBody(txtBody);
                message.setTo(toChatUserID);

                EMManager.getChatManager().sendMessage(message);
                notifyView("NOTIFY_CHAT_VIEW", true);
                mContent = null;
            }
        } catch (Exception e) {
            Log.e("HxChatClassSentText", e.toString());
        }
    }

    /**
     * An empty path sends nothing; an exception, including one from a null path, is only logged.
     */
    @Override
    public void sendPicture(String filePath, long pmsid) {
        if (!getPMSStatus()) {
            return;
        }
        try {
            if (filePath.length() > 0) {
                EMMessage message = MessageFactory.createImageMessage(toChatUserID, filePath, false, getSendMessageChatType());
                setMessageForwardAttribute(message, pmsid);
                sendMessage(message);
            }
        } catch (Exception e) {
            Log.e("HXChatClassSendPicture", e.toString());
        }
    }

    @Override
    public void sendVideo(String filePath, String thumbPath, int length, long pmsid) {
        if (!getPMSStatus()) {
            return;
        }
        // A video file that does not exist makes this return without any message to the user.
        File videoFile = new File(filePath);
        if (!videoFile.exists()) {
            return;
        }
        try {
            // When no duration is given, it is estimated from the file size in units of 100,000
            // bytes. For example, a 2,500,000-byte file gives 25.
            long videoLength = videoFile.length() / 100000;
            if (length == 0) {
                length = (int) videoLength;
            }

            EMMessage message = MessageFactory.createVideoMessage(toChatUserID, videoFile.getAbsolutePath(), thumbPath, length, getSendMessageChatType());
            setMessageForwardAttribute(message, pmsid);
            sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A content URI is resolved through the content resolver to the DATA column of its first row.
     * When the query returns no cursor, the URI's own path is treated as a file path. Both ways
     * show a centered toast when no file is found.
     */
    @Override
    public void sendPicByUri(Uri selectedImage, long pmsid) {
        if (!getPMSStatus()) {
            return;
        }
        Cursor cursor = mContext.getContentResolver().query(selectedImage, null, null, null, null);
        String cantFindPictures = mContext.getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            String picturePath;
            try {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                picturePath = cursor.getString(columnIndex);
            } finally {
                // The cursor is closed in finally, so it is released even if reading the column
                // throws.
                cursor.close();
            }
            cursor = null;

            // Besides null, the literal text "null" is also treated as a missing path.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(mContext, cantFindPictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendPicture(picturePath, pmsid);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(mContext, cantFindPictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendPicture(file.getAbsolutePath(), pmsid);
        }
    }

    @Override
    public void sendFile(Uri uri, long pmsid) {
        if (!getPMSStatus()) {
            return;
        }
        // The URI is turned into a real file path before the checks. A missing file or one larger
        // than 10 MiB (10,485,760 bytes) is rejected with a toast.
        String filePath = AMUri.getRealPath(uri, mContext);
        File file = new File(filePath);
        if (!file.exists()) {
            String notExistMsg = mContext.getResources().getString(R.string.File_does_not_exist);
            AppUtil.showTostMsg(mContext, notExistMsg);
            return;
        }
        if (file.length() > 10 * 1024 * 1024) {
            String tooLargeMsg = mContext.getResources().getString(R.string.The_file_is_not_greater_than_10_m);
            AppUtil.showTostMsg(mContext, tooLargeMsg);
            return;
        }

        try {
            EMMessage message = MessageFactory.createFileMessage(toChatUserID, filePath, getSendMessageChatType());
            setMessageForwardAttribute(message, pmsid);
            sendMessage(message);
        } catch (Exception e) {
            Log.e("HXChatClassSendPicture", e.toString());
            e.printStackTrace();
            // A send failure is shown to the user as a friendly message as well as being logged.
            AppUtil.showTostMsg(mContext, ContentsKt.getFriendlyMessage(e));
        }
    }

    @Override
    public void sendFile(FileContent content, long PMSID) {
        // The file content is sent as a text message whose body and Cont both hold its JSON.
        sendText2(FastJsonKt.toJson(content), PMSID);
    }

    @Override
    public void sendVoice(String filePath, String fileName, String length, boolean isResend, long PMSID) {
        if (!getPMSStatus()) {
            return;
        }
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            // The length arrives as text. A value that is not a number throws, the exception is
            // caught and printed, and nothing is sent.
            int len = Integer.parseInt(length);
            EMMessage message = MessageFactory.createVoiceMessage(toChatUserID, filePath, len, getSendMessageChatType());
            setMessageForwardAttribute(message, PMSID);
            sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void sendLocationMsg(double latitude, double longitude, String imagePath, String locationAddress, long PMSID) {
        if (!getPMSStatus()) {
            return;
        }
        try {
            // The message is built from the coordinates and the address only.
            EMMessage message = MessageFactory.createLocationMessage(toChatUserID, latitude, longitude, locationAddress, getSendMessageChatType());
            setMessageForwardAttribute(message, PMSID);
            sendMessage(message);
        } catch (Exception e) {
            Log.e("HXChatClassSendPicture", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public boolean isConnected() {
        return EMManager.isConnected();
    }

    /**
     * mContext must be an Activity, because of the cast. It is pushed onto the helper's activity
     * stack before the listener is registered.
     */
    @Override
    public void initControls() {
        ((YYHXSDKHelper) YYHXSDKHelper.getInstance()).pushActivity((Activity) mContext);
        // 注册接收消息广播
        registerEventListener();
    }

    /**
     * Code 0 pops the activity and removes the message listener, code 2 leaves the chat room named
     * by toChatUserID, and code 3 deletes that conversation. Any other code does nothing.
     */
    @Override
    public void stopControls(int what) {
        switch (what) {
            case CHATTYPE_SINGLE:
                ((YYHXSDKHelper) YYHXSDKHelper.getInstance())
                        .popActivity((Activity) mContext);
                unregisterEventListener();
                break;
            case 2:
                EMManager.getChatRoomManager().leaveChatRoom(toChatUserID);
                break;
            case CHATTYPE_CHATROOM:
                EMManager.getChatManager().deleteConversation(toChatUserID, true);
                break;
            default:
                break;
        }
    }

    /**
     * 通知界面显示或隐藏某些控件
     */
    @Override
    public void notifyView(String key, boolean value) {
        // The key parameter is stored under the fixed entry "NOTIFY_CHAT_VIEW", the flag is stored
        // under "NOTIFY_EDITTEXT_NULL", and the map is posted with the tag "NOTIFY_CHAT_VIEW".
        if (mHashMap == null) {
            mHashMap = new HashMap<String, Object>();
        } else {
            mHashMap.clear();
        }
        mHashMap.put("NOTIFY_EDITTEXT_NULL", value);
        mHashMap.put("NOTIFY_CHAT_VIEW", key);
        EventBus.getDefault().post(mHashMap, "NOTIFY_CHAT_VIEW");
    }

    /**
     * Parses body into a typed content and resends it. Text goes through sendText, and images,
     * videos and files that have a local path go through the matching send method. Other cases
     * send a text message to tpush whose body is a single space and whose Cont holds the whole
     * body. An empty body does nothing.
     */
    @Override
    public void transtale(String body, long pmsid, String tpush) {
        if (body.length() > 0) {
            BaseContent bc = BaseContent.toRealContent(body);
            switch (bc.getType()) {
                case 1:
                    sendText(bc.getDesc(), pmsid, null);
                    break;
                case 2:
                    ImageContent ic = (ImageContent) bc;
                    // Only a local path is resent as a real image; without one, the image travels
                    // inside the attribute.
                    if (ic.getLocalPath() != null) {//转发图片消息，图片的localpath是服务器资源或本地资源
                        sendPicture(ic.getLocalPath(), pmsid);
                        break;
                    }
                    // This branch and the other direct sendMessage calls below skip getPMSStatus
                    // and address the message to tpush rather than to toChatUserID.
                    EMMessage imageMessage = MessageFactory.createTextMessage(tpush, " ", getSendMessageChatType());
                    setMessageForwardAttribute(imageMessage, pmsid, body);
                    sendMessage(imageMessage);
                    break;
                case 5:
                    VideoContent vc = (VideoContent) bc;
                    // A video with no local data URL is dropped without sending anything.
                    if (!TextUtils.isEmpty(vc.getLocalDataUrl())) {
                        sendVideo(vc.getLocalDataUrl(), vc.getLocalThumbUrl(), (int) vc.getDuration(), pmsid);
                    }
                    break;
                case 9:
                    FileContent filec = (FileContent) bc;
                    if (!TextUtils.isEmpty(filec.LocalFileUrl)) {
                        sendFile(Uri.fromFile(new File(filec.LocalFileUrl)), pmsid);
                    } else if (filec.FID > 0) {
                        try {
                            EMMessage message = MessageFactory.createTextMessage(tpush, " ", getSendMessageChatType());
                            setMessageForwardAttribute(message, pmsid, body);
                            sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    EMMessage message = MessageFactory.createTextMessage(tpush, " ", getSendMessageChatType());
                    setMessageForwardAttribute(message, pmsid, body);
                    sendMessage(message);
                    break;
            }

        }
    }

    /**
     * Does not resend anything; it only reports the given position back to the listener passed in.
     */
    @Override
    public void resendMessage(int pos, IOnEventMsgListener listener) {
        listener.onSuccess(pos);
    }

    /**
     * Returns false and shows a toast when the session is closed, when either side has blacklisted
     * the other, or when everyone is muted. Muting does not block the user whose UID equals the
     * session's CUID.
     */
    private boolean getPMSStatus() {
        if (mPMSession == null) {
            return true;
        }
        String infoMsg = null;
        switch (PMSStatus.valueOf(mPMSession.getStatus())) {
            case Close:
                infoMsg = "关闭";
                break;
            case InMyBlackList:
                infoMsg = "对方已被你拉至黑名单";
                break;
            case InHisBlackList:
                infoMsg = "我在对方的黑名单";
                break;
            case AllForbid:
                if (mPMSession.getCUID() != AppDataCache.instance().getUser().getUID()) {
                    infoMsg = "管理员设置了全员禁言";
                }
                break;
            default:
                break;
        }
        if (infoMsg != null) {
            AppUtil.showTostMsg(mContext, infoMsg);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Replaces the session only when one is already set, so a session that is null stays null. The
     * argument must be a PMSessionResult or the cast throws.
     */
    @Override
    public void converContain(Object session) {
        if (mPMSession != null) {
            mPMSession = (PMSessionResult) session;
        }
    }


    @Override
    public void onMessageRecalled(List<EMMessage> messages) {

    }
}
