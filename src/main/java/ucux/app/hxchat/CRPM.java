/*
 * Wraps a Hyphenate EMMessage as an IPM chat message for the app's chat views. The constructor
 * URL-decodes the "ucux" string attribute and parses it as JSON into a Forward. It then derives a
 * BaseContent from the Forward's cont, or, for text messages, from the body text. Accessors turn
 * SDK enums into the int codes IPM uses and read sender head and name from the Forward. The two
 * send methods attach a status callback that forwards to the caller's listener, then pass the
 * message to the chat manager.
 */
package ucux.app.hxchat;

import andme.lang.Encoders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import ucux.entity.content.BaseContent;
import ucux.entity.session.pm.Forward;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.impl.chat.IPM;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.uxchat.hxchat.EMManager;

public class CRPM implements IPM {

    /**
     * The wrapped SDK message, assigned in the constructor; every accessor reads it and both send
     * methods send it.
     */
    public EMMessage mEmMessage;
    private Context mContext;
    /**
     * Parsed from the URL-decoded "ucux" attribute. It stays null when that attribute is blank or
     * parsing throws, and then getHead and getSendName return null.
     */
    private Forward lForward;
    /**
     * Set by TranformBasecont right after lForward is parsed; null when there is no Forward or no
     * rule in TranformBasecont applies.
     */
    private BaseContent mBaseContent = null;

