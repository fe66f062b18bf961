// Stand-in for the EaseUI kit's (Easemob UI) com.hyphenate.easeui.widget.chatrow.EaseChatRowText:
// the default row, showing the message text (or "[图片]" for an image).
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;

public class EaseChatRowText extends EaseChatRow {
    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setTextColor(Color.BLACK);
        contentView.setMaxWidth(dp(230));
        bubbleLayout.addView(contentView);
    }

    @Override
    protected void onSetUpView() {
        // This stub shows only the text; EaseUI's text row also shows the send progress and status
        // of outgoing messages.
        contentView.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context)),
                TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onBubbleClick() {
    }
}
