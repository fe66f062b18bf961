/*
 * Splash screen that tries an automatic sign-in and then routes to the main screen or the login
 * screen. onCreate registers two callbacks, and onResume starts UserManager.appAutoLogin once. A
 * successful app login triggers EmLogin and EmManager.login, and a successful chat login opens
 * MainActivity. Any failure clears user data and opens LoginActivity after the splash delay.
 * onDestroy unregisters both callbacks from the managers.
 */
package raldator.doctorstonepatient.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.velritix.base.AbsCallBack;
import com.velritix.common.FLog;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.bean.User;
import raldator.doctorstonepatient.manager.EmManager;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.util.StringUtil;

public class LaunchActivity extends Activity {

    int startTime = 0;
    int coastTime = 0;
    /**
     * Minimum time, in milliseconds, that the splash stays up before the login screen opens.
     */
    int sleepTime = 2000;
    /**
     * Keeps auto-login from starting again on each onResume. The failure paths reset it, so a
     * later resume retries.
     */
    private boolean isInit = false;
    private EmLoginCallBack mEmLoginCallBack;
    private LoginCallBack mLoginCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_launch);
        startTime = (int) System.currentTimeMillis();

        mEmLoginCallBack = new EmLoginCallBack();
        EmManager.getInstance().addLoginCallBack(mEmLoginCallBack);

        mLoginCallBack = new LoginCallBack();
        UserManager.getInstance().addLoginCallBack(mLoginCallBack);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isInit) {
            isInit = true;
            UserManager.getInstance().appAutoLogin();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInit = false;
        if (null != mEmLoginCallBack) {
            EmManager.getInstance().removeLoginCallBack(mEmLoginCallBack);
            mEmLoginCallBack = null;
        }
        if (null != mLoginCallBack) {
            UserManager.getInstance().removeLoginCallBack(mLoginCallBack);
            mLoginCallBack = null;
        }
    }


    private void EmLogin() {
        User user = App.user;
        // The chat login needs a stored user with a nonzero id and an IM password; without them,
        // user data is cleared and the user is sent to log in.
        if (null != user && user.getId() != 0 && !StringUtil.isNull(user.getImPwd())) {
            EmManager.getInstance().login(UrlContact.getEMUserId(user.getId()), user.getImPwd());
        } else {
            UserManager.getInstance().clearUserData();
            toLoginActivity();
        }
    }

    /**
     * Waits out the rest of sleepTime on a background thread before opening LoginActivity. If 500
     * ms have passed since onCreate it sleeps 1500 ms; if 2000 ms or more have passed it does not
     * sleep.
     */
    private void toLoginActivity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                coastTime = (int) (System.currentTimeMillis() - startTime);
                if (sleepTime - coastTime > 0) {
                    try {
                        Thread.sleep(sleepTime - coastTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                LoginActivity.show(LaunchActivity.this);
            }
        }).start();
    }

    class EmLoginCallBack implements AbsCallBack {
        @Override
        public void onSuccess() {
            isInit = false;
            MainActivity.show(LaunchActivity.this);
            LaunchActivity.this.finish();
        }

        @Override
        public void onFail(int code, String message) {
            isInit = false;
            UserManager.getInstance().clearUserData();
            toLoginActivity();
        }
    }

    class LoginCallBack implements AbsCallBack {
        @Override
        public void onSuccess() {
            EmLogin();
        }

        @Override
        public void onFail(int code, String message) {
            FLog.e("message:" + message);
            isInit = false;
            // A code of -1 leaves the user data and the splash screen as they are, with no
            // navigation.
            if (-1 == code) {
                return;
            }

            UserManager.getInstance().clearUserData();
            toLoginActivity();
        }
    }

}
