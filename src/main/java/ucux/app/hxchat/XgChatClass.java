/*
 * Turns the chat screen's send actions into messages for one public account, routed through the
 * conversation's transmission. Text and pictures use the transmission's own send calls; files,
 * voice, video, location and any other content go through sendContent, which wraps them in a new
 * MPMsg and sends it as an XGMessage. All sends share one callback, which reports failures and
 * pokes the registered listener so the screen redraws; setmListener has to be called before those
 * redraws reach the screen. initControls and stopControls push and pop the context on the SDK
 * helper, so the context must be an Activity.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import quateria.core.net.AMUri;
import ucux.app.utils.AppUtil;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.LocationContent;
import ucux.entity.content.VideoContent;
import ucux.entity.content.VoiceContent;
import ucux.entity.session.mp.MPMsg;
import ucux.impl.chat.IPM;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.chat.conversation.ChatConversationBase;
import ucux.mdl.chat.message.ChatMessage;
import ucux.mdl.chat.transmission.ChatTransmission.OnMessageSendCallBack;
import ucux.mdl.uxchat.pushchat.message.XGMessage;
import ucux.mgr.cache.AppDataCache;

/**
 * The chat manager of a public-account (MP) conversation: messages go to the account through the
 * conversation's own transmission (server queue), not through the IM SDK. Every send is addressed
 * by the account id the screen opened with.
 */
public class XgChatClass implements ChatTransmission {

    private final Context mContext;
    private final String mAccountId;
    private final ChatConversationBase mConversation;
    /**
     * Null until setmListener is called; notifyListener skips the redraw while it is null.
     */
    private IOnEventMsgListener mListener;

    public XgChatClass(Context context, String accountId, ChatConversationBase conversation) {
        mContext = context;
        mAccountId = accountId;
        mConversation = conversation;
    }

    /** Shows a failed send and tells the screen to redraw the row in its new state. */
    private final OnMessageSendCallBack mSendCallBack = new OnMessageSendCallBack() {
        @Override
        public void onMessageSendLoading(ChatMessage message, int progress, String status) {
        }

        @Override
        public void onMessageSendSuccess(ChatMessage message) {
            notifyListener();
        }

        @Override
        public void onMessageSendFailed(ChatMessage message, Throwable throwable) {
            // A failure is shown to the user and still redraws the list, so the row can show its
            // failed state.
            AppUtil.showExceptionMsg(mContext, throwable);
            notifyListener();
        }
    };

    private void notifyListener() {
        // Always passes 1, whichever message changed: the screen learns only that it should
        // redraw, not which row.
        if (mListener != null) mListener.onSuccess(1);
    }

    /**
     * Looked up on each send, so a send uses whichever transmission the conversation holds at that
     * moment.
     */
    private ucux.mdl.chat.transmission.ChatTransmission transmission() {
        return mConversation.getTransmission();
    }

