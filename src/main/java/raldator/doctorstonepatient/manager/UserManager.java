/*
 * Manages the signed-in patient's session by running the login request chains, storing the token
 * through a DAO, and publishing the user, token and medical record count on static App fields.
 * Every login path ends in the same chain: getUserInfo, then getRecordList. Only the end of that
 * chain calls onLoginSuccess, and each failing step calls onLoginFail, so registered AbsCallBack
 * listeners get a single outcome. appAutoLogin first fills App.map with option settings and then
 * tries the stored token. init must run before listeners are added, because it creates the
 * listener list.
 */
package raldator.doctorstonepatient.manager;

import android.content.Context;

import com.velritix.api.ApiCodeException;
import com.velritix.api.ApiGsonCallback;
import com.velritix.base.AbsCallBack;
import com.velritix.base.BaseHelper;
import com.velritix.bean.Bean;
import com.velritix.common.FLog;
import com.raldator.greendao.gen.TokenDao;
import com.raldator.greendao.gen.UserInfoDao;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.api.MedicalRecordApi;
import raldator.doctorstonepatient.api.PointApi;
import raldator.doctorstonepatient.api.SelectApi;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.bean.LoginResult;
import raldator.doctorstonepatient.bean.MedicalRecord;
import raldator.doctorstonepatient.bean.OptionSetting;
import raldator.doctorstonepatient.bean.Token;
import raldator.doctorstonepatient.bean.User;
import raldator.doctorstonepatient.constant.PointType;

import okhttp3.Call;

/**
 * <p>
 * <b>简介：用户管理类</b>
 * <p>
 * 用户模块相关管理业务，包括登录、自动登录、退出相关操作
 * <p>
 */
public class UserManager extends BaseHelper {

    /**
     * Codes passed to listeners' onFail: -1 when the option settings cannot be fetched, -2 for any
     * other login failure, and -3 when an app update is required, in which case the message is the
     * download URL instead of text.
     */
    public static final int CODE_LOGIN_FAIL_SETTING = -1;
    public static final int CODE_LOGIN_FAIL_OTHER = -2;
    public static final int CODE_LOGIN_APP_UPDATE = -3;

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile UserManager mInstance;
    private TokenDao mTokenDao;
    private UserInfoDao mUserInfoDao;
    /**
     * Stays null until init runs, so adding, removing or notifying listeners before init throws.
     */
    private List<AbsCallBack> mLoginCallBacks;

