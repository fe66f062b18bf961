// Stand-in for the EaseUI kit's (Easemob UI, customized copy) com.hyphenate.easeui.widget.chatrow.EaseChatRow.
// Views are built in code: time label, avatar, nickname (group chats) and a bubble that subclasses fill.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.util.DateUtils;

import java.util.Date;

/**
 * One message of the chat list. Subclasses add their views to {@link #bubbleLayout} in {@link #onInflateView()},
 * fill them from the message in {@link #onSetUpView()} and may act on a bubble click in {@link #onBubbleClick()}.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected Context context;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected TextView usernickView;
    protected LinearLayout bubbleLayout;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;

        setOrientation(VERTICAL);
        setPadding(dp(10), dp(5), dp(10), dp(5));
        timeStampView = new TextView(context);
        timeStampView.setGravity(Gravity.CENTER);
        timeStampView.setTextSize(12);
        timeStampView.setTextColor(Color.GRAY);
        addView(timeStampView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout line = new LinearLayout(context);
        line.setGravity(received ? Gravity.START : Gravity.END);
        userAvatarView = new ImageView(context);
        userAvatarView.setBackgroundColor(Color.LTGRAY);
        userAvatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(received ? Gravity.START : Gravity.END);
        usernickView = new TextView(context);
        usernickView.setTextSize(12);
        usernickView.setTextColor(Color.GRAY);
        column.addView(usernickView);
        bubbleLayout = new LinearLayout(context);
        bubbleLayout.setOrientation(VERTICAL);
        bubbleLayout.setPadding(dp(10), dp(8), dp(10), dp(8));
        bubbleLayout.setBackgroundColor(received ? Color.WHITE : Color.parseColor("#A8DCF8"));
        column.addView(bubbleLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams columnParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        columnParams.setMargins(dp(8), 0, dp(8), 0);
        LayoutParams avatarParams = new LayoutParams(dp(40), dp(40));
        if (received) {
            line.addView(userAvatarView, avatarParams);
            line.addView(column, columnParams);
        } else {
            line.addView(column, columnParams);
            line.addView(userAvatarView, avatarParams);
        }
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        onInflateView();
    }

    /** Adds the row's own views to bubbleLayout (called from the constructor). */
    protected abstract void onInflateView();

    /** Fills the views from the message. */
    protected abstract void onSetUpView();

    /** Default action of a bubble click, run when the fragment's helper did not consume it. */
    protected abstract void onBubbleClick();

    /**
     * Shows the time (first message, or more than a minute after the previous one), the sender's avatar and
     * nickname from EaseUI's profile provider, the content, and routes bubble / avatar clicks to the helper.
     */
    public void setUpView(final EaseChatFragment.EaseChatFragmentHelper helper) {
        if (position == 0 || message.getMsgTime() - ((EMMessage) adapter.getItem(position - 1)).getMsgTime() > 60 * 1000) {
            timeStampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            timeStampView.setVisibility(VISIBLE);
        } else {
            timeStampView.setVisibility(GONE);
        }
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(message.getFrom());
        usernickView.setText(user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : message.getFrom());
        usernickView.setVisibility(message.direct() == EMMessage.Direct.RECEIVE
                && message.getChatType() == EMMessage.ChatType.GroupChat ? VISIBLE : GONE);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(context).load(user.getAvatar()).into(userAvatarView);
        }
        onSetUpView();

        setBubbleListeners(bubbleLayout, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper == null || !helper.onMessageBubbleClick(message)) {
                    onBubbleClick();
                }
            }
        }, new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (helper != null) {
                    helper.onMessageBubbleLongClick(message, bubbleLayout);
                }
                return true;
            }
        });
        if (helper != null) {
            userAvatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.onAvatarClick(message.getFrom());
                }
            });
            userAvatarView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    helper.onAvatarLongClick(message.getFrom());
                    return true;
                }
            });
        }
    }

    /** The bubble and every view in it react to clicks, so a tap on the message text counts as a bubble tap. */
    private void setBubbleListeners(View view, OnClickListener click, OnLongClickListener longClick) {
        view.setOnClickListener(click);
        view.setOnLongClickListener(longClick);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setBubbleListeners(((ViewGroup) view).getChildAt(i), click, longClick);
            }
        }
    }

    /** A string attribute of the message, or null. */
    protected String getAttribute(String key) {
        Object value = message.ext().get(key);
        return value == null ? null : value.toString();
    }

    protected int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
