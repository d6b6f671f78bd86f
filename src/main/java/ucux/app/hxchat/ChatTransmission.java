/*
 * Declares the contract of a chat transport used by the chat screens. It covers loading
 * conversation messages as IPM wrappers, sending text, file, voice, video, location and picture
 * messages, resending and forwarding, and reporting connection state. Two nested listeners report
 * per-position success and finished file transfers.
 */
package ucux.app.hxchat;

import android.net.Uri;

import java.util.List;

import ucux.entity.content.FileContent;
import ucux.impl.chat.IPM;

public abstract interface ChatTransmission {

    /**
     * Returns the conversation's messages as IPM wrappers, with pagesize passed in as the page
     * size.
     */
    public abstract List<IPM> onConversationInit(int pagesize);

    public abstract void setmListener(IOnEventMsgListener ml);

    public abstract void initControls();

    public abstract void notifyView(String eventName, boolean isSuccess);

    public abstract void contentType();

    public abstract void converContain(Object cont);

    public abstract void resendMessage(int position, IOnEventMsgListener ml);

    public abstract void stopControls(int stateOf);

    public abstract void sendText(String dest, long cid, List<String> atMembers);

    public abstract void sendFile(FileContent fi, long cid);

    public abstract void sendVoice(String file, String fileName, String length, boolean nativeFile, long cid);

    public abstract void sendVideo(String path, String totalfilePath, int videoTime, long cid);

    public abstract void transtale(String path, long cid, String type);

    public abstract void sendFile(Uri u, long cid);

    public abstract void sendLocationMsg(double latitude, double longitude, String locationAddress, String dest, long cid);

    public abstract void sendPicture(String imagePath, long cid);

    public abstract void sendPicByUri(Uri u, long cid);

    public abstract boolean isConnected();

    public abstract void forwardMessage(String jsonbody, long cid);

    /**
     * Reports success for an item identified by its list position, the same kind of position that
     * resendMessage takes.
     */
    public static abstract interface IOnEventMsgListener {
        public abstract void onSuccess(int position);
    }

    /**
     * Reports a finished file transfer with its local path, file name and remote URL.
     */
    public static abstract interface IHandleMessageListener {
        public abstract void onSuccess(String filepath, String filename, String remoteUrl);
    }
}
