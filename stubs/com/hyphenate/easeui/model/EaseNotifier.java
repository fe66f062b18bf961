// Stand-in for the EaseUI kit's (Easemob UI, customized copy) com.hyphenate.easeui.model.EaseNotifier:
// posts new-message notifications through the system NotificationManager.
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseNotifier {
    public static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "chat";

    private final Context appContext;
    private final NotificationManager notificationManager;

    public EaseNotifier(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** Removes the new-message notification. */
    public void reset() {
        notificationManager.cancel(NOTIFY_ID);
    }

    /**
     * Shows (replaces) the new-message notification: text = message digest; title = the sender's nickname
     * (or id) for a chat message (isChatMsg true), "系统通知" for a system notice (a message with "msgType").
     * A tap opens the app.
     */
    public void onNewMsg(EMMessage message, boolean isChatMsg) {
        String title = "系统通知";
        if (isChatMsg) {
            title = message.getFrom();
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            EaseUser user = provider == null ? null : provider.getUser(message.getFrom());
            if (user != null && !TextUtils.isEmpty(user.getNickname())) {
                title = user.getNickname();
            }
        }
        String text = EaseCommonUtils.getMessageDigest(message, appContext);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(title + ": " + text)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }
}
