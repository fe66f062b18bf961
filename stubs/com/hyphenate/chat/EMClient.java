// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMClient. The real SDK needs native libraries
// and the vendor's chat server; this one keeps accounts, sign-in state and conversations in memory, in this process.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Chat client singleton. Callbacks and listeners run on one background thread, in order, like the SDK's.
 */
public class EMClient {
    /** error codes of the SDK */
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_NOT_FOUND = 204;
    /** onDisconnected code: the account signed in on another device */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;

    private static final EMClient instance = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EMClient");
            t.setDaemon(true);
            return t;
        }
    });
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMCallManager callManager = new EMCallManager();
    private volatile String currentUser;
    private Context context;
    private EMOptions options;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Registers an account on the (in-memory) chat server; an existing account gets the new password.
     */
    public synchronized void createAccount(String username, String pwd) {
        accounts.put(username, pwd);
    }

    /**
     * Signs in when the account exists and the password matches, else onError(204 / 202).
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                String pwd;
                synchronized (EMClient.this) {
                    pwd = accounts.get(username);
                }
                if (pwd == null) {
                    callback.onError(USER_NOT_FOUND, "User doesn't exist");
                } else if (!pwd.equals(password)) {
                    callback.onError(USER_AUTHENTICATION_FAILED, "invalid password or username");
                } else {
                    currentUser = username;
                    callback.onSuccess();
                    for (EMConnectionListener l : connectionListeners) {
                        l.onConnected();
                    }
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /**
     * Reports a lost connection to the connection listeners (background thread), as the server does;
     * notifyDisconnected(206) = the account signed in on another device.
     */
    public void notifyDisconnected(final int errorCode) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener l : connectionListeners) {
                    l.onDisconnected(errorCode);
                }
            }
        });
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    void runAsync(Runnable r) {
        executor.execute(r);
    }
}
