/*
 * Robolectric tests drive the patient app from its launcher screen to the main screen, then check
 * the home tab's chat list, chats, new-message notifications, doctor binding and system messages.
 * They work against the in-process chat client and a test server whose tables they read and edit.
 * Most tests begin with signInFresh or startApp, which clear conversations, pins and system
 * messages, so earlier tests leave nothing behind. They then feed messages through deliverIncoming
 * and poll with waitUntil until the views or App's static fields show the result. The state they
 * share is App's statics, the chat manager's conversations, the GreenDao session and the server
 * tables. The private helpers at the end find widgets by walking view trees for a type or a text.
 */
package raldator.doctorstonepatient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import raldator.doctorstonepatient.activity.AdviceDetailActivity;
import raldator.doctorstonepatient.activity.ChatActivity;
import raldator.doctorstonepatient.activity.DoctorDetailActivity;
import raldator.doctorstonepatient.activity.DoctorSearchActivity;
import raldator.doctorstonepatient.activity.LaunchActivity;
import raldator.doctorstonepatient.activity.MainActivity;
import raldator.doctorstonepatient.activity.MedicineActivity;
import raldator.doctorstonepatient.activity.NormalSettingActivity;
import raldator.doctorstonepatient.activity.ScanActivity;
import raldator.doctorstonepatient.activity.SystemMessageActivity;
import raldator.doctorstonepatient.activity.WebViewActivity;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.constant.ActionConstant;
import raldator.doctorstonepatient.fragment.HomeFragment;
import raldator.doctorstonepatient.manager.GreenDaoManager;
import raldator.doctorstonepatient.service.EmService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, home tab, chat, new-message notification, system messages. */
public class MainJobsTest extends AppTestCase {

