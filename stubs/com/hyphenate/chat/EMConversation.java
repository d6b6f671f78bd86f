// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): one conversation and the messages stored in
// it, in memory, oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public EMConversationType getType() {
        return type;
    }

    synchronized void appendMessage(EMMessage message) {
        EMMessage old = getMessage(message.getMsgId());
        if (old != null) {
            messages.set(messages.indexOf(old), message);
        } else {
            messages.add(message);
        }
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** Up to pageSize messages stored before startMsgId (or the newest ones when it is empty or unknown), oldest first. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        EMMessage start = startMsgId == null ? null : getMessage(startMsgId);
        if (start != null) {
            end = messages.indexOf(start);
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) {
            if (m.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage m = getMessage(msgId);
        if (m != null) {
            m.setUnread(false);
        }
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.setUnread(false);
        }
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage m = getMessage(msgId);
        if (m != null) {
            messages.remove(m);
        }
    }

    /** The messages exist only in memory, so clearing the loaded ones removes them. */
    public void clear() {
        clearAllMessages();
    }

    public synchronized boolean clearAllMessages() {
        messages.clear();
        return true;
    }
}
