// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): the chat manager. No chat server is reached:
// a sent message is stored in its conversation in memory, its files are kept in a folder that stands for the
// chat server's file store, it is marked sent, and the message listeners are told it was delivered.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    static EMConversation.EMConversationType conversationTypeOf(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }

    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (!EMClient.getInstance().isLoggedInBefore()) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            }
            return;
        }
        if (message.getTo() == null || message.getTo().isEmpty()) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMError.MESSAGE_INVALID, "message has no receiver");
            }
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(EMClient.getInstance().getCurrentUser());
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        // command messages carry an action and are not kept in a conversation
        if (message.getType() != EMMessage.Type.CMD) {
            getConversation(message.getTo(), conversationTypeOf(message.getChatType()), true).appendMessage(message);
        }
        try {
            upload(message.getBody());
        } catch (IOException e) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMError.FILE_NOT_FOUND, "file not sent: " + e.getMessage());
            }
            return;
        }
        message.setProgress(100);
        if (callback != null) {
            callback.onProgress(100, "sent");
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setDelivered(true);
        if (callback != null) {
            callback.onSuccess();
        }
        List<EMMessage> sent = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageDelivered(sent);
        }
    }

    /**
     * A sent file, and a video's thumbnail, is kept in the file store and its address there set on the body;
     * one that has an address already (a forwarded file) is on the server and stays as it is.
     */
    private static void upload(EMMessageBody body) throws IOException {
        if (body instanceof EMFileMessageBody && TextUtils.isEmpty(((EMFileMessageBody) body).getRemoteUrl())) {
            EMFileMessageBody file = (EMFileMessageBody) body;
            file.setRemoteUrl(keep(file.getLocalUrl()));
        }
        if (body instanceof EMVideoMessageBody && TextUtils.isEmpty(((EMVideoMessageBody) body).getThumbnailUrl())) {
            EMVideoMessageBody video = (EMVideoMessageBody) body;
            if (!TextUtils.isEmpty(video.getLocalThumb())) {
                video.setThumbnailUrl(keep(video.getLocalThumb()));
            }
        }
    }

    /** Copies a file into the file store and answers the copy's address, which EMHttpClient downloads. */
    private static String keep(String localPath) throws IOException {
        File store = new File(PathUtil.getInstance().getImagePath().getParentFile(), "chatfiles");
        store.mkdirs();
        File source = new File(String.valueOf(localPath));
        File kept = new File(store, UUID.randomUUID() + "-" + source.getName());
        Files.copy(source.toPath(), kept.toPath());
        return kept.toURI().toString();
    }

    /**
     * Messages pushed by the chat server. No server is reached here, so whoever stands for it hands them in:
     * they are stored in their conversations and told to the message listeners.
     */
    public void receiveMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            message.setStatus(EMMessage.Status.SUCCESS);
            saveMessage(message);
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(messages);
        }
    }

    /** Stores a message without sending it. */
    public void saveMessage(EMMessage message) {
        if (message.conversationId() == null) {
            return;
        }
        getConversation(message.conversationId(), conversationTypeOf(message.getChatType()), true).appendMessage(message);
    }

    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId());
        if (conversation == null || conversation.getMessage(message.getMsgId()) == null) {
            return false;
        }
        conversation.appendMessage(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, message.status());
        }
        return true;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public void ackMessageRead(String to, String msgId) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        EMMessage message = getMessage(msgId);
        if (message != null) {
            message.setAcked(true);
            message.setUnread(false);
        }
    }

    /** Thumbnails are never on a server here: the download succeeds when the local thumbnail exists. */
    public void downloadThumbnail(EMMessage message) {
        EMMessageBody body = message.getBody();
        String thumb = null;
        if (body instanceof EMImageMessageBody) {
            thumb = ((EMImageMessageBody) body).thumbnailLocalPath();
        } else if (body instanceof EMVideoMessageBody) {
            thumb = ((EMVideoMessageBody) body).getLocalThumb();
        }
        boolean found = thumb != null && new File(thumb).exists();
        EMFileMessageBody.EMDownloadStatus status =
                found ? EMFileMessageBody.EMDownloadStatus.SUCCESSED : EMFileMessageBody.EMDownloadStatus.FAILED;
        if (body instanceof EMImageMessageBody) {
            ((EMImageMessageBody) body).setThumbnailDownloadStatus(status);
        } else if (body instanceof EMVideoMessageBody) {
            ((EMVideoMessageBody) body).setThumbnailDownloadStatus(status);
        }
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            if (found) {
                callback.onSuccess();
            } else {
                callback.onError(EMError.FILE_NOT_FOUND, "thumbnail not found");
            }
        }
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** The conversations are kept in memory; there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations.remove(id);
        if (conversation != null && deleteMessages) {
            conversation.clearAllMessages();
        }
        return conversation != null;
    }

    synchronized void clearAll() {
        conversations.clear();
    }
}
