// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMChatManager: conversations kept in memory
// per signed-in account instead of the SDK's local database and the vendor's server.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** account -> (conversation id -> conversation) */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    private Map<String, EMConversation> conversations() {
        String user = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> map = store.get(user);
        if (map == null) {
            map = new HashMap<>();
            store.put(user, map);
        }
        return map;
    }

    /** The conversation with this id, or null when there is none. */
    public synchronized EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations().put(id, conversation);
        }
        return conversation;
    }

    /** A copy of the signed-in account's conversations. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations());
    }

    /** Conversations are always in memory here, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations().remove(id) != null;
    }

    /** Stores the message in the conversation with its receiver; the send always succeeds. */
    public void sendMessage(EMMessage message) {
        conversationOf(message, message.getTo()).addMessage(message);
    }

    /**
     * Delivers a message from the other side of a chat to the signed-in account (what the vendor's server does):
     * stores it unread in the conversation with its sender (group chats: with the group, the message's "to"),
     * then calls the listeners' onMessageReceived on the background thread.
     */
    public void deliverIncoming(final EMMessage message) {
        if (message.getTo() == null) {
            message.setTo(EMClient.getInstance().getCurrentUser());
        }
        message.unread = true;
        String id = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
        conversationOf(message, id).addMessage(message);
        EMClient.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener l : listeners) {
                    l.onMessageReceived(Collections.singletonList(message));
                }
            }
        });
    }

    private EMConversation conversationOf(EMMessage message, String id) {
        return getConversation(id, message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
