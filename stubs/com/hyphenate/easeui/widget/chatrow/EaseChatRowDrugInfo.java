// Stand-in for the customized EaseUI kit's com.hyphenate.easeui.widget.chatrow.EaseChatRowDrugInfo: a drug card
// built from the message attributes drugInfoTitle, drugInfoDesc and drugInfoImgUrl (see ChatFragment.sendDrugCard).
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;

public class EaseChatRowDrugInfo extends EaseChatRow {
    private ImageView imageView;
    private TextView titleView;
    private TextView descView;

    public EaseChatRowDrugInfo(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        TextView labelView = new TextView(context);
        labelView.setTextSize(12);
        labelView.setTextColor(Color.GRAY);
        labelView.setText("药品信息");
        bubbleLayout.addView(labelView);
        LinearLayout card = new LinearLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        card.addView(imageView, new LinearLayout.LayoutParams(dp(60), dp(60)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(dp(8), 0, 0, 0);
        titleView = new TextView(context);
        titleView.setTextSize(15);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setMaxWidth(dp(170));
        texts.addView(titleView);
        descView = new TextView(context);
        descView.setTextSize(13);
        descView.setTextColor(Color.DKGRAY);
        descView.setMaxWidth(dp(170));
        descView.setMaxLines(3);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(descView);
        card.addView(texts);
        bubbleLayout.addView(card);
    }

    @Override
    protected void onSetUpView() {
        titleView.setText(getAttribute("drugInfoTitle"));
        descView.setText(getAttribute("drugInfoDesc"));
        String imgUrl = getAttribute("drugInfoImgUrl");
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(context).load(imgUrl).into(imageView);
        }
    }

    /** The chat screen opens the medicine page (ChatFragment.onMessageBubbleClick); nothing more to do here. */
    @Override
    protected void onBubbleClick() {
    }
}
