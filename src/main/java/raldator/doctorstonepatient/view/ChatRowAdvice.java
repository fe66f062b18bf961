/*
 * Builds a chat bubble from three text views added to the bubble in order in onInflateView, then
 * fills the label and text in onSetUpView from the message's "type" attribute and its text body.
 * onBubbleClick is left empty, so this row itself does nothing on a tap.
 */
package raldator.doctorstonepatient.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 聊天中的治疗建议 / 问诊表单消息（ext "type" 为 advice、question、question_reply）：
 * a card with the kind of form, the message text and a "tap for details" hint. The tap itself is handled by
 * ChatFragment.onMessageBubbleClick (advice detail or the questionnaire page).
 */
public class ChatRowAdvice extends EaseChatRow {
    private TextView labelView;
    private TextView contentView;

    public ChatRowAdvice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        labelView = new TextView(context);
        labelView.setTextSize(12);
        labelView.setTextColor(Color.parseColor("#2A9DF4"));
        bubbleLayout.addView(labelView);
        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setTextColor(Color.BLACK);
        contentView.setMaxWidth(dp(220));
        bubbleLayout.addView(contentView);
        TextView hintView = new TextView(context);
        hintView.setTextSize(12);
        hintView.setTextColor(Color.GRAY);
        hintView.setText("点击查看详情");
        bubbleLayout.addView(hintView);
    }

    @Override
    protected void onSetUpView() {
        String type = getAttribute("type");
        if ("advice".equals(type)) {
            labelView.setText("治疗建议");
        } else if ("question".equals(type)) {
            labelView.setText("问诊表单");
        } else {
            // Any other type, including a missing one, is shown as the filled-in form.
            labelView.setText("问诊表单（已填写）");
        }
        // The body is cast to EMTextMessageBody, so a message with any other body type throws
        // ClassCastException here.
        contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
    }

    @Override
    protected void onBubbleClick() {
    }
}
