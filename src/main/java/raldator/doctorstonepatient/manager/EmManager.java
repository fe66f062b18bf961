/*
 * Wraps the Hyphenate chat client for the app as a lazily created singleton. init configures
 * EaseUI with options that turn off auto-login and request delivery and read receipts; only if
 * EaseUI init succeeds does it create the login-callback list and a connection listener. login
 * signs in to chat, loads groups and conversations on a worker thread, then notifies the
 * registered callbacks on the UI thread. logout ends any call, clears user data and reports to one
 * given callback. Umeng profile sign-in and sign-off mark the session for analytics.
 */
package raldator.doctorstonepatient.manager;

import android.content.Context;
import android.content.Intent;

import com.velritix.app.AppOperator;
import com.velritix.base.AbsCallBack;
import com.velritix.base.BaseHelper;
import com.velritix.common.FLog;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.activity.MainActivity;
import raldator.doctorstonepatient.constant.ActionConstant;

public class EmManager extends BaseHelper {
    /**
     * Marked volatile so that the double-checked creation in getInstance publishes a fully built
     * object.
     */
    private static volatile EmManager mInstance = null;
    private ExecutorService executor = Executors.newCachedThreadPool();
    private EMConnectionListener mConnectionListener;
    /**
     * Listeners told the result of each login attempt. The list is created in setListeners, so it
     * stays null until init has set up EaseUI successfully.
     */
    private List<AbsCallBack> mEmLoginCallBacks;

    private EmManager() {

    }

    public static synchronized EmManager getInstance() {
        if (null == mInstance) {
            synchronized (UserManager.class) {
                if (null == mInstance) {
                    mInstance = new EmManager();
                }
            }
        }

        return mInstance;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        EMOptions options = initChatOptions();
        // When EaseUI init returns false, no listeners are set: disconnects are not watched and
        // login callbacks cannot be registered.
        if (EaseUI.getInstance().init(context, options)) {
            //设置一些listener
            setListeners();
            //初始化easeui的扩展provider
            App.getInstance().initEaseUIProviders();
        }
    }

    private EMOptions initChatOptions() {
        EMOptions options = new EMOptions();
        // 不自动登录
        options.setAutoLogin(false);
        options.setRequireAck(true);
        // 是否需要已送达回执
        options.setRequireDeliveryAck(true);
        // 是否需要已读回执
        options.setRequireAck(true);
        // 不自动接受好友邀请
        options.setAcceptInvitationAlways(false);

        options.setAutoAcceptGroupInvitation(false);

        options.setDeleteMessagesAsExitGroup(false);

        options.allowChatroomOwnerLeave(true);

        options.setMipushConfig("MIPUSH_APP_ID", "MIPUSH_APP_KEY");
        options.setHuaweiPushAppId("HUAWEI_PUSH_APP_ID");
        return options;
    }

    /**
     * The sign-in result goes to mEmLoginCallBacks, not to a callback passed by the caller, so
     * register with addLoginCallBack before calling this.
     */
    public void login(String username, String password) {
        EMClient.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                FLog.e("当前线程1："+Thread.currentThread().getId());
                // Success is reported only after loadAllChatData has run, so callbacks see groups
                // and conversations already loaded.
                loadAllChatData();
          }

            @Override
            public void onError(final int code, final String message) {
                // Failures are moved to the UI thread before callbacks run, the same thread used
                // for success.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginFail(code, message);
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Unlike login, the result goes only to the given callback, which may be null; it runs on the
     * UI thread.
     */
    public void logout(final AbsCallBack callBack) {
        // 退出登录前结束通话
        endCall();

        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Local user data is cleared only after a successful chat logout; on error the app
                // session stays as it is.
                UserManager.getInstance().clearUserData();
                // 统计标记用户登出
                umengSignOff();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callBack) {
                            callBack.onSuccess();
                        }
                    }
                });

            }

            @Override
            public void onError(final int i, final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callBack) {
                            callBack.onFail(i, s);
                        }
                    }
                });

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    public void addLoginCallBack(AbsCallBack callBack) {
        if (null == callBack) {
            return;
        }

        // Duplicates are ignored, so a callback added twice is still called once per result.
        if (!mEmLoginCallBacks.contains(callBack)) {
            mEmLoginCallBacks.add(callBack);
        }
    }

    public void removeLoginCallBack(AbsCallBack callBack) {
        if (null == callBack) {
            return;
        }

        if (mEmLoginCallBacks.contains(callBack)) {
            mEmLoginCallBacks.remove(callBack);
        }
    }

    /**
     * Joined groups are fetched from the server before local groups and conversations are loaded.
     * If any step throws, the later loads are skipped, but success is still reported.
     */
    private void loadAllChatData() {
        AppOperator.runOnThread(new Runnable() {
            @Override
            public void run() {
                FLog.e("当前线程2："+Thread.currentThread().getId());
                try {
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FLog.e("当前线程3："+Thread.currentThread().getId());
                        onLoginSuccess();
                    }
                });

            }
        });

    }

    private void onLoginSuccess() {
        umengSignIn();

        // Callbacks run on the UI thread in the order they were registered.
        for (AbsCallBack callBack : mEmLoginCallBacks) {
            callBack.onSuccess();
        }
    }

    private void onLoginFail(int code, String message) {
        for (AbsCallBack callBack : mEmLoginCallBacks) {
            callBack.onFail(code, message);
        }

    }

    private void setListeners() {
        mEmLoginCallBacks = new ArrayList<>();

        // The listener is kept in a field and added to the client once per successful init.
        mConnectionListener = new EMConnectionListener() {
            @Override
            public void onDisconnected(int i) {

                FLog.e(" listener", "onDisconnect" + i);
                // 206：账号在其他设备登录
                if (i == 206) {
                    // Disconnect codes other than 206 are only logged.
                    onUserException(ActionConstant.ACCOUNT_CONFLICT);
                }
            }

            @Override
            public void onConnected() {
                FLog.e( "onConnected:");
            }
        };

        EMClient.getInstance().addConnectionListener(mConnectionListener);
    }

    protected void onUserException(String error) {
        FLog.e( "onUserException: " + error);

        // Does nothing when no user is logged in.
        if (!UserManager.getInstance().isLogged()) {
            return;
        }

        Intent intent = new Intent(mAppContext, MainActivity.class);
        // NEW_TASK is required to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The error string becomes a boolean extra set to true, for example ACCOUNT_CONFLICT, so
        // MainActivity can tell which event sent it there.
        intent.putExtra(error, true);
        mAppContext.startActivity(intent);
    }

    private void endCall() {
        // Any exception is printed and ignored, so logout goes on either way.
        try {
            EMClient.getInstance().callManager().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void umengSignIn() {   // 统计标记用户登陆
        int userId = UserManager.getInstance().getUserId();
        // Only a positive user id is reported; zero or a negative id skips the sign-in.
        if (userId > 0) {
            MobclickAgent.onProfileSignIn(String.valueOf(userId));
        }

    }

    private void umengSignOff() {  // 统计标记用户登出
        MobclickAgent.onProfileSignOff();
    }
}
