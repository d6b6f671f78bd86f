/*
 * Adapts one Hyphenate chat message to the app's IPM interface. Most getters turn SDK enums into
 * the app's integer codes. getType also reads a "ucux" attribute and a lazily translated
 * BaseContent to spot app-defined payloads inside text messages. The handle* methods cast the body
 * to the class they expect and push its fields into views, intents or listener callbacks. The send
 * and progress methods bridge the SDK's EMCallBack to IPM.ISendMessageListener.
 */
package ucux.app.hxchat;

import andme.lang.Encoders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.LatLng;
import com.hyphenate.util.TextFormater;

import halo.android.pig.content.PigIntent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import ucux.app.info.fileshare.FileDownloadActivity;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.utils.MessageTranslateUtil;
import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.impl.chat.IPM;
import ucux.mdl.uxchat.hxchat.EMManager;
import ucux.mdl.uxchat.ui.presenter.ChatFilePresenter;
import ucux.mgr.cache.AppDataCache;

/**
 * Each instance wraps the one message given at construction; the context is kept for emoji
 * rendering, opening files and starting activities.
 */
public class EMPM implements IPM {
    private EMConversation conversation;
    public EMMessage mEmMessage;
    /**
     * Cache for getBaseContent, filled on the first non-null translation and also assigned by
     * handleTextMessage.
     */
    private BaseContent mBaseContent = null;
    private Context mContext;

    public EMPM(Context pContext, EMMessage msg) {
        mEmMessage = msg;
        mContext = pContext;
    }

    public EMMessage getmEmMessage() {
        return mEmMessage;
    }

