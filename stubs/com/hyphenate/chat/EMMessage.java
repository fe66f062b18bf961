// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMMessage (in-process replacement).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type {
        /**
         * Only text and image exist in this stub, unlike the SDK's Type, which also has voice,
         * video, location, file and command messages.
         */
        TXT, IMAGE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis() * 1000);

    private final String msgId = String.valueOf(ids.incrementAndGet());
    private final long msgTime = System.currentTimeMillis();
    private final Type type;
    private final Direct direct;
    private final EMMessageBody body;
    private final Map<String, Object> ext = new HashMap<>();
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    /** set by EMChatManager.deliverIncoming, cleared by EMConversation.markAllMessagesAsRead */
    boolean unread;

    private EMMessage(Direct direct, EMMessageBody body) {
        this.direct = direct;
        this.body = body;
        // The type follows the body here, so every body that is not an EMImageMessageBody counts
        // as TXT, whereas the SDK fixes the type when the message is created.
        this.type = body instanceof EMImageMessageBody ? Type.IMAGE : Type.TXT;
    }

    /** A text message from the signed-in account to username (a user, or a group id for group chats). */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Direct.SEND, new EMTextMessageBody(content));
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        return message;
    }

    /** A received message from another account, to pass to EMChatManager.deliverIncoming. */
    public static EMMessage createReceiveMessage(String from, EMMessageBody body) {
        EMMessage message = new EMMessage(Direct.RECEIVE, body);
        message.from = from;
        return message;
    }

    /** A received text message from another account, to pass to EMChatManager.deliverIncoming. */
    public static EMMessage createTxtReceiveMessage(String from, String content) {
        return createReceiveMessage(from, new EMTextMessageBody(content));
    }

    public void setAttribute(String key, String value) {
        ext.put(key, value);
    }

    public void setAttribute(String key, int value) {
        ext.put(key, value);
    }

    public void setAttribute(String key, long value) {
        ext.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        ext.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = ext.get(key);
        if (!(value instanceof String)) {
            throw new HyphenateException("attribute " + key + " not found");
        }
        return (String) value;
    }

    public int getIntAttribute(String key) throws HyphenateException {
        Object value = ext.get(key);
        if (!(value instanceof Integer)) {
            throw new HyphenateException("attribute " + key + " not found");
        }
        return (Integer) value;
    }

    /** The attributes, live. */
    public Map<String, Object> ext() {
        return ext;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /** Id of the conversation the message is in: the group, or the other side of the chat. */
    public String getUserName() {
        if (chatType == ChatType.GroupChat || direct == Direct.SEND) {
            return to;
        }
        return from;
    }
}
