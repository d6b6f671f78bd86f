package ucux.impl.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ucux.entity.content.BaseContent;

/**
 * One chat message as the chat screen shows and sends it, whichever chat service carries it.
 */
public interface IPM {

    /** The chat service a message came from. */
    enum CHAT {
        HXCHAT,
        XGCHAT
    }

    /** Reports how sending or downloading a message goes. */
    interface ISendMessageListener {
        void onSuccess(String s);

        void onError(int code, String error);

        void onprogress(int progress, String status);
    }

    /** Receives the local and remote paths of an image once they are known. */
    interface IHandleMessageListener {
        void onSuccess(String filePathName, String url, String thumbPath);
    }

    /** Receives the thumbnail, paths, size and length of a video. */
    interface IhandleVideoMessageLner {
        void onSuccess(String thumbPath, String url, String localPath, long fileSize, int videoLength);
    }

    /** Receives the address and coordinates of a location message. */
    interface IHandleClickListener {
        void onSuccess(String address, double latitude, double longitude, double mapLat, double mapLng);
    }

    CHAT getInitType();

    int getType();

    int status();

    void setStatus(int status);

    boolean direct();

    String getHead();

    String getSendName();

    String getFrom();

    String getTo();

    boolean getBooleanAttribute(String key);

    String getStringAttribute(String key);

    String getDisplayText();

    int progress();

    int getChatType();

    boolean IsChatType(int type);

    boolean getChatTypeState();

    Long getMsgTime();

    String getMsgId();

    boolean isDelivered();

    boolean isAcked();

    void setIsAcked(boolean isAcked);

    boolean isListened();

    BaseContent getBaseContent();

    void handleTextMessage(TextView contentView);

    void handleCallMessage(TextView tv);

    void handleVoiceMessage(TextView voiceView, ImageView ivReadStatus, ImageView ivUnreadVoice,
                            Activity activity, BaseAdapter adapter, String info);

    void handleImageMessage(String dir, IHandleMessageListener listener);

    void LoadImageTask(String path, String thumbPath, String status, int size, ImageView imageView,
                       Activity activity);

    void showDownloadImageProgress(ISendMessageListener listener);

    void ImageMessageBody(Intent intent, String imagePath);

    String handleFileMessage(TextView title, TextView size, LinearLayout fileLayout);

    void FileMessageBody(ISendMessageListener listener);

    void LoadVideoImageTask(String filePath, String remotePath, ImageView imageView, Activity activity,
                            BaseAdapter adapter);

    void showVideoThumbView(Intent intent);

    void handleVideoMessage(IhandleVideoMessageLner listener);

    void handleLocationMessage(IHandleClickListener listener);

    void sendMsgInBackground(ISendMessageListener listener);

    void sendMessage(ISendMessageListener listener);
}
