// Stand-in for the EaseUI kit's (Easemob UI, customized copy) com.hyphenate.easeui.controller.EaseUI.
package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the UI kit: initialises the chat client, holds the user profile provider, the notifier and the
 * chat screens currently resumed.
 */
public class EaseUI {
    private static EaseUI instance;

    private EaseUserProfileProvider userProvider;
    private EaseNotifier notifier;
    private final List<Activity> activityList = new CopyOnWriteArrayList<>();

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
        notifier = new EaseNotifier(context.getApplicationContext());
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /** True while an EaseUI chat screen is resumed. */
    public boolean hasForegroundActivies() {
        return !activityList.isEmpty();
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** Gives the nickname and avatar shown for a chat user id. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