    @Override
    public CHAT getInitType() {
        return CHAT.HXCHAT;
    }
    //是消息类型：文本、图片、语音、位置、视频、文件
    @Override
    public int getType() {
        try {
            // App type 103 wins over the SDK body type: a message with a "ucux" attribute whose
            // translated content reports 103 returns 103 even if its body is, say, an image.
            if( getStringAttribute("ucux") != null && getBaseContent() != null && getBaseContent().getType() == 103 ){
                return 103;
            }
            // SDK body types map to fixed codes: image 2, voice 3, video 5, location 6, file 9;
            // any other non-text body type gives 0.
            switch (this.mEmMessage.getType()){
                case IMAGE:
                    return 2;
                case VOICE:
                    return 3;
                case VIDEO:
                    return 5;
                case LOCATION:
                    return 6;
                case FILE:
                    return 9;
                // Text bodies are checked in order: the voice-call flag gives 200, the video-call
                // flag 201, then app content. A text with a "ucux" attribute and content type 11
                // returns 11, one with content type 40 returns 7, and a text without the attribute
                // returns 1.
                case TXT:
                    if( getBooleanAttribute("is_voice_call") )
                        return 200;
                    else if( getBooleanAttribute("is_video_call") )
                        return 201;
                    else if( getStringAttribute("ucux") != null && getBaseContent() != null ){
                        int _iType = getBaseContent().getType();
                        switch (_iType){
                            case 1:
                                return 1;
                            case 2:
                                return 2;
                            case 5:
                                return 5;
                            case 9:
                                return 9;
                            case 11:
                                return 11;
                            case 101:
                                return 101;
                            case 102:
                                return 102;
                            case 103:
                                 return 103;
                            default:
                                return 7;
                        }
                    }
                    else
                        return 1;
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception raised while inspecting the message, including from translating its
        // content, yields 0.
        return 0x00;
    }
    //消息状态：Pending(实际上无)、OnGoing、Successed、Failed
    @Override
    public int status() {
        // In progress maps to 3, success to 1, failure to 2 and any other status to 4.
        switch (this.mEmMessage.status()) {
            case INPROGRESS:
                return 3;
            case SUCCESS:
                return 1;
            case FAIL:
                return 2;
            default:
                return 4;
        }
    }

    @Override
    public boolean direct() {
        try{
            // true means received and false means sent; an unknown direction or an exception both
            // fall back to true.
            switch (mEmMessage.direct()){
                case SEND:
                    return false;
                case RECEIVE:
                    return true;
                default:
                    return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean getBooleanAttribute(String key) {
         // A missing attribute reads as false because false is passed as the default.
         if( this.mEmMessage.getBooleanAttribute(key, false) )
            return true;
        return false;
    }

    @Override
    public String getDisplayText() {
        // Assumes a text body, otherwise the cast throws ClassCastException. Only the characters
        // of the smiley-converted Spannable are returned, not its spans.
        EMTextMessageBody txtBody = (EMTextMessageBody) this.mEmMessage.getBody();
        Spannable span = SmileUtils.getSmiledText(mContext, txtBody.getMessage());
        return span.toString();
    }

    public EMMessageBody getbody() {
        return mEmMessage.getBody();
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
    public int getChatType() {
        // Group chats map to 50 and chat rooms to 51; single chats and a null message map to 0.
        if( mEmMessage != null ){
            if( mEmMessage.getChatType() == EMMessage.ChatType.GroupChat ) {
                return 50;
            }
            else if( mEmMessage.getChatType() == EMMessage.ChatType.ChatRoom ){
                return 51;
            }
        }
        return 0;
    }

    @Override
    public Long getMsgTime() {
        // Returns null when there is no message, so callers must check before unboxing.
        if( mEmMessage != null ){
            return this.mEmMessage.getMsgTime();
        }
        return null;
    }

    @Override
    public boolean isDelivered() {
        if( mEmMessage != null ){
            return mEmMessage.isDelivered();
        }
        return false;
    }

    @Override
    public boolean isAcked() {
        if( mEmMessage != null ){
            return mEmMessage.isAcked();
        }
        return false;
    }

    @Override
    public void setIsAcked( boolean pbAcked ){
        this.mEmMessage.setAcked(pbAcked);
    }

    @Override
    public void setStatus(int status) {
    }

    @Override
    public String getMsgId() {
        if( mEmMessage != null )
            return this.mEmMessage.getMsgId();
        return null;
    }

    @Override
    public void sendMessage(final IPM.ISendMessageListener lListener) {
        //增加自定义属性
        setCustomNotificationStyle();
        // The push extension is attached first so it travels with the message, and the callback is
        // registered before the chat manager sends. That way progress, success and error reach the
        // listener, with success reported as the string "success".
        mEmMessage.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                lListener.onSuccess("success");
            }

            @Override
            public void onError(int code, String error) {
                lListener.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                lListener.onprogress(progress, status);
            }
        });

        // 发送消息
        EMManager.getChatManager().sendMessage(mEmMessage);
    }

    /**
     * 自定义消息在通知栏显示的样式
     */
    private void setCustomNotificationStyle() {
        // Stores a JSON object under "em_apns_ext" holding the current user's name and a summary
        // from getPushContent. If building the JSON fails, the exception is printed and no
        // extension attribute is set.
        JSONObject extObject = null;
        try {
            extObject = new JSONObject();
            extObject.put("em_push_name", AppDataCache.instance().getUser().getName());
            extObject.put("em_push_content", getPushContent());
            this.mEmMessage.setAttribute("em_apns_ext", extObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The summary follows getType's code. A code-1 message with a text body yields its own text,
     * and the listed media codes yield fixed phrases. Everything else, including code 1 without a
     * text body, falls through to a generic new-message phrase. For example, a voice message gives
     * code 3 and the voice phrase.
     */
    private String getPushContent(){
        //图片、语音、视频、名片、文件
        int _iMsgType = this.getType();
        switch (_iMsgType){
            case 2:
                return "发来了一张图片";
            case 1:
                EMMessageBody msgBody = this.mEmMessage.getBody();
                if(msgBody instanceof EMTextMessageBody){
                    return ((EMTextMessageBody) msgBody).getMessage();
                }
                break;
            case 3:
                return "发来了一段语音";
            case 4:
                return "发来了一首音乐";
            case 5:
                return "发来了一段视频";
            case 6:
                return "发来了一个位置";
            case 9:
                return "发来了一个文件";
            case 11:
                return "发来了一张名片";
            case 15:
                return "发来了考勤消息";
        }
            return "发来了一个新消息";
    }

    @Override
    public void sendMsgInBackground(final IPM.ISendMessageListener lListener) {
        // Follows the same steps as sendMessage: push extension, then callback, then send through
        // the chat manager.
        long startTime = System.currentTimeMillis();
        setCustomNotificationStyle();
        mEmMessage.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                lListener.onSuccess("success");
            }

            @Override
            public void onError(int code, String error) {
                lListener.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                lListener.onprogress(progress, status);
            }
        });

        // 发送消息
        EMManager.getChatManager().sendMessage(mEmMessage);
    }

    @Override
    public void showDownloadImageProgress( final IPM.ISendMessageListener lListener ){
        // Only attaches the listener to the message's status callback and starts no transfer
        // itself; the cast requires a body that is an EMFileMessageBody.
        EMFileMessageBody fileBody = (EMFileMessageBody) mEmMessage.getBody();
        mEmMessage.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                lListener.onSuccess("success");
            }

            @Override
            public void onError(int code, String error) {
                lListener.onError(code, error);

            }

            @Override
            public void onProgress(int progress, String status) {
                lListener.onprogress(progress, status);
            }
        });
    }