    // main screen: five tabs, settings and quiet periods loaded, daily sign-in points, unread dot, back twice quits
    @Test
    public void mainScreenLoadsItsDataShowsDotsAndQuitsOnSecondBack() {
        // startApp signs in first only when no user is set yet.
        MainActivity main = startApp();
        ViewGroup tabs = (ViewGroup) first(main.getWindow().getDecorView(), CommonTabLayout.class);
        // Expects the five tab titles in tab order, each followed by a newline.
        assertEquals("首页\n课堂\n寻医\n问药\n我的\n", texts(tabs));
        // Child 3 is the fourth tab (问药); the pager must follow it to page 3.
        tap(tabs.getChildAt(3));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.tab_viewpager)).getCurrentItem());
        // Settings and quiet periods load in the background, so the test polls; the server holds
        // exactly one period, starting at 22:00:00.
        waitUntil("settings and quiet periods", () -> App.setting != null && App.nodisturbPeriods.size() == 1);
        assertEquals("22:00:00", App.nodisturbPeriods.get(0).getNoMsgDisturbStart());
        // Counts the sign-in as done once the server's pointGains table has a PQD row for user 1.
        waitUntil("daily sign-in points", () -> gained("PQD"));

        // The services must run before the message arrives, or nothing listens for it and no dot
        // appears.
        StartApp.startServices();
        deliver("shiyisheng-902", "您咨询的药品有货");   // the pharmacist writes: dot on tab 3 (问药)
        waitUntil("dot on 问药", () -> dot(tabs, 3).getVisibility() == View.VISIBLE);
        // Only the tab whose chat got the message shows a dot; the home tab's dot stays GONE.
        assertEquals(View.GONE, dot(tabs, 0).getVisibility());

        // The first back press only warns with a toast; the second, right after it, finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // home tab: chat list named from /doctors/{id}, a pinned chat stays first after pull to refresh, unpin,
    // delete; banner, newest article with its new-info dot, a shortcut tile
    @Test
    public void homeTabListsChatsKeepsPinAfterRefreshAndDeletes() throws Exception {
        // Clears old chats so the list holds exactly the two delivered below.
        signInFresh();
        deliver("shiyisheng-101", "请按时服药");
        // The 5 ms pause gives shiyisheng-102 the later timestamp, so 李华 (102) is listed above 张明
        // (101), newest first.
        Thread.sleep(5);
        deliver("shiyisheng-102", "复查结果正常");
        // A message from admin typed INFORMATION feeds the article dot, not the chat list, so the
        // list still counts two.
        EMMessage news = EMMessage.createTxtReceiveMessage("admin", "新资讯");
        news.setAttribute("msgType", "INFORMATION");
        EMClient.getInstance().chatManager().deliverIncoming(news);
        MainActivity main = startApp();
        HomeFragment home = home(main);
        RecyclerView rv = home.getView().findViewById(R.id.rv);
        waitUntil("two chats", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals("李华", name(rv, 0));
        assertEquals("张明", name(rv, 1));

        // Pinning row 1 moves 张明 to the top and stores one StickSession row holding
        // shiyisheng-101.
        tap(menuButton(rv, 1, "置顶"));
        assertEquals("张明", name(rv, 0));
        assertEquals("shiyisheng-101", GreenDaoManager.getInstance().getNewSession().getStickSessionDao().loadAll().get(0).getHXId());
        // A new message makes 李华's chat the newest, yet after the refresh the pinned chat must
        // still come first.
        deliver("shiyisheng-102", "下周一来复诊");
        home.onRefresh();   // what the pull on the list calls
        waitUntil("refreshed list", () -> {
            // Each poll lays the list out again at 1920 px, so rows for the refreshed data are
            // bound before their texts are read.
            lay(rv, 1920);
            return texts(rv).contains("下周一来复诊");
        });
        assertEquals("张明", name(rv, 0));
        // Unpinning empties the pin table, and the order falls back to recency, which puts 李华
        // first.
        tap(menuButton(rv, 0, "取消置顶"));
        assertEquals(0, GreenDaoManager.getInstance().getNewSession().getStickSessionDao().count());
        assertEquals("李华", name(rv, 0));

        // The touch is held past the long-press timeout plus 100 ms, so the long-press callback
        // runs before ACTION_UP at time 1000.
        View held = row(rv, 0);   // a real press: held past the long-press time, then released
        held.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        held.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 100, 20, 0));
        ShadowLooper.idleMainLooper();
        // After a long press the release must not also count as a click that opens the chat.
        assertNull(nextStarted());   // the chat is not opened too
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog deletes the row and the whole conversation with shiyisheng-102.
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertNull(EMClient.getInstance().chatManager().getConversation("shiyisheng-102"));

        // The banner's point layout holds two children.
        assertEquals(2, ((ViewGroup) home.getView().findViewById(R.id.layout_point)).getChildCount());
        // Polls until the info line shows the title of the article with the largest createAt.
        waitUntil("newest article", () -> newestArticle().equals(
                ((TextView) home.getView().findViewById(R.id.info_content)).getText().toString()));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.un_read_info_count).getVisibility());
        tap(home.getView().findViewById(R.id.appointment));
        // The appointment tile opens the doctor search with type AVAILABLE inside the "bundle"
        // extra.
        assertEquals(DoctorSearchActivity.AVAILABLE, nextOf(DoctorSearchActivity.class).getBundleExtra("bundle").getInt("type"));
    }

    // a pull on the list with no chats yet, then one after a chat arrives; back from another screen the home
    // tab listens once; closed, its banner stops
    @Test
    public void homeTabRefreshesFromNoChatsListensOnceAndStopsWhenClosed() {
        signInFresh();
        ActivityController<MainActivity> c = startMain();
        HomeFragment home = home(c.get());
        RecyclerView rv = home.getView().findViewById(R.id.rv);
        // A refresh with no conversations must not fail; the second refresh must pick up the chat
        // delivered in between.
        home.onRefresh();   // no chats yet
        deliver("shiyisheng-101", "请按时服药");
        home.onRefresh();
        waitUntil("the new chat", () -> rv.getAdapter().getItemCount() == 1);

        // Going through pause, stop, restart and resume must not register the refresh receiver a
        // second time; exactly one must be listening.
        c.pause().stop().restart().resume();   // back from another screen
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ActionConstant.REFRESH_CONVERSATION_LIST)).size());
        ViewPager banner = home.getView().findViewById(R.id.viewpager);
        // After destroy, 4 s of looper time must not move the banner, which shows its auto-scroll
        // has stopped.
        c.pause().stop().destroy();
        int shown = banner.getCurrentItem();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(shown, banner.getCurrentItem());
    }

    // a mistake the code checks: the bind-a-doctor dialog on start, scanning an assistant's code (or one without
    // a doctor's id) binds nobody
    @Test
    public void scanningAnAssistantsCodeBindsNobody() {
        // User 1 has no exclusive doctor, so the bind dialog shows when the main screen starts.
        MainActivity main = startApp();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        assertTrue(texts(bind.getWindow().getDecorView()).contains("您还没有绑定专属医生"));
        tap(bind.findViewById(R.id.scan));
        Intent scan = nextOf(ScanActivity.class);
        // Hands the scan result back to the main screen as the answer to the ScanActivity intent;
        // the code points at doctor 107 with id=107.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", server.url() + "/doctors/107/share?id=107"));
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否绑定该医生"));
        tap(confirm.findViewById(R.id.ok));
        // Doctor 107 is refused as an assistant, and user 1 on the server still has no
        // exclusiveDoctorId.
        waitUntil("refusal", () -> "不能绑定医生助理".equals(lastToast()));
        assertFalse(server.get("users", 1).has("exclusiveDoctorId"));

        tap(main.findViewById(R.id.exclusive_doctor));   // scan again: a code without a doctor's id
        // Waits for a dialog other than the earlier confirm dialog, which shows the bind dialog
        // has reopened.
        waitUntil("bind dialog", () -> ShadowDialog.getLatestDialog() != confirm);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.scan));
        shadowOf(main).receiveResult(nextOf(ScanActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", server.url() + "/doctors/107/share?id="));
        settle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        waitUntil("failure shown", () -> "没有符合数据".equals(lastToast()));
    }

    // chat from the home list: send text (in the conversation and the list), long-press copy and delete, avatar
    @Test
    public void chatSendsTextCopiesDeletesAndOpensTheDoctor() {
        signInFresh();
        deliver("shiyisheng-101", "请按时服药");
        MainActivity main = startApp();
        RecyclerView rv = home(main).getView().findViewById(R.id.rv);
        waitUntil("chat list", () -> rv.getAdapter().getItemCount() == 1);
        tap(row(rv, 0));
        Intent chatIntent = nextOf(ChatActivity.class);
        // Builds the chat from the very intent the list row started; setup runs it to the resumed
        // state.
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        ChatActivity chat = c.get();
        settle();
        assertEquals("张明", ((TextView) chat.findViewById(R.id.title)).getText().toString());

        ((EditText) first(chat.getWindow().getDecorView(), EditText.class)).setText("好的，谢谢医生");
        // The send button is found by its label 发送, not by an id.
        tap(withText(chat.getWindow().getDecorView(), "发送"));
        EMConversation conv = EMClient.getInstance().chatManager().getConversation("shiyisheng-101");
        // The sent text becomes the conversation's last message at once.
        assertEquals("好的，谢谢医生", text(conv.getLastMessage()));
        ListView list = (ListView) first(chat.getWindow().getDecorView(), ListView.class);
        // The list is laid out first so the row holding the sent text exists to be long-pressed.
        lay(list, 1920);
        withText(list, "好的，谢谢医生").performLongClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(pop.getContentView().findViewById(R.id.item_copy));
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("好的，谢谢医生", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // row walks up to the EaseChatRow holding the received text; the first ImageView in that
        // row is taken as the avatar.
        tap(first(row(withText(list, "请按时服药")), ImageView.class));   // the doctor's avatar
        Intent doctor = nextOf(DoctorDetailActivity.class);
        // The doctor screen gets a serialized Doctor with id 101, the number in shiyisheng-101.
        assertEquals(101, ((Doctor) doctor.getBundleExtra("bundle").getSerializable("doctor")).getId());

        withText(list, "请按时服药").performLongClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_delete));
        // Deleting the received message leaves one message, the one just sent.
        assertEquals(1, conv.getAllMsgCount());
        lay(list, 1920);
        assertFalse(texts(list).contains("请按时服药"));

        c.pause().stop().destroy();
        // Returning to the main screen with RESULT_CANCELED must still refresh the list, so row 0
        // shows the sent text.
        shadowOf(main).receiveResult(chatIntent, Activity.RESULT_CANCELED, null);
        waitUntil("list shows the sent text", () -> texts(row(rv, 0)).contains("好的，谢谢医生"));
    }

    // the advice, questionnaire and drug-card rows; the drug card sent on entry from a medicine
    @Test
    public void chatShowsCustomRowsAndSendsTheDrugCardFromAMedicine() {
        signInFresh();
        // Marks the message as advice with an int id of 1; the questionnaire below uses the string
        // id "3".
        EMMessage advice = EMMessage.createTxtReceiveMessage("shiyisheng-101", "治疗建议：每日饮水2000毫升");
        advice.setAttribute("type", "advice");
        advice.setAttribute("id", 1);
        EMClient.getInstance().chatManager().deliverIncoming(advice);
        EMMessage form = EMMessage.createTxtReceiveMessage("shiyisheng-101", "请填写复诊问诊表");
        form.setAttribute("type", "question");
        form.setAttribute("id", "3");
        EMClient.getInstance().chatManager().deliverIncoming(form);
        // signInFresh has already set App.user, so startApp does not clear the two messages
        // delivered above.
        startApp();

        Bundle b = new Bundle();
        b.putInt("medicine_id", 1);
        MedicineActivity medicine = open(MedicineActivity.class, b);
        waitUntil("medicine", () -> texts(medicine).contains("排石颗粒"));
        // Asking about the medicine opens a chat with shiyisheng-902 and sends the drug card on
        // entry, so that conversation holds exactly one message.
        tap(medicine, R.id.btn_counsel);
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, nextOf(ChatActivity.class)).setup();
        settle();
        EMConversation pharmacist = EMClient.getInstance().chatManager().getConversation("shiyisheng-902");
        assertEquals(1, pharmacist.getAllMsgCount());
        View chatView = c.get().getWindow().getDecorView();
        lay(first(chatView, ListView.class), 1920);
        assertTrue(texts(chatView).contains("开水冲服，一次1袋，一日3次。"));
        tap(withText(chatView, "排石颗粒"));
        // Tapping the card opens the medicine screen again, with medicine_id 1.
        assertEquals(1, nextOf(MedicineActivity.class).getBundleExtra("bundle").getInt("medicine_id"));
        c.pause().stop().destroy();

        // Opens the doctor chat directly, with chatType, userId and chatName inside a "bundle"
        // extra.
        Bundle d = new Bundle();
        d.putInt("chatType", 1);
        d.putString("userId", "shiyisheng-101");
        d.putString("chatName", "张明");
        ActivityController<ChatActivity> c2 = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("bundle", d)).setup();
        settle();
        View doctorChat = c2.get().getWindow().getDecorView();
        lay(first(doctorChat, ListView.class), 1920);
        // The advice row shows a 治疗建议 title line above the message text.
        assertTrue(texts(doctorChat).contains("治疗建议\n治疗建议：每日饮水2000毫升"));
        tap(withText(doctorChat, "治疗建议：每日饮水2000毫升"));
        assertEquals(1, nextOf(AdviceDetailActivity.class).getBundleExtra("bundle").getInt("id"));
        tap(withText(doctorChat, "请填写复诊问诊表"));
        // The questionnaire's id "3" goes into the web page address,
        // /patient_questionnaires/3/toDetail.
        assertTrue(nextOf(WebViewActivity.class).getBundleExtra("bundle").getString("url")
                .endsWith("/patient_questionnaires/3/toDetail"));
        c2.pause().stop().destroy();
    }

    // a doctor's message raises the badge and a notification; with do-not-disturb on, inside a period, none
    @Test
    public void newMessageNotifiesOutsideQuietPeriodsOnly() {
        // Uses the same HH:mm:ss form as the server's quiet periods, such as 22:00:00.
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
        // Moves period 1 to run from one hour (3600000 ms) before now to one hour after.
        JsonObject period = server.get("nodisturbPeriods", 1);   // a quiet period around now
        period.addProperty("noMsgDisturbStart", hms.format(new Date(System.currentTimeMillis() - 3600000)));
        period.addProperty("noMsgDisturbEnd", hms.format(new Date(System.currentTimeMillis() + 3600000)));
        MainActivity main = startApp();
        StartApp.startServices();
        RecyclerView rv = home(main).getView().findViewById(R.id.rv);

        // Do-not-disturb is still off, so the quiet period is ignored and a notification is
        // posted.
        deliver("shiyisheng-101", "您好，复查结果已出");
        waitUntil("notification", () -> notification() != null);
        assertEquals("您好，复查结果已出", shadowOf(notification()).getContentText().toString());
        // The badge counts 1, and the row's unread number shows the same 1.
        waitUntil("unread badge", () -> rv.getAdapter().getItemCount() == 1 && App.badeCount == 1);
        assertEquals("1", ((TextView) row(rv, 0).findViewById(R.id.unread_msg_number)).getText().toString());

        NormalSettingActivity setting = open(NormalSettingActivity.class);   // turn do-not-disturb on
        // Flipping the switch and then tapping the title bar's right text saves the setting; the
        // server row then holds noMsgDisturb true.
        tap(setting, R.id.message_swich);
        tap(setting, R.id.right_txt);
        waitUntil("saved", () -> "保存成功".equals(lastToast()));
        assertTrue(server.table("userSettings").get(0).get("noMsgDisturb").getAsBoolean());
        deliver("shiyisheng-101", "明天上午来复诊");
        // The badge still rises to 2, but the first notification still shows the first message's
        // text.
        waitUntil("unread badge", () -> App.badeCount == 2);
        assertEquals("您好，复查结果已出", shadowOf(notification()).getContentText().toString());

        // a service started twice listens once, and once destroyed no more
        ServiceController<EmService> service = Robolectric.buildService(EmService.class).create();
        // startCommand is called twice on one service, with start ids 1 and 2.
        service.startCommand(0, 1);
        // refreshesOn counts every listener active now, including the services started earlier.
        int once = refreshesOn("请按时服药");
        service.startCommand(0, 2);
        // The second start must not add a listener.
        assertEquals(once, refreshesOn("下周三复查"));
        service.destroy();
        // Destroying this service removes exactly one listener; the others still refresh.
        assertEquals(once - 1, refreshesOn("好的"));
    }

    // a work-group invitation notice becomes a system message (home header), listed, swipe delete removes it
    @Test
    public void systemMessageShowsOnHomeAndSwipeDeletes() {
        signInFresh();
        // A notice from admin typed WORKING_GROUP_INVITE, with createAt in milliseconds, is stored
        // as a system message, not a chat.
        EMMessage notice = EMMessage.createTxtReceiveMessage("admin", "张明医生邀请您加入张明结石诊疗组");
        notice.setAttribute("msgType", "WORKING_GROUP_INVITE");
        notice.setAttribute("createAt", System.currentTimeMillis());
        EMClient.getInstance().chatManager().deliverIncoming(notice);
        MainActivity main = startApp();
        View home = home(main).getView();
        waitUntil("header", () -> "张明医生邀请您加入张明结石诊疗组".equals(
                ((TextView) home.findViewById(R.id.message_content)).getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.un_read_message_count).getVisibility());
        // Opening the system messages hides the home header's unread dot and starts
        // SystemMessageActivity.
        tap(home.findViewById(R.id.system_message));
        assertEquals(View.GONE, home.findViewById(R.id.un_read_message_count).getVisibility());

        SystemMessageActivity list = Robolectric.buildActivity(SystemMessageActivity.class,
                nextOf(SystemMessageActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        assertTrue(texts(row(rv, 0)).contains("张明医生邀请您加入张明结石诊疗组"));
        // The swipe menu's delete removes both the list row and the SystemMessage row in the
        // database.
        tap(menuButton(rv, 0, "删除"));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, GreenDaoManager.getInstance().getNewSession().getSystemMessageDao().count());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in (if not yet), then starts the app from its launcher screen with the stored token up to the main screen. */
    private static MainActivity startApp() {
        return startMain().get();
    }

    /** As startApp, and returns the main screen's controller. */
    private static ActivityController<MainActivity> startMain() {
        // Signing in only when no user is set keeps the messages a test has already delivered.
        if (App.user == null) {
            signInFresh();
        }
        // Clearing App.user and App.token makes the main screen run on what the launcher sets, not
        // on values left in memory.
        App.user = null;
        App.token = "";
        open(LaunchActivity.class);
        // The main screen is built from the intent LaunchActivity started, so it gets the
        // launcher's extras.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, nextOf(MainActivity.class)).setup();
        // Lays out the whole window at 1920 px so lists create their rows before tests read them.
        lay(c.get().getWindow().getDecorView(), 1920);
        settle();
        return c;
    }

    /** Signs in with no chats, pins or system messages left from earlier tests (the chat stand-in and the DB live on). */
    private static void signInFresh() {
        signIn();
        for (String id : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
            // Empties the conversations, which last across tests in the chat client.
            EMClient.getInstance().chatManager().deleteConversation(id, false);
        }
        // The database also lasts across tests, so pins and system messages are cleared by hand.
        GreenDaoManager.getInstance().getNewSession().getStickSessionDao().deleteAll();
        GreenDaoManager.getInstance().getNewSession().getSystemMessageDao().deleteAll();
    }

    /** A doctor's (or service account's) text message arrives for the signed-in patient. */
    private static void deliver(String from, String text) {
        EMClient.getInstance().chatManager().deliverIncoming(EMMessage.createTxtReceiveMessage(from, text));
    }

    /** A doctor's message arrives; the conversation-list refreshes it sets off. */
    private static int refreshesOn(String text) {
        // Counts the broadcasts already recorded so that only those sent after this message are
        // checked. With two active listeners the result is 2.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        deliver("shiyisheng-101", text);
        settle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        int n = 0;
        for (Intent i : sent.subList(before, sent.size())) {
            if (ActionConstant.REFRESH_CONVERSATION_LIST.equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the first HomeFragment held by the fragment manager and fails the test if there is
     * none.
     */
    private static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /**
     * Checks only user 1's rows and returns true at the first one of the given type.
     */
    private static boolean gained(String type) {
        for (JsonObject g : server.table("pointGains")) {
            if (g.get("userId").getAsLong() == 1 && type.equals(g.get("type").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The largest createAt wins, and on a tie the earlier row is kept. An empty articles table
     * leaves newest null, and the return line throws NullPointerException.
     */
    private static String newestArticle() {
        JsonObject newest = null;
        for (JsonObject a : server.table("articles")) {
            if (newest == null || a.get("createAt").getAsLong() > newest.get("createAt").getAsLong()) {
                newest = a;
            }
        }
        return newest.get("title").getAsString();
    }

    /**
     * Returns the first posted notification, or null while none has been posted.
     */
    private static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Assumes a text body; any other body type throws ClassCastException.
     */
    private static String text(EMMessage m) {
        return ((EMTextMessageBody) m.getBody()).getMessage();
    }

    /** The red dot of a main-screen tab (CommonTabLayout stand-in: icon, title, dot). */
    private static View dot(ViewGroup tabs, int i) {
        // Each tab child keeps a View array in its tag, with the dot at index 2 after the icon and
        // title.
        return ((View[]) tabs.getChildAt(i).getTag())[2];
    }

    private static String name(RecyclerView rv, int i) {
        // Reads the R.id.name text of row i.
        return ((TextView) row(rv, i).findViewById(R.id.name)).getText().toString();
    }

    /** A swipe-menu button of a row (the stand-in puts them beside the row's content). */
    private static View menuButton(RecyclerView rv, int i, String label) {
        // Child 0 is the row's content, so the search starts at 1; each later child is read as a
        // TextView.
        ViewGroup r = (ViewGroup) row(rv, i);
        for (int k = 1; k < r.getChildCount(); k++) {
            if (label.equals(((TextView) r.getChildAt(k)).getText().toString())) {
                return r.getChildAt(k);
            }
        }
        throw new AssertionError("no menu " + label);
    }

    /** The chat row holding a view. */
    private static View row(View v) {
        // A view outside any EaseChatRow climbs until getParent returns null and then throws
        // NullPointerException.
        while (!(v instanceof EaseChatRow)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Searches depth-first, parents before children. The whole text must match exactly. Returns
     * null when nothing matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth-first starting with v itself and returns the first view of the class, or
     * null.
     */
    private static View first(View v, Class<?> cls) {
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