    private UserManager() {
        if (mInstance == null) {
            mTokenDao = GreenDaoManager.getInstance().getNewSession().getTokenDao();
            mUserInfoDao = GreenDaoManager.getInstance().getNewSession().getUserInfoDao();
        }
    }

    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two racing threads from each constructing one.
     */
    public static UserManager getInstance() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mLoginCallBacks = new ArrayList<>();
    }

    public boolean isLogged() {
        return App.user != null;
    }

    public User getUser() {
        User user = App.user;
        // Never returns null: when logged out, callers get a fresh empty User, so getUserId reads
        // that object's id instead of failing.
        return user == null ? new User() : user;
    }

    public int getUserId() {
        return getUser().getId();
    }

    public void appAutoLogin() {
        // Settings are stored in App.map by key before autoLogin runs, so code reading App.map
        // during login already sees them; a duplicate key keeps the later entry.
        SelectApi.getSelect(SelectApi.INTERNAL, new ApiGsonCallback<Bean<List<OptionSetting>>>() {
            @Override
            public void onResponse(Bean<List<OptionSetting>> response, int id) {
                for (int i = 0; i < response.getResult().size(); i++) {
                    App.map.put(response.getResult().get(i).getKey(), response.getResult().get(i));
                }
                autoLogin();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                onLoginFail(CODE_LOGIN_FAIL_SETTING, "获取系统配置失败");
                App.showToast("获取系统配置失败，请稍后再试");
            }
        });
    }


    public UserInfoDao getUserInfoDao() {
        return mUserInfoDao;
    }

    /**
     * 清除用户相关数据
     */
    public void cleanUserDao() {
        mUserInfoDao.deleteAll();
    }

    /**
     * 清除用户登录相关数据
     */
    public void clearUserData() {
        // Clears both persisted tables and the in-memory state, so isLogged reports false and the
        // next autoLogin finds no token and fails with CODE_LOGIN_FAIL_OTHER.
        cleanUserDao();
        mTokenDao.deleteAll();
        App.token = "";
        App.user = null;
        App.medicalRecordCount = 0;
    }

    /**
     * 账号密码登录
     *
     * @param username 账号
     * @param password 密码
     */
    public void loginByPassword(String username, String password) {
        UserApi.login(username, password, "PASSWORD", new ApiGsonCallback<Bean<LoginResult>>() {
            @Override
            public void onResponse(Bean<LoginResult> response, int id) {
                // When compareAppVersion returns true, no token is stored and the chain stops, so
                // the user stays logged out until the app is updated.
                if (App.getInstance().compareAppVersion(response.getResult().getAppVersion())) {
                    onLoginFail(CODE_LOGIN_APP_UPDATE, response.getResult().getAppVersion().getDownloadUrl());
                } else {
                    // App.token carries the "Bearer " prefix, while the DAO stores the raw token;
                    // for a token "abc" the DAO holds "abc" and App.token holds "Bearer abc".
                    App.token = "Bearer " + response.getResult().getToken();
                    Token token = new Token();
                    token.setToken(response.getResult().getToken());
                    mTokenDao.insert(token);
                    // The point award runs in parallel with getUserInfo, and its own refresh does
                    // not notify login listeners.
                    userPointGet(PointType.CCDL);
                    getUserInfo();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // An ApiCodeException is shown as a wrong-credentials toast instead of the base
                // error handling; either way, listeners then get CODE_LOGIN_FAIL_OTHER.
                if (e instanceof ApiCodeException) {
                    App.showToast("账户或密码错误");
                } else {
                    super.onError(call, e, id);
                }
                onLoginFail(CODE_LOGIN_FAIL_OTHER, "登录失败");
            }
        });
    }

    /**
     * 手机验证码登录
     */
    public void loginBySmsCode(String tempToken, String username, String smsCode) {
        UserApi.loginBySmsCode(tempToken, username, smsCode, new ApiGsonCallback<Bean<LoginResult>>() {
            @Override
            public void onResponse(Bean<LoginResult> response, int id) {
                if (App.getInstance().compareAppVersion(response.getResult().getAppVersion())) {
                    onLoginFail(CODE_LOGIN_APP_UPDATE, response.getResult().getAppVersion().getDownloadUrl());
                } else {
                    App.token = "Bearer " + response.getResult().getToken();
                    Token token = new Token();
                    token.setToken(response.getResult().getToken());
                    mTokenDao.insert(token);
                    userPointGet(PointType.CCDL);
                    getUserInfo();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onLoginFail(CODE_LOGIN_FAIL_OTHER, "登录失败");
            }
        });
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        List<Token> tokenList = new ArrayList<>();
        // Only the first stored token is used; an empty table fails at once without any network
        // call.
        if (mTokenDao.loadAll() != null) {
            tokenList.addAll(mTokenDao.loadAll());
        }
        if (tokenList.size() <= 0) {
            onLoginFail(CODE_LOGIN_FAIL_OTHER, "app本地保存token列表为空");
            return;
        }
        // App.token is set before the request, which is how UserApi.autoLogin gets its credential;
        // this path stores nothing new in the DAO.
        App.token = "Bearer " + tokenList.get(0).getToken();
        UserApi.autoLogin(new ApiGsonCallback<Bean<LoginResult>>() {
            @Override
            public void onResponse(Bean<LoginResult> response, int id) {
                if (App.getInstance().compareAppVersion(response.getResult().getAppVersion())) {
                    onLoginFail(CODE_LOGIN_APP_UPDATE, response.getResult().getAppVersion().getDownloadUrl());
                } else {
                    getUserInfo();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onLoginFail(CODE_LOGIN_FAIL_OTHER, "自动登录失败");
            }
        });
    }

    /**
     * 添加登录回调接口实现类对象
     *
     * @param callBack 回调
     */
    public void addLoginCallBack(AbsCallBack callBack) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // event.
        if (callBack == null) return;
        if (!mLoginCallBacks.contains(callBack)) {
            mLoginCallBacks.add(callBack);
        }
    }

    public void removeLoginCallBack(AbsCallBack callBack) {
        if (callBack == null) return;
        if (mLoginCallBacks.contains(callBack)) {
            mLoginCallBacks.remove(callBack);
        }
    }

    private void onLoginSuccess() {
        for (AbsCallBack item : mLoginCallBacks) {
            item.onSuccess();
        }
    }

    private void onLoginFail(int code, String msg) {
        for (AbsCallBack item : mLoginCallBacks) {
            item.onFail(code, msg);
        }
    }

    private void getUserInfo() {
        UserApi.getUserInfo(new ApiGsonCallback<Bean<User>>() {
            @Override
            public void onResponse(Bean<User> response, int id) {
                // App.user is set before the record list is fetched, so if that fetch fails,
                // isLogged is already true even though listeners get a failure.
                App.user = response.getResult();
                getRecordList();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onLoginFail(CODE_LOGIN_FAIL_OTHER, "自动登录失败");
            }
        });
    }

    private void getRecordList() {
        MedicalRecordApi.getMedicalRecordList(new ApiGsonCallback<Bean<List<MedicalRecord>>>() {
            @Override
            public void onResponse(Bean<List<MedicalRecord>> response, int id) {
                // Only the size of the list is kept, not the records themselves.
                App.medicalRecordCount = response.getResult().size();
                onLoginSuccess();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onLoginFail(CODE_LOGIN_FAIL_OTHER, "获取病历列表失败");
            }
        });
    }

    // 用户积分获取
    public void userPointGet(final PointType pointType, int relationId) {
        // Only success is handled here; failures go to the base callback, and login listeners are
        // never notified. The callback is built with false.
        PointApi.pointGet(pointType, relationId, new ApiGsonCallback<Bean<Void>>(false) {
            @Override
            public void onResponse(Bean<Void> response, int id) {
                FLog.d("积分获取成功");
                // Passing null means the refreshed user is stored silently, with no one notified.
                refreshUserInfo(null);
            }
        });
    }

    public void userPointGet(final PointType pointType) {
        // Uses 0 as the relation id when the award has no related item.
        userPointGet(pointType, 0);
    }

    // 刷新个人信息
    public void refreshUserInfo(final AbsCallBack callBack) {
        UserApi.getUserInfo(new ApiGsonCallback<Bean<User>>() {
            @Override
            public void onResponse(Bean<User> response, int id) {
                App.user = response.getResult();
                if (callBack != null) callBack.onSuccess();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Reports -1, which is the same value as CODE_LOGIN_FAIL_SETTING, so listeners
                // shared with login cannot tell these failures apart by code.
                if (callBack != null) callBack.onFail(-1, "刷新个人信息失败");
            }
        });
    }

}