    @Override
    @Deprecated
    public void handleTextMessage( TextView tv ){
        try{
            // Refreshes the content cache, then uses the app content's description when one exists
            // and a view is given, otherwise the raw text body. Emoji codes become spans, a null
            // text leaves the view unchanged, and any exception, such as a non-text body, is only
            // printed.
            mBaseContent = getBaseContent();
            String _sContent = (mBaseContent != null && mBaseContent.getDesc() != null && tv != null) ? mBaseContent.getDesc() :
                    ((EMTextMessageBody) mEmMessage.getBody()).getMessage();
            Spannable span = (_sContent != null) ? EmojiUtil.instances().transferEmoji(mContext, _sContent) : null;
            if(span != null) {
                tv.setText(span, TextView.BufferType.SPANNABLE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void handleCallMessage( TextView tv ){
        // Call records show the raw text body with no emoji conversion.
        tv.setText(((EMTextMessageBody) mEmMessage.getBody()).getMessage());
    }

    @Override
    public void handleImageMessage(final String tnUrl, final IPM.IHandleMessageListener lListener ){
        EMImageMessageBody imgBody = (EMImageMessageBody) mEmMessage.getBody();
        // Received images report paths only when the SDK has a local URL; otherwise the listener
        // is not called. The full-size path comes from the remote URL, and the thumbnail path from
        // the thumbnail URL, or from the remote URL when no thumbnail URL is set.
        if( this.mEmMessage.direct() == EMMessage.Direct.RECEIVE ){
            if( imgBody.getLocalUrl() != null ) {
                String remote = imgBody.getRemoteUrl();
                String filePath = ImageUtils.getImagePath(remote);
                String thumbRemote = imgBody.getThumbnailUrl();
                if (TextUtils.isEmpty(thumbRemote) && !TextUtils.isEmpty(remote)) {
                    thumbRemote = remote;
                }
                String thumbnailPath = ImageUtils.getThumbnailImagePath(thumbRemote);
                lListener.onSuccess(thumbnailPath, filePath, imgBody.getRemoteUrl());
            }
        }else{
            // Sent images use the local file: when it exists no remote source is passed, otherwise
            // the caller's tnUrl is handed back as the remote source.
            String filePath = imgBody.getLocalUrl();
            if (filePath != null && new File(filePath).exists()) {
                lListener.onSuccess(ImageUtils.getThumbnailImagePath(filePath),filePath,null);
            } else {
                lListener.onSuccess(ImageUtils.getThumbnailImagePath(filePath),filePath,tnUrl);
            }
        }
    }

    @Override
    public int progress() {
        return mEmMessage.progress();
    }

    @Override
    public void handleVoiceMessage(TextView voiceView, ImageView iv_read_status, ImageView iv_unread_voice, Activity pActivity, BaseAdapter adapter, String info) {
        // The length is shown followed by a double-quote mark, so 12 displays as 12". The play
        // handler is attached to iv_read_status, not to voiceView.
        voiceView.setText(((EMVoiceMessageBody) mEmMessage.getBody()).getLength() + "\"");
        iv_read_status.setOnClickListener(new VoicePlayClickListener(mEmMessage, iv_read_status, iv_unread_voice, adapter, pActivity,info));
    }
    @Override
    public void FileMessageBody(final IPM.ISendMessageListener lListener) {
        // Same bridge as sendMessage's callback but without sending, and success reports an empty
        // string instead of "success".
        mEmMessage.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                lListener.onSuccess("");
            }

            @Override
            public void onProgress(int progress, String status) {
                lListener.onprogress(progress, status);
            }

            @Override
            public void onError(int code, String error) {
                lListener.onError(code, error);
            }
        });
    }
    @Override
    public void handleVideoMessage(IPM.IhandleVideoMessageLner lner) {
        // The listener receives these values in the order local thumbnail, thumbnail URL, local
        // URL, file length, duration.
        EMVideoMessageBody videoBody = (EMVideoMessageBody)mEmMessage.getBody();
        String localThumb = videoBody.getLocalThumb();
        String thumbnailUrl = videoBody.getThumbnailUrl();
        long fileLength = videoBody.getVideoFileLength();
        String localUrl = videoBody.getLocalUrl();
        int duration = videoBody.getDuration();
        lner.onSuccess( localThumb,thumbnailUrl,localUrl,fileLength,duration );
    }
    @Override
    public boolean getChatTypeState() {
        // true for group chats and chat rooms; handleFileMessage needs false here before it sends
        // a read receipt.
        if (this.mEmMessage.getChatType() == EMMessage.ChatType.GroupChat ||
                this.mEmMessage.getChatType() == EMMessage.ChatType.ChatRoom)
            return true;
        return false;
    }

    @Override
    public void ImageMessageBody( final Intent pIntent,final String imagePath ) {
        // Requires an image body; the secret is added under the same key showVideoThumbView uses.
        pIntent.putExtra("secret", ((EMImageMessageBody) mEmMessage.getBody()).getSecret());
        // The image path is passed on as the "remotepath" extra.
        pIntent.putExtra("remotepath", imagePath);
    }

    @Override
    public void showVideoThumbView(Intent pIntent) {
        EMVideoMessageBody videoBody = (EMVideoMessageBody) mEmMessage.getBody();
        // Fills the intent with the video's local path, secret and remote URL.
        pIntent.putExtra("localpath", videoBody.getLocalUrl());
        pIntent.putExtra("secret", videoBody.getSecret());
        pIntent.putExtra("remotepath", videoBody.getRemoteUrl());
    }
    @Override
    public void LoadVideoImageTask(String filePath , String remotePath , ImageView imageView ,
                                   Activity pActivity, BaseAdapter adapter) {
        // Arguments are positional, with the wrapped message placed before the adapter, so their
        // order must match what LoadVideoImageTask reads.
        new LoadVideoImageTask().execute(filePath, remotePath, imageView, pActivity, mEmMessage, adapter);
    }

    @Override
    public void handleLocationMessage(final IPM.IHandleClickListener LHandleclick) {
        EMLocationMessageBody locBody = (EMLocationMessageBody)mEmMessage.getBody();
        // The listener gets the address, then longitude and latitude from the body, then latitude
        // and longitude from the LatLng copy, so the two pairs arrive in opposite order.
        LatLng location = new LatLng(locBody.getLatitude(), locBody.getLongitude());
        LHandleclick.onSuccess(locBody.getAddress(), locBody.getLongitude(),
        locBody.getLatitude(), location.latitude, location.longitude );
    }

    @Override
    public boolean isListened() {
        return mEmMessage.isListened();
    }
    @Override
    public String handleFileMessage(TextView pfilesize, TextView pfilename, LinearLayout pFileclick) {
        try {
            // A missing view makes the method return null without binding anything.
            if (pfilesize == null || pfilename == null || pFileclick == null)
                return null;
            EMNormalFileMessageBody fileMessageBody;
            long fileSize = 0;
            // SDK file messages supply their own size. Other messages are translated to
            // FileContent, and a temporary body is built from its title, URL and size. That new
            // body has no local URL, so the local path is looked up from the stored file record by
            // FID. A null translation leaves the body empty and the size at 0; a non-FileContent
            // result makes the cast throw, and the method returns null.
            if (mEmMessage.getBody() instanceof EMNormalFileMessageBody) {
                fileMessageBody = (EMNormalFileMessageBody) mEmMessage.getBody();
                fileSize = fileMessageBody.getFileSize();
            }else{
                FileContent fc = (FileContent)MessageTranslateUtil.TranformBasecont(mEmMessage);
                fileMessageBody = new EMNormalFileMessageBody();
                if(fc != null) {
                    fileMessageBody.setFileName(fc.getTitle());
                    fileMessageBody.setRemoteUrl(fc.FileUrl);
                    if (TextUtils.isEmpty(fileMessageBody.getLocalUrl())){
                        FileEntity fileEntity = FileShareBiz.queryFileByFid(fc.FID);
                        String localPath = null;
                        if (fileEntity != null) {
                            localPath = fileEntity.getLocalUrl();
                        }
                        fileMessageBody.setLocalUrl(localPath);
                    }
                    fileMessageBody.setSecret("");
                    fileSize = fc.FileSize;
                }
            }
            final String filePath = fileMessageBody.getLocalUrl();
            pfilename.setText(fileMessageBody.getFileName());
            // A positive size is formatted by TextFormater. With size 0, an existing local file
            // shows "0byte" and anything else shows the not-downloaded label.
            if( fileSize > 0 ){
                pfilesize.setText(TextFormater.getDataSize(fileSize));
            }else {
                if( !TextUtils.isEmpty(filePath) && new File(filePath).exists() )
                    pfilesize.setText("0byte");
                else
                    pfilesize.setText("未下载");
            }
            // The click handler captures the path and body as they are at bind time.
            final EMNormalFileMessageBody finalFileMessageBody = fileMessageBody;
            pFileclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // While that path is downloading, a click leaves the file alone. Otherwise
                        // an existing local file is opened, and an SDK file body is downloaded
                        // through ChatFilePresenter. App file content instead opens
                        // FileDownloadActivity with an entity converted afresh from the message.
                        if ((TextUtils.isEmpty(filePath)
                                || !ChatFilePresenter.isFileDownloading(filePath))) {
                            File file;
                            if (!TextUtils.isEmpty(filePath) && (file = new File(filePath)).exists()) {
                                PigIntent.openFile(mContext, file);
                            } else {
                                if (mEmMessage.getBody() instanceof EMNormalFileMessageBody) {
                                    ChatFilePresenter.startDownloading(mContext, finalFileMessageBody);
                                } else {
                                    FileContent fc = (FileContent) MessageTranslateUtil.TranformBasecont(mEmMessage);
                                    FileEntity fileEntity = FileShareUtil.toFileEntity(fc);
                                    Intent intent = FileDownloadActivity.Companion.newIntent(mContext, fileEntity);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                        // Apart from the file action, each click on a received, not-yet-acked
                        // single-chat message sends a read receipt to the sender and marks it
                        // acked locally. A failed receipt is printed and leaves the flag unset.
                        if (EMPM.this.direct() && !EMPM.this.mEmMessage.isAcked() && !EMPM.this.getChatTypeState()) {
                            try {
                                EMManager.getChatManager().ackMessageRead(EMPM.this.mEmMessage.getFrom(),
                                        EMPM.this.mEmMessage.getMsgId());
                                EMPM.this.mEmMessage.setAcked(true);
                            } catch (HyphenateException pE) {
                                pE.printStackTrace();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Returns the captured local path, which may be null or point to a file not yet
            // downloaded.
            return filePath;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean IsChatType(int pType) {
        // Code 1 matches every chat, codes 2 and 3 only group chats, and codes 4 and 5 group chats
        // or chat rooms; any other code matches none. For example, pType 4 on a chat room returns
        // true and pType 2 on a chat room returns false.
        EMMessage.ChatType type = this.mEmMessage.getChatType();
        switch(pType){
            case 2:
            case 3:
                if( type == EMMessage.ChatType.GroupChat )
                    return true;
                break;
            case 4:
                if( type == EMMessage.ChatType.GroupChat || type == EMMessage.ChatType.ChatRoom )
                    return true;
                break;
            case 5:
                if( type == EMMessage.ChatType.GroupChat || type == EMMessage.ChatType.ChatRoom )
                    return true;
                break;
            case 1:
                return true;
        }
        return false;
    }

    @Override
    public void LoadImageTask(String remote, String username, String thumbnailPath, int i, final ImageView imageView ,
                                 Activity pActivity ) {
        // Arguments are positional, and they include the message's chat type and the message
        // itself.
        new LoadImageTask().execute(remote,username,thumbnailPath,
                this.mEmMessage.getChatType(),imageView,pActivity,mEmMessage);
   }

    @Override
    public BaseContent getBaseContent() {
        // A null translation is not cached, so each later call translates again until one
        // succeeds.
        if( this.mBaseContent == null )
            mBaseContent = MessageTranslateUtil.TranformBasecont(this.mEmMessage);
        return this.mBaseContent;
    }

    @Override
    public String getStringAttribute(String key) {
        try {
            // The value is URL-decoded, and any exception from reading or decoding becomes null,
            // which getType treats as no app content.
            return Encoders.urlDecode(this.mEmMessage.getStringAttribute(key));
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getHead() {
        return null;
    }

    @Override
    public String getSendName() {
        return null;
    }
}
