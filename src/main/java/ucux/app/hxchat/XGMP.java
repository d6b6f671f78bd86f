/*
 * Adapts one stored public-account message to the chat row interface, so the shared chat list can
 * draw it beside IM messages. Every getter reads the wrapped MPMsg on each call, so a status
 * written through setStatus shows at once in status(), isDelivered() and isAcked(). The sender
 * field sets the direction, and the direction decides which of the account id and BID is reported
 * as the sender and which as the receiver.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ucux.entity.content.BaseContent;
import ucux.entity.session.mp.MPMsg;
import ucux.entity.session.mp.MPMsgStatus;
import ucux.impl.chat.IPM;

/**
 * Wraps a stored public-account (MP) message as an IPM, the row model of the chat list. Its type is
 * the type of its content (2 for a picture); the user's own messages (sender 2) are the sent ones.
 * A public-account message has no IM body, so the IM-only handlers do nothing.
 */
public class XGMP implements IPM {

    /**
     * The only state of the row. It is read live rather than copied, so changes made to the MPMsg
     * elsewhere show on the next redraw.
     */
    private final MPMsg mMsg;

    public XGMP(MPMsg msg) {
        mMsg = msg;
    }

    public MPMsg getRealMessage() {
        return mMsg;
    }

    @Override
    public CHAT getInitType() {
        return CHAT.XGCHAT;
    }

    @Override
    public int getType() {
        // A message stored without a content type reads as 0.
        Integer type = mMsg.getContType();
        return type == null ? 0 : type;
    }

    /** Maps SUCCESS to 1, FAILED to 2 and PROGRESS to 3; CREATE gives 4, as for the IM messages. */
    @Override
    public int status() {
        switch (mMsg.getStatus()) {
            case MPMsgStatus.SUCCESS:
                return 1;
            case MPMsgStatus.FAILED:
                return 2;
            case MPMsgStatus.PROGRESS:
                return 3;
            default:
                return 4;
        }
    }

    @Override
    public void setStatus(int status) {
        // Stores the value unchanged on the message. status() then reads it back through the
        // mapping above, not as given.
        mMsg.setStatus(status);
    }

    /** true for a received message, as the IM rows report it. */
    @Override
    public boolean direct() {
        // A missing sender counts as received. For example, sender 2 gives false (sent), and
        // sender 1 or null gives true.
        Integer sender = mMsg.getSender();
        return sender == null || sender != 2;
    }

    @Override
    public String getHead() {
        return mMsg.getPic();
    }

    @Override
    public String getSendName() {
        return mMsg.getName();
    }

    @Override
    public String getFrom() {
        // A received row goes from the account to BID and a sent row the other way. For a message
        // built by XgChatClass.sendContent, BID is the current user's UID, so a sent row reports
        // the user as its sender.
        return String.valueOf(direct() ? mMsg.getMPAccountID() : mMsg.getBID());
    }

    @Override
    public String getTo() {
        return String.valueOf(direct() ? mMsg.getBID() : mMsg.getMPAccountID());
    }

    @Override
    public boolean getBooleanAttribute(String key) {
        return false;
    }

    @Override
    public String getStringAttribute(String key) {
        return null;
    }

    @Override
    public String getDisplayText() {
        BaseContent content = getBaseContent();
        return content == null ? null : content.getDesc();
    }

    @Override
    public int progress() {
        return 0;
    }

    @Override
    public int getChatType() {
        // Every public-account row reports chat type 1, and IsChatType below matches only that
        // value.
        return 1;
    }

    @Override
    public boolean IsChatType(int type) {
        return type == 1;
    }

    @Override
    public boolean getChatTypeState() {
        return false;
    }

    @Override
    public Long getMsgTime() {
        // A message without a date gives a null time rather than failing.
        return mMsg.getDate() == null ? null : mMsg.getDate().getTime();
    }

    @Override
    public String getMsgId() {
        // The row id is the local id as text. XgChatClass.sendContent sets the local id to the
        // send time in milliseconds.
        return String.valueOf(mMsg.getLOCALID());
    }

    @Override
    public boolean isDelivered() {
        // Delivered and acked both hold only in the SUCCESS state. setIsAcked stores nothing, so
        // the acked flag always follows the status.
        return mMsg.getStatus() == MPMsgStatus.SUCCESS;
    }

    @Override
    public boolean isAcked() {
        return mMsg.getStatus() == MPMsgStatus.SUCCESS;
    }

    @Override
    public void setIsAcked(boolean isAcked) {
    }

    @Override
    public boolean isListened() {
        // A public-account row never shows an unread-voice mark.
        return true;
    }

    @Override
    public BaseContent getBaseContent() {
        return mMsg.getBaseContent();
    }

    @Override
    public void handleTextMessage(TextView contentView) {
        // The text comes from the content's description, so a message without content shows null
        // text.
        contentView.setText(getDisplayText());
    }

    @Override
    public void handleCallMessage(TextView tv) {
    }

    @Override
    public void handleVoiceMessage(TextView voiceView, ImageView ivReadStatus, ImageView ivUnreadVoice,
                                   Activity activity, BaseAdapter adapter, String info) {
    }

    @Override
    public void handleImageMessage(String dir, IHandleMessageListener listener) {
    }

    @Override
    public void LoadImageTask(String path, String thumbPath, String status, int size, ImageView imageView,
                              Activity activity) {
    }

    @Override
    public void showDownloadImageProgress(ISendMessageListener listener) {
    }

    @Override
    public void ImageMessageBody(Intent intent, String imagePath) {
    }

    @Override
    public String handleFileMessage(TextView title, TextView size, LinearLayout fileLayout) {
        return null;
    }

    @Override
    public void FileMessageBody(ISendMessageListener listener) {
    }

    @Override
    public void LoadVideoImageTask(String filePath, String remotePath, ImageView imageView, Activity activity,
                                   BaseAdapter adapter) {
    }

    @Override
    public void showVideoThumbView(Intent intent) {
    }

    @Override
    public void handleVideoMessage(IhandleVideoMessageLner listener) {
    }

    @Override
    public void handleLocationMessage(IHandleClickListener listener) {
    }

    @Override
    public void sendMsgInBackground(ISendMessageListener listener) {
    }

    @Override
    public void sendMessage(ISendMessageListener listener) {
    }
}
