/*
 * Sets up the app's shared services at startup and holds session state that other screens read
 * through static fields. In the main process only, it sets up logging, the shared HTTP client,
 * analytics, the toast, user and chat managers, preferences and the OCR token. Other processes
 * skip all of this. It also supplies a chat profile provider that fills nicknames and avatars from
 * the local user table, or from the server when there is no cached row. It runs a self-repeating
 * 5-second launcher badge update and checks whether a published version has a higher major number.
 */
package raldator.doctorstonepatient;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.velritix.api.ApiResultConstant;
import com.velritix.app.AppBuildConfig;
import com.velritix.app.BaseApplication;
import com.velritix.common.FLog;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.raldator.greendao.gen.UserInfoDao;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.bean.AppVersion;
import raldator.doctorstonepatient.bean.NodisturbPeriod;
import raldator.doctorstonepatient.bean.OptionSetting;
import raldator.doctorstonepatient.bean.Setting;
import raldator.doctorstonepatient.bean.User;
import raldator.doctorstonepatient.bean.UserInfo;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.manager.EmManager;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.ocr.BaiduOcrService;
import raldator.doctorstonepatient.util.AppDevice;
import raldator.doctorstonepatient.util.BadgeUtil;
import raldator.doctorstonepatient.util.SharedPreferencUtil;
import raldator.doctorstonepatient.util.StringUtil;
import raldator.doctorstonepatient.util.ToastUtil;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class App extends BaseApplication {

    /**
     * Session values shared across the app: token starts empty, and user and setting stay null
     * until assigned elsewhere.
     */
    public static  String token = "";
    public static  User user ;
    public static  Setting setting ;
    /**
     * Option entries keyed by option name, for example "patient.intro" read by the about screen.
     * isSpecialUser compares chat ids against the values.
     */
    public static Map<String,OptionSetting>map ;
    public static List<NodisturbPeriod> nodisturbPeriods = new ArrayList<>();
    /**
     * badeCount and messageBageCount are added together into the launcher badge;
     * medicalRecordCount is not part of that sum.
     */
    public static int badeCount;
    public static int messageBageCount;
    public static int medicalRecordCount;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the Application,
     * which is the main thread, so badge runs happen there.
     */
    private Handler handlerBadge = new Handler();
    private Runnable runnable = new MyRunnable();

    private static AppBuildConfig buildConfig;
    public static App appInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every process of the app creates its own Application and runs onCreate, so the process
        // name is compared with the package name to find the main process.
        String processName = AppDevice.getProcessName(this.getApplicationContext());
        FLog.e("当前进程名:" + processName);
        String packageName = _context.getPackageName();
        FLog.e("app包名:" + packageName);
        // 判断进程名，保证只有主进程运行
        if (processName == null || !processName.equalsIgnoreCase(packageName)) {
            // Returning here leaves appInstance, buildConfig and map unset in secondary processes,
            // so getInstance returns null there.
            return;
        }
        appInstance = this;
        // buildConfig must be set before the FLog and analytics logging calls below, because both
        // read isDebug from it.
        initBuildConfig(AppBuildConfig.PROD);
        FLog.init(buildConfig.isDebug());
        initOkHttpUtil();
        //友盟
        UMConfigure.setLogEnabled(buildConfig.isDebug());
        UMConfigure.init(this,"YOUR_UMENG_APPKEY",buildConfig.getChannel(),UMConfigure.DEVICE_TYPE_PHONE,null);
        //自动页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        ToastUtil.getInstance().init(this);
        UserManager.getInstance().init(_context);
        EmManager.getInstance().init(_context);
        // The map starts empty here; isSpecialUser and AboutActivity read it after it has been
        // filled.
        map = new HashMap<>();
        SharedPreferencUtil.init(getApplicationContext());
        //百度ocr
        BaiduOcrService.getINSTANCE().initAccessTokenWithAkSk(this, "YOUR_BAIDU_OCR_AK", "YOUR_BAIDU_OCR_SK");
    }

    private static void initBuildConfig(AppBuildConfig buildConfig){
        App.buildConfig = buildConfig;
    }

    public static AppBuildConfig getBuildConfig(){
        return App.buildConfig;
    }

    /**
     * Builds one client that logs through FLog and has 30-second connect, write and read timeouts,
     * then installs it as the shared client for requests made through OkHttpUtils.
     */
    private void initOkHttpUtil() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                FLog.i("OKHttp", message);
            }
        });
        // BODY level logs request and response lines, headers and full bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Returns a two-slot array holding the device id and the MAC. A slot stays null when context
     * is null or when its lookup throws, because the exception is swallowed.
     */
    public static String [] getTestDeviceInfo(Context context){
        FLog.e("--getTestDeviceInfo--");
        String [] deviceInfo = new String[2];
        if(context != null){
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                FLog.e("device_id:"+deviceInfo[0]);
                deviceInfo[1] = DeviceConfig.getMac(context);
                FLog.e("mac:"+deviceInfo[1]);
            } catch (Exception e){
            }
        }
        return deviceInfo;
    }


    /**
     * Android calls onTerminate only in emulated process environments, so on devices appInstance
     * is not cleared this way.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        if(appInstance != null){
            appInstance = null;
        }
    }

    public static App getInstance(){
        return appInstance;
    }

    /**
     * Registers a provider that builds a new EaseUser with an empty nickname on every call and
     * returns it at once. A cache miss starts a server fetch that stores the row and broadcasts
     * "REFRESH_CHAT", so later calls find the cached profile. It reads map and App.user, so both
     * must be set first.
     */
    public void initEaseUIProviders(){
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                final EaseUser user = new EaseUser(username);
                user.setNickname("");
                // Chat ids that match an option value count as special and keep the empty nickname
                // without any lookup.
                if (!isSpecialUser(username)){
                    final UserInfoDao userInfoDao = UserManager.getInstance().getUserInfoDao();
                    try {
                        // The numeric id taken from the chat username is the primary key of the
                        // local user table.
                        UserInfo userInfo = userInfoDao.load(Long.valueOf(StringUtil.getIdByHXId(username)));
                        if (userInfo != null){
                            user.setNickname(userInfo.getNickname());
                            user.setAvatar(userInfo.getAvatar());
                        }else {
                            // For another user's id, the profile is fetched from the server. For
                            // the signed-in user, it is cached straight from App.user without a
                            // request.
                            if (Integer.parseInt(StringUtil.getIdByHXId(username)) != App.user.getId()){
                                DoctorApi.getDoctorDetail(Integer.parseInt(StringUtil.getIdByHXId(username)), new APIResponseCallback<UserInfo>(UserInfo.class) {
                                    @Override
                                    public void onResponse(ResponseWrapper<UserInfo> response, int id) {
                                        if (response.getCode() == ApiResultConstant.SUCCESS.getCode()){
                                            UserInfo userInfo = response.getResult();
                                            userInfoDao.insertOrReplace(userInfo);
                                            // The broadcast follows the insert so that receivers
                                            // reloading the chat read the new row.
                                            App.this.sendBroadcast(new Intent().setAction("REFRESH_CHAT"));
                                        }
                                    }
                                });
                            }else {
                                userInfoDao.insertOrReplace(new UserInfo(Long.valueOf(App.user.getId()),App.user.getNickname(),App.user.getAvatar()));
                            }

                        }
                    } catch (NumberFormatException e){
                        // A username without a numeric id has no profile to fetch: it keeps the
                        // empty nickname.
                    } catch (Exception e){
                        // Any other exception in the cache path falls back to requesting the profile
                        // from the server.
                        DoctorApi.getDoctorDetail(Integer.parseInt(StringUtil.getIdByHXId(username)), new APIResponseCallback<UserInfo>(UserInfo.class) {
                            @Override
                            public void onResponse(ResponseWrapper<UserInfo> response, int id) {
                                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()){
                                    UserInfo userInfo = response.getResult();
                                    userInfoDao.insertOrReplace(userInfo);
                                    App.this.sendBroadcast(new Intent().setAction("REFRESH_CHAT"));
                                }
                            }
                        });
                    }
                }
                // The result is returned before any fetch completes, so the nickname stays empty
                // until a refresh asks again.
                return user;
            }
        });

    }

    /**
     * Linear scan over the option values that stops at the first equal value; an empty map gives
     * false.
     */
    private boolean isSpecialUser(String hxid){
        boolean flag = false;
        for (String s : map.keySet()){
            if (hxid.equals(map.get(s).getValue())){
                flag = true;
                break;
            }
        }
        return flag;
    }


    /**
     * Recreates the handler or runnable if either is null, then posts one run. Each run reposts
     * itself, so one call keeps the update going every 5 seconds.
     */
    public void  startBadeHandler(){
        if (handlerBadge == null) handlerBadge = new Handler();
        if (runnable == null) runnable = new MyRunnable();
        handlerBadge.post(runnable);
    }


    public class MyRunnable implements Runnable{
        @Override
        public void run() {
            // Reposting first keeps the 5-second spacing measured from the start of each run.
            handlerBadge.postDelayed(runnable,5000);
            // Example: badeCount 3 and messageBageCount 2 put 5 on the launcher icon.
            BadgeUtil.setBadgeCount(BaseApplication.getAppContext(),App.badeCount+App.messageBageCount,R.mipmap.app);
        }
    }

    /**
     * Splits the installed versionName on dots and parses the first part, using 0 when parsing
     * fails. It returns true only when that major number is lower than appVersion's. The logging
     * needs at least three dot-separated parts. Example: "2.5.1" against major 3 gives true;
     * against 2 it gives false, whatever the minor parts are.
     */
    public boolean compareAppVersion(AppVersion appVersion){
        String versionName = raldator.doctorstonepatient.util.AppDevice.getVersionName();
        Log.d("App.versionName","App.versionName: "+versionName);
        String[] versiones = versionName.split("\\.");
        Log.d("App.versionName","App.versionName major: "+versiones[0]);//主版本
        Log.d("App.versionName","App.versionName minor: "+versiones[1]);//次版本
        Log.d("App.versionName","App.versionName micro: "+versiones[2]);//修复版本
        Log.d("App.versionName","App.versionName appVersion: "+appVersion);
        int major = StringUtil.toInt(versiones[0],0);
        return major<appVersion.getMajor();//当前应用的主版本是否低于给定的主版本
    }
}