    public CRPM(Context context, EMMessage message) {
        mEmMessage = message;
        mContext = context;
        // Any failure while reading, decoding or parsing the attribute is caught and printed,
        // leaving lForward and mBaseContent null, so the wrapper still serves the plain message.
        try {
            String str = Encoders.urlDecode(message.getStringAttribute("ucux"));
            if (!TextUtils.isEmpty(str.trim())) {
                lForward = FastJsonKt.toObject(str, Forward.class);
                // This must follow the lForward assignment because TranformBasecont dereferences
                // lForward; it also calls getType, which needs mEmMessage assigned above.
                mBaseContent = TranformBasecont();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CHAT getInitType() {
        return IPM.CHAT.HXCHAT;
    }

    @Override
    public int getType() {
        try {
            // Text messages give 1 and every other message type gives 0; an exception while
            // reading the type also gives 0.
            switch (mEmMessage.getType()) {
                case TXT:
                    if (getStringAttribute("ucux") != null && getBaseContent() != null) {
                        getBaseContent().getType();
                    }
                    return 1;
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean direct() {
        try {
            // Only messages this client sent return false, so true means incoming; an exception
            // also reports incoming.
            switch (mEmMessage.direct()) {
                case SEND:
                    return false;
                default:
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public String getHead() {
        if (lForward != null) {
            return lForward.getHead();
        }
        return null;
    }

    @Override
    public String getSendName() {
        if (lForward != null) {
            return lForward.getName();
        }
        return null;
    }

    @Override
    public String getFrom() {
        return mEmMessage.getFrom();
    }

    @Override
    public String getTo() {
        return mEmMessage.getTo();
    }

    @Override
    public boolean getBooleanAttribute(String key) {
        // A missing attribute reads as false through the default argument.
        if (mEmMessage.getBooleanAttribute(key, false)) {
            return true;
        }
        return false;
    }

    @Override
    public String getStringAttribute(String key) {
        try {
            // Values are URL-decoded, the same way the constructor reads "ucux"; null when reading
            // or decoding throws.
            return Encoders.urlDecode(mEmMessage.getStringAttribute(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setStatus(int statues) {

    }

    @Override
    public int status() {
        // SDK status maps to ints: SUCCESS 1, FAIL 2, INPROGRESS 3, and CREATE or any other status
        // 4.
        switch (mEmMessage.status()) {
            case SUCCESS:
                return 1;
            case FAIL:
                return 2;
            case INPROGRESS:
                return 3;
            case CREATE:
            default:
                return 4;
        }
    }

    @Override
    public String getDisplayText() {
        // The cast assumes a text body; any other body type throws ClassCastException here, and
        // nothing catches it.
        EMTextMessageBody body = (EMTextMessageBody) mEmMessage.getBody();
        return SmileUtils.getSmiledText(mContext, body.getMessage()).toString();
    }

    @Override
    @Deprecated
    public void handleTextMessage(TextView contentView) {
        try {
            mBaseContent = getBaseContent();
            Spannable localSpannable = null;
            String str;
            // The parsed content's description is used only when there is one and a view to fill;
            // otherwise the raw text body is shown.
            if (mBaseContent != null && mBaseContent.getDesc() != null && contentView != null) {
                str = mBaseContent.getDesc();
            } else {
                str = ((EMTextMessageBody) mEmMessage.getBody()).getMessage();
            }
            if (str != null) {
                localSpannable = EmojiUtil.instances().
                        transferEmoji(mContext, str);
            }
            // The text is set as SPANNABLE so the emoji spans built by transferEmoji are kept. Any
            // exception, including a cast failure on a non-text body, is caught and leaves the
            // view unchanged.
            if (localSpannable != null) {
                contentView.
                        setText(localSpannable,
                                TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void handleVoiceMessage(TextView voiceTime, ImageView voiceRecord, ImageView readStatues, Activity activity, BaseAdapter adapter, String path) {

    }

    @Override
    public int progress() {
        return mEmMessage.progress();
    }

    @Override
    public void handleImageMessage(String pathInext, IHandleMessageListener ml) {

    }

    @Override
    public void LoadImageTask(String path, String thumbPath, String statuse, int size, ImageView mImageView, Activity mActivtiy) {

    }

    @Override
    public void showDownloadImageProgress(ISendMessageListener registLsner) {

    }

    @Override
    public void ImageMessageBody(Intent i, String imagePath) {

    }

    @Override
    public String handleFileMessage(TextView mTitle, TextView mTilesize, LinearLayout mFileLayout) {
        return null;
    }

    @Override
    public void FileMessageBody(IPM.ISendMessageListener sendMessageListener) {

    }

    @Override
    public void handleCallMessage(TextView length) {

    }

    @Override
    public void LoadVideoImageTask(String remotePath, String statuse, ImageView mImage, Activity mActivty, BaseAdapter adapter) {

    }

    @Override
    public void showVideoThumbView(Intent intent) {

    }

    @Override
    public void handleVideoMessage(IhandleVideoMessageLner hxChatLner) {

    }

    @Override
    public void handleLocationMessage(IHandleClickListener hxChatLner) {

    }

    @Override
    public boolean isListened() {
        return false;
    }

    @Override
    public boolean getChatTypeState() {
        // True for group chats and chat rooms, false for one-to-one chats.
        return ((mEmMessage.getChatType() == EMMessage.ChatType.GroupChat) || (mEmMessage.getChatType() == EMMessage.ChatType.ChatRoom));
    }

    @Override
    public Long getMsgTime() {
        if (mEmMessage != null) {
            return mEmMessage.getMsgTime();
        }
        return null;
    }

    @Override
    public boolean isDelivered() {
        if (mEmMessage != null) {
            return mEmMessage.isDelivered();
        }
        return false;
    }

    @Override
    public boolean isAcked() {
        if (mEmMessage != null) {
            return mEmMessage.isAcked();
        }
        return false;
    }

    @Override
    public void setIsAcked(boolean isAcked) {
        mEmMessage.setAcked(isAcked);
    }

    @Override
    public String getMsgId() {
        if (mEmMessage != null) {
            return mEmMessage.getMsgId();
        }
        return null;
    }

    @Override
    public int getChatType() {
        // Encodes the chat kind as group 50 and chat room 51. Single chats, or a null message,
        // give 0.
        if (mEmMessage != null) {
            if (mEmMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                return 50;
            }
            if (mEmMessage.getChatType() == EMMessage.ChatType.ChatRoom) {
                return 51;
            }
        }
        return 0;
    }

    @Override
    public boolean IsChatType(int type) {
        // Checked case by case, types 1 to 5 all return true, either directly or by breaking out
        // to the final return. Only other values return false.
        switch (type) {
            case 1:
                if (mEmMessage.getChatType() != EMMessage.ChatType.GroupChat) {
                    return true;
                }
                break;
            case 2:
                if ((mEmMessage.getChatType() == EMMessage.ChatType.GroupChat) || (mEmMessage.getChatType() == EMMessage.ChatType.ChatRoom)) {
                    return true;
                }
                break;
            case 3:
                if ((mEmMessage.getChatType() == EMMessage.ChatType.GroupChat) || (mEmMessage.getChatType() == EMMessage.ChatType.ChatRoom)) {
                    return true;
                }
                break;
            case 4:
                if ((mEmMessage.getChatType() == EMMessage.ChatType.GroupChat) || (mEmMessage.getChatType() == EMMessage.ChatType.ChatRoom)) {
                    return true;
                }
                break;
            case 5:
                return true;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void sendMsgInBackground(final IPM.ISendMessageListener lListener) {
        // The callback is registered before sending so the send's status events reach lListener;
        // success always passes the fixed string "success".
        mEmMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                lListener.onSuccess("success");
            }

            @Override
            public void onProgress(int i, String str) {
                lListener.onprogress(i, str);
            }

            @Override
            public void onError(int i, String s) {
                lListener.onError(i, s);
            }
        });
        EMManager.getChatManager().sendMessage(mEmMessage);
    }

    @Override
    public BaseContent getBaseContent() {
        return mBaseContent;
    }

    @Override
    public void sendMessage(final IPM.ISendMessageListener lListener) {
        // Same flow as sendMsgInBackground: register the forwarding callback, then hand the
        // message to the chat manager.
        mEmMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                lListener.onSuccess("success");
            }

            @Override
            public void onProgress(int i, String str) {
                lListener.onprogress(i, str);
            }

            @Override
            public void onError(int i, String s) {
                lListener.onError(i, s);
            }
        });
        EMManager.getChatManager().sendMessage(mEmMessage);
    }

    /**
     * Builds content in priority order. A non-empty Forward cont becomes its concrete type through
     * BaseContent.toRealContent; otherwise a text message gets a plain BaseContent whose desc is
     * the body text; anything else yields null. It is called only from the constructor, after
     * lForward is assigned.
     */
    private BaseContent TranformBasecont() {
        BaseContent content = null;
        if (!TextUtils.isEmpty(lForward.getCont())) {
            content = BaseContent.toRealContent(lForward.getCont());
        } else {
            if ((getType() == 1) && (mEmMessage.getBody() instanceof EMTextMessageBody)) {
                content = new BaseContent();
                content.setDesc(((EMTextMessageBody) mEmMessage.getBody()).getMessage());
            }
        }
        return content;
    }
}
