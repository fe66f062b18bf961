// Stand-in for the customized EaseUI kit's com.hyphenate.easeui.ui.EaseChatFragment: the chat screen (title,
// message list, input box + send button), views built in code. Arguments: EaseConstant.EXTRA_USER_ID (the other
// user, or the group id) and EaseConstant.EXTRA_CHAT_TYPE (CHATTYPE_SINGLE / CHATTYPE_GROUP).
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

public class EaseChatFragment extends Fragment implements EMMessageListener {
    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected TextView titleBar;
    protected EaseChatMessageList messageList;
    /** the input box and the send button */
    protected View inputMenu;
    protected EditText inputView;
    protected Button sendButton;
    protected EaseChatFragmentHelper chatFragmentHelper;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F0F0F0"));
        titleBar = new TextView(getActivity());
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setTextSize(18);
        titleBar.setPadding(0, 24, 0, 24);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageList = new EaseChatMessageList(getActivity());
        messageList.setDivider(null);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout input = new LinearLayout(getActivity());
        input.setGravity(Gravity.CENTER_VERTICAL);
        input.setBackgroundColor(Color.WHITE);
        inputView = new EditText(getActivity());
        inputView.setMaxLines(4);
        input.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(getActivity());
        sendButton.setText("发送");
        input.addView(sendButton);
        inputMenu = input;
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments();
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
        setUpView();
    }

    protected void setUpView() {
        titleBar.setText(toChatUsername);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatType == EaseConstant.CHATTYPE_GROUP && chatFragmentHelper != null) {
                    chatFragmentHelper.onEnterToChatDetails();
                }
            }
        });
        registerExtendMenuItem();
        onConversationInited();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    inputView.setText("");
                    sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
                }
            }
        });
    }

    /** The stand-in's input has no extend menu (photo, location), so there are no items to register. */
    protected void registerExtendMenuItem() {
    }

    /** Opens (creates) the conversation, marks it read and shows its messages in the list. */
    public void onConversationInited() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        conversation.markAllMessagesAsRead();
        messageList.init(conversation, chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider(),
                chatFragmentHelper);
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /** Lets the helper add attributes, sends the message and shows it. */
    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // In this stub the message is appended to the in-memory conversation at once and never
        // fails, unlike the SDK, which sends it in the background and reports progress, success or
        // error through the message's status callback.
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    protected void showChatroomToast(final String toastContent) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), toastContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        conversation.markAllMessagesAsRead();
        messageList.refreshSelectLast();
        EaseUI.getInstance().pushActivity(getActivity());
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(getActivity());
    }

    /** Messages of this conversation are read at once and shown (called on the SDK's thread). */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String username = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
            if (username.equals(toChatUsername)) {
                conversation.markAllMessagesAsRead();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        messageList.refreshSelectLast();
                    }
                });
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    /**
     * This and the other empty callbacks never fire here, because the stub chat manager only calls
     * onMessageReceived; EaseUI's fragment refreshes the message list on read, delivered and
     * changed events.
     */
    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /** Hooks of the chat screen for the app. */
    public interface EaseChatFragmentHelper {
        /** Before a message is sent: add attributes. */
        void onSetMessageAttributes(EMMessage message);

        /** Title tap in a group chat. */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** @return true when consumed, false to run the row's default action too */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message, View view);

        /** @return true when consumed */
        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