    /** A content that has no send call of its own goes to the account as one stored message. */
    private void sendContent(BaseContent content) {
        try {
            // One Date gives both the message time and the local id, so the id equals the send
            // time in milliseconds.
            Date now = new Date();
            MPMsg msg = new MPMsg();
            // Sender 2 marks the message as the user's own, which XGMP.direct() reads as sent.
            msg.setSender(2);
            msg.setDate(now);
            msg.setLOCALID(now.getTime());
            // The content is stored as JSON, and its type is copied to its own field, so
            // XGMP.getType can read it without parsing the body.
            msg.setCont(FastJsonKt.toJson(content));
            msg.setBID(AppDataCache.instance().getUser().getUID());
            msg.setContType(content.getType());
            // The account id must be numeric. Otherwise parseLong throws, and the catch below
            // shows the error and nothing is sent.
            msg.setMPAccountID(Long.parseLong(mAccountId));
            msg.setStatus(0);
            transmission().sendMessage(new XGMessage(msg), mSendCallBack);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mContext, e);
        }
    }

    @Override
    public List<IPM> onConversationInit(int pagesize) {
        // The MP screen lists its messages through the conversation, not through IPM rows.
        return new ArrayList<>();
    }

    @Override
    public void setmListener(IOnEventMsgListener ml) {
        mListener = ml;
    }

    @Override
    public void initControls() {
        ((YYHXSDKHelper) YYHXSDKHelper.getInstance()).pushActivity((Activity) mContext);
    }

    @Override
    public void notifyView(String eventName, boolean isSuccess) {
        notifyListener();
    }

    @Override
    public void contentType() {
    }

    @Override
    public void converContain(Object cont) {
    }

    @Override
    public void resendMessage(int position, IOnEventMsgListener ml) {
        // Nothing is sent again here. The position goes straight back to the listener that was
        // passed in, not to mListener.
        ml.onSuccess(position);
    }

    @Override
    public void stopControls(int stateOf) {
        // Only state 0 takes the activity off the SDK helper's stack.
        if (stateOf == 0) {
            ((YYHXSDKHelper) YYHXSDKHelper.getInstance()).popActivity((Activity) mContext);
        }
    }

    @Override
    public void sendText(String dest, long cid, List<String> atMembers) {
        // Null or empty text is dropped without any message to the user.
        if (TextUtils.isEmpty(dest)) return;
        try {
            transmission().sendTextMessage(dest, mSendCallBack, atMembers);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mContext, e);
        }
    }

    @Override
    public void sendFile(FileContent fi, long cid) {
        sendContent(fi);
    }

    @Override
    public void sendVoice(String file, String fileName, String length, boolean nativeFile, long cid) {
        VoiceContent voice = new VoiceContent();
        voice.setLocalPath(file);
        voice.FileName = fileName;
        // The length must be a decimal integer string. parseInt runs before sendContent's try
        // block, so a bad value throws to the caller.
        voice.setLength(Integer.parseInt(length));
        sendContent(voice);
    }

    @Override
    public void sendVideo(String path, String totalfilePath, int videoTime, long cid) {
        VideoContent video = new VideoContent();
        video.setLocalDataUrl(path);
        video.setLocalThumbUrl(totalfilePath);
        video.setDuration(videoTime);
        sendContent(video);
    }

    @Override
    public void transtale(String path, long cid, String type) {
        if (TextUtils.isEmpty(path)) return;
        // The text is turned back into a content object. Type 1 is sent as plain text from its
        // description. An image with a local file goes through sendPicture, so the file is
        // uploaded. Anything else is sent as a stored message through sendContent.
        BaseContent content = BaseContent.toRealContent(path);
        if (content.getType() == 1) {
            sendText(content.getDesc(), cid, null);
        } else if (content instanceof ImageContent && ((ImageContent) content).getLocalPath() != null) {
            sendPicture(((ImageContent) content).getLocalPath(), cid);
        } else {
            sendContent(content);
        }
    }

    @Override
    public void sendFile(Uri u, long cid) {
        FileContent file = new FileContent();
        // The Uri is resolved to a file path before sending; only that path is set on the content.
        file.LocalFileUrl = AMUri.getRealPath(u, mContext);
        sendContent(file);
    }

    @Override
    public void sendLocationMsg(double latitude, double longitude, String locationAddress, String dest, long cid) {
        LocationContent location = new LocationContent();
        // Latitude is stored as X and longitude as Y, and the dest text becomes the place name.
        location.setLocationX(latitude);
        location.setLocationY(longitude);
        location.setName(dest);
        sendContent(location);
    }

    @Override
    public void sendPicture(String imagePath, long cid) {
        // Also covers sendPicByUri: a Uri that resolves to no path sends nothing.
        if (TextUtils.isEmpty(imagePath)) return;
        try {
            transmission().sendImageMessage(imagePath, false, mSendCallBack);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mContext, e);
        }
    }

    @Override
    public void sendPicByUri(Uri u, long cid) {
        sendPicture(AMUri.getRealPath(u, mContext), cid);
    }

    @Override
    public boolean isConnected() {
        // Public-account messages go over the app's own server, which needs no IM login.
        return true;
    }

    @Override
    public void forwardMessage(String jsonbody, long cid) {
        // Only PM sessions take forwarded IM messages (the screen forwards into a PMSID).
    }
}
