// Stand-in for the EaseUI kit's (Easemob UI) com.hyphenate.easeui.widget.EaseChatMessageList: here a ListView
// showing one conversation's messages with EaseChatRow views (custom rows from the provider first).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {
    private final List<EMMessage> messages = new ArrayList<>();
    private EMConversation conversation;
    private EaseCustomChatRowProvider customRowProvider;
    private EaseChatFragment.EaseChatFragmentHelper helper;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return customRowProvider == null ? 1 : customRowProvider.getCustomChatRowTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return customRowProvider == null ? 0 : customRowProvider.getCustomChatRowType(messages.get(position));
        }

        /** A new row each time, so a recycled row of another kind is never reused for a message. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages.get(position);
            EaseChatRow row = customRowProvider == null ? null : customRowProvider.getCustomChatRow(message, position, this);
            if (row == null) {
                row = new EaseChatRowText(getContext(), message, position, this);
            }
            row.setUpView(helper);
            return row;
        }
    };

    public EaseChatMessageList(Context context) {
        super(context);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the conversation and the fragment helper directly, unlike EaseUI, whose init takes the
     * chat username, chat type and row provider and looks up the conversation itself.
     */
    public void init(EMConversation conversation, EaseCustomChatRowProvider customRowProvider,
                     EaseChatFragment.EaseChatFragmentHelper helper) {
        this.conversation = conversation;
        this.customRowProvider = customRowProvider;
        this.helper = helper;
        setAdapter(adapter);
        refreshSelectLast();
    }

    /** Rereads the conversation's messages. */
    public void refresh() {
        // This stub rereads the list at once on the calling thread, while EaseUI's message adapter
        // posts its refresh through a handler.
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
    }

    /** Rereads the messages and scrolls to the newest. */
    public void refreshSelectLast() {
        refresh();
        setSelection(messages.size() - 1);
    }
}
