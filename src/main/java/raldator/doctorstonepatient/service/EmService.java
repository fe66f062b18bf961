/*
 * Keeps a chat message listener registered with the Hyphenate chat manager while the service runs.
 * The listener is created on the first start command and kept in a field, so onDestroy can
 * unregister the same instance. For each received batch, it raises a notification through EaseUI's
 * notifier only when no app activity is in the foreground. Do-not-disturb must also be off, or the
 * message must be incoming with the current time outside every quiet period. After each batch it
 * broadcasts a conversation-list refresh.
 */
package raldator.doctorstonepatient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.NodisturbPeriod;
import raldator.doctorstonepatient.constant.ActionConstant;
import raldator.doctorstonepatient.util.DateUtil;

/**
 * 环信消息的服务
 */
public class EmService extends Service {

    /**
     * Null until the first onStartCommand; the null check there keeps repeated starts from
     * registering a second listener.
     */
    EMMessageListener msgListener;
    EaseUI easeUI;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        showLog("bind");
        // Returning null means clients cannot bind, so the service is used only through start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        showLog("onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showLog("onStartCommand");
        // 注册消息监听
        if (msgListener == null) {
            initEMMessageListener();
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which registers the listener again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        showLog("onStart");
        super.onStart(intent, startId);
    }
    public void showLog(String msg){
        Log.e("service",msg);
    }

    /***  环信消息监听器  ***/
    private void initEMMessageListener() {
        easeUI = EaseUI.getInstance();
        msgListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                // Each message in the batch is judged on its own; the second argument to onNewMsg
                // is true only when the message has no msgType extension entry.
                for (EMMessage msg : list) {
                    // 免打扰关闭
                    if (!App.setting.isNoMsgDisturb()) {

                        // ----- 没有msgType的消息 -----
                        if (msg.ext().get("msgType") == null) {
                            // 如果处于View不可见状态才发通知
                            if (!easeUI.hasForegroundActivies()) {
                                easeUI.getNotifier().onNewMsg(msg, true);
                            }
                        }

                        // ------ 带msgType的消息
                        else {
                            // 如果处于View不可见状态才发通知
                            if (!easeUI.hasForegroundActivies() ) {
                                easeUI.getNotifier().onNewMsg(msg, false);
                            }
                        }
                    }

                    // 免打扰开启
                    else {
                        // 不在免打扰时段内的接收消息才通知
                        if (!isTime() && msg.direct().equals(EMMessage.Direct.RECEIVE)) {


                            // ----- 没有msgType的消息 -----
                            if (msg.ext().get("msgType") == null) {
                                // 如果处于View不可见状态才发通知
                                if (!easeUI.hasForegroundActivies()) {
                                    easeUI.getNotifier().onNewMsg(msg, true);
                                }
                            }

                            // ------ 带msgType的消息
                            else {
                                // 如果处于View不可见状态才发通知
                                if (!easeUI.hasForegroundActivies()) {
                                    easeUI.getNotifier().onNewMsg(msg, false);
                                }
                            }
                        }
                    }
                }
                // 发广播更新消息列表
                sendBroadcast(new Intent().setAction(ActionConstant.REFRESH_CONVERSATION_LIST));
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {
            }

            @Override
            public void onMessageRead(List<EMMessage> list) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {
            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {
            }
        };
        // Registration is what makes the callbacks above fire; onDestroy removes this same
        // listener.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    /***  当前时间是否处于任一免打扰时段  ***/
    public boolean isTime(){
        // Returns true on the first period that contains the current time; an empty period list
        // gives false, so do-not-disturb then blocks nothing.
        for (int i =0;i< App.nodisturbPeriods.size();i++){
            if (isTime(App.nodisturbPeriods.get(i))){
                return true;
            }
        }
       return false;
   }
    private boolean isTime(NodisturbPeriod nodisturbPeriod){
        String start = nodisturbPeriod.getNoMsgDisturbStart();
        String end = nodisturbPeriod.getNoMsgDisturbEnd();
        String currentTime = DateUtil.getTime();
        // A start earlier than end marks a same-day window; otherwise the window wraps past
        // midnight, e.g. 22:00:00 to 07:00:00 matches 23:30:00 through the first clause and
        // 06:00:00 through the second.
        if (compareTime(start,end)){
            //非夜间时间段：start < now < end
            if ( compareTime(start,currentTime)&&compareTime(currentTime,end)){
                return true;
            }else {
                return false;
            }
        }else {
            //夜间时间段（跨零点）：start < now <= 23:59:59 或 00:00:00 < now < end
            if ((compareTime(start,currentTime)&&compareTime(currentTime,"23:59:59")) ||
                    (compareTime("00:00:00",currentTime)&&compareTime(currentTime,end))){
                return true;
            }else {
                return false;
            }
        }
    }
    /**
     * Parses both strings as HH:mm:ss and returns true only when time1 is strictly earlier, so
     * "08:00:00" against "09:30:00" gives true and equal times give false.
     */
    public boolean compareTime(String time1,String time2){
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        try {
            long time1Millisecond = df.parse(time1).getTime();
            long time2Millisecond=df.parse(time2).getTime();
            if (time1Millisecond<time2Millisecond){
                return true;
            }else {
                return false;
            }
        } catch (ParseException e) {
            // A string that does not parse as HH:mm:ss makes the comparison count as earlier.
            return  true;
        }
    }
}
