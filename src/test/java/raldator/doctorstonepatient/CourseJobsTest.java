/*
 * Drives the course tab, course search, the information list, the in-app web pages and the
 * my-activities screen end to end against the PatientServer that AppTestCase starts fresh for each
 * test. Each test seeds or edits server tables, works the screens with taps, typed text and layout
 * passes, then waits on adapter counts, toasts, started intents or the server's tables. The
 * helpers find fragments by class and "type" argument, tabs by title and swipe-menu buttons by
 * their text. Calls from a page's script are made by reflection on the object the WebView
 * registers as "webviewBridge".
 */
package raldator.doctorstonepatient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.velritix.ui.FWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import raldator.doctorstonepatient.activity.CourseSearchActivity;
import raldator.doctorstonepatient.activity.DoctorDetailActivity;
import raldator.doctorstonepatient.activity.FullWebViewActivity;
import raldator.doctorstonepatient.activity.InformationListActivity;
import raldator.doctorstonepatient.activity.LaunchActivity;
import raldator.doctorstonepatient.activity.MainActivity;
import raldator.doctorstonepatient.activity.MyActivityListActivity;
import raldator.doctorstonepatient.activity.WebViewActivity;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.course.ActivityFragment;
import raldator.doctorstonepatient.course.VideoFragment;
import raldator.doctorstonepatient.fragment.CourseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course tab, course search, the information list, in-app web pages and my activities. */
public class CourseJobsTest extends AppTestCase {

    // course tab -> live and replay videos, the GUIDE, ACTIVITY and QA lists paging on, each item's page
    @Test
    public void courseTabsListAndOpenTheirItems() {
        // The "&" in the nickname must be query-encoded in the live page's URL; the check on the
        // "name" parameter further down decodes it back to this exact text.
        server.find("users", 1).addProperty("nickname", "张小明 & 妈妈");
        // The seed videos plus these ten copies of video 3 make the 13 rows awaited below, more
        // than one page.
        for (int i = 0; i < 10; i++) {
            server.insert("videos", server.find("videos", 3).deepCopy());
        }
        ActivityController<MainActivity> c = startApp();
        MainActivity main = c.get();
        // child throws an AssertionError when the main screen holds no CourseFragment.
        CourseFragment course = (CourseFragment) child(main.getSupportFragmentManager(), CourseFragment.class, null);
        // Lays the whole window out 1920 px high so the fragments' lists get a height and bind
        // rows.
        lay(main.getWindow().getDecorView(), 1920);
        RecyclerView videos = rv(child(course.getChildFragmentManager(), VideoFragment.class, null));
        // the first page fits on the screen, so the next one follows at once
        waitUntil("videos", () -> videos.getAdapter().getItemCount() == 13);
        assertTrue(texts(row(videos, 0)).contains("直播"));
        assertTrue(texts(row(videos, 1)).contains("回放"));
        tap(row(videos, 0).findViewById(R.id.content));
        // Row 0 is a live video, so its page URL carries the signed-in user's nickname as the
        // "name" query parameter.
        String live = urlOf(nextOf(WebViewActivity.class));
        assertTrue(live.contains("/liveInfo/1/toDetail?name="));
        assertEquals("张小明 & 妈妈", Uri.parse(live).getQueryParameter("name"));
        tap(row(videos, 2).findViewById(R.id.content));
        // Video 3's URL ends at toDetail, with no name parameter.
        assertTrue(urlOf(nextOf(WebViewActivity.class)).endsWith("/patient/liveInfo/3/toDetail"));
        // Locked because the server's request threads may be reading this table while the test
        // edits it.
        synchronized (server) {
            server.find("videos", 1).addProperty("title", "直播：肾结石的微创治疗（今晚）");
        }
        // A pause and resume makes the list load again from its first page, so row 0 must show the
        // retitled video.
        c.pause().resume();
        waitUntil("reloaded from the first page", () -> texts(row(videos, 0)).contains("今晚"));

        tap(tab(course, "权威指南"));
        // Each course tab is an ActivityFragment told apart only by its "type" argument.
        RecyclerView guides = rv(child(course.getChildFragmentManager(), ActivityFragment.class, "GUIDE"));
        waitUntil("guides", () -> guides.getAdapter().getItemCount() == 10);
        // a fling from the top straight to the last row still brings the next page
        guides.scrollToPosition(9);
        // At 120 px only a few rows fit, so laying out at row 9 is a jump over the rows in
        // between.
        lay(guides, 120);
        waitUntil("second page", () -> guides.getAdapter().getItemCount() == 11);
        // Row 10 is the one guide of the second page.
        assertTrue(texts(row(guides, 10)).contains("中国泌尿系结石诊疗指南"));
        tap(row(guides, 0));
        Intent page = nextOf(WebViewActivity.class);
        assertEquals("权威指南", page.getBundleExtra("bundle").getString("title"));
        // Guide row 0 links to information 11.
        assertTrue(urlOf(page).endsWith("/information/11/toDetail"));

        tap(tab(course, "活动资讯"));
        RecyclerView activities = rv(child(course.getChildFragmentManager(), ActivityFragment.class, "ACTIVITY"));
        waitUntil("activities", () -> activities.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(activities, 0)).contains("健康饮食防结石烹饪课"));
        tap(tab(course, "石话石说"));
        RecyclerView qa = rv(child(course.getChildFragmentManager(), ActivityFragment.class, "QA"));
        waitUntil("questions", () -> qa.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(qa, 0)).contains("结石会遗传吗？"));

        // A new GUIDE article should come first after the tab is tapped again, with the list cut
        // back to a single page of 10 rows.
        JsonObject article = new JsonObject();
        article.addProperty("type", "GUIDE");
        article.addProperty("title", "新指南：结石与睡眠");
        synchronized (server) {
            server.insert("articles", article);
        }
        tap(tab(course, "权威指南"));
        waitUntil("refreshed", () -> texts(row(guides, 0)).contains("新指南：结石与睡眠"));
        assertEquals(10, guides.getAdapter().getItemCount());
    }

    // course search -> the matching articles, one opened
    @Test
    public void searchFindsMatchingArticles() {
        signIn();
        CourseSearchActivity search = open(CourseSearchActivity.class);
        // The search keyword goes in the R.id.content field.
        type(search, R.id.content, "饮食");
        tap(search, R.id.search);
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.rv);
        // Two seed articles match the keyword; the wait holds only once both have arrived.
        waitUntil("results", () -> rv.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(rv, 0)).contains("健康饮食防结石烹饪课"));
        assertTrue(texts(row(rv, 1)).contains("草酸钙结石的饮食控制"));
        tap(row(rv, 1));
        Intent page = nextOf(WebViewActivity.class);
        assertEquals("权威指南", page.getBundleExtra("bundle").getString("title"));
        assertTrue(urlOf(page).endsWith("/information/8/toDetail"));
    }

    // a mistake: an empty search
    @Test
    public void emptySearchIsNotSent() {
        signIn();
        CourseSearchActivity search = open(CourseSearchActivity.class);
        // Nothing typed: the screen must stop at the toast and leave the list empty.
        tap(search, R.id.search);
        assertEquals("搜索内容不能为空", lastToast());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    // information list -> every article, newest first, one opened
    @Test
    public void informationListOpensAnArticle() {
        signIn();
        InformationListActivity list = open(InformationListActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        // The first page holds 20 articles.
        waitUntil("articles", () -> rv.getAdapter().getItemCount() == 20);
        // After scrolling over every row, the count must still be 20, so the screen asks for no
        // further page or the server has none.
        pageOn(rv);
        settle();
        assertEquals(20, rv.getAdapter().getItemCount());
        assertTrue(texts(row(rv, 0)).contains("视频课：三分钟看懂结石成因"));
        // Newest first puts information 1 in the last row, 19.
        tap(row(rv, 19));
        Intent page = nextOf(WebViewActivity.class);
        assertEquals("资讯详情", page.getBundleExtra("bundle").getString("title"));
        assertTrue(urlOf(page).endsWith("/information/1/toDetail"));
    }

    // in-app web pages -> the auth header and the page's bridge calls (share, action done, author, questionnaire)
    @Test
    public void webPagesCarryTheTokenAndAnswerTheBridge() throws Exception {
        signIn();
        // server.url() is the base the app was pointed at, so the page is served by the test
        // server.
        String url = server.url() + "/information/17/toDetail";
        WebViewActivity web = open(WebViewActivity.class, page("活动资讯", url));
        WebView view = (WebView) web.findViewById(R.id.web);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The page is loaded with the signed-in token as its Authorization header.
        assertEquals(App.token, shadowOf(view).getLastAdditionalHttpHeaders().get("Authorization"));
        // an HTTPS page loads no scripts or other parts over plain HTTP
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // The bridge object the page's script would call, registered under "webviewBridge".
        Object bridge = shadowOf(view).getJavascriptInterface("webviewBridge");

        shareFromPage(bridge, "健康饮食防结石烹饪课", "周六下午，营养师带你做低草酸菜", url);
        Platform.ShareParams shared = shareOnWechat();
        assertEquals("健康饮食防结石烹饪课", shared.getTitle());
        assertEquals(url, shared.getUrl());
        assertEquals("周六下午，营养师带你做低草酸菜", shared.text);

        // actionComplete sets result code 11 on the screen.
        bridge(bridge, "actionComplete", "健康饮食防结石烹饪课");
        assertEquals(11, shadowOf(web).getResultCode());
        // authorTapped takes the doctor id as a string and opens that doctor's page with a Doctor
        // carrying id 101.
        bridge(bridge, "authorTapped", "101");
        Intent doctor = nextOf(DoctorDetailActivity.class);
        assertEquals(101, ((Doctor) doctor.getBundleExtra("bundle").getSerializable("doctor")).getId());
        // questionnaireComplete sends a chat message to doctor 101's conversation with "type" and
        // "id" attributes, then finishes the page.
        bridge(bridge, "questionnaireComplete", "术后随访问卷", "101", "7");
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("shiyisheng-101").getLastMessage();
        assertEquals("question_reply", sent.getStringAttribute("type"));
        assertEquals("7", sent.getStringAttribute("id"));
        assertTrue(web.isFinishing());

        FullWebViewActivity full = open(FullWebViewActivity.class, page("活动", url));
        WebView fullView = (WebView) full.findViewById(R.id.web);
        // the remote page and its parts load from the network
        assertFalse(fullView.getSettings().getBlockNetworkLoads());
        // The client is told directly that the page started, so the share below reports this
        // page's URL and takes the third argument as its image.
        shadowOf(fullView).getWebViewClient().onPageStarted(fullView, url, null);
        shareFromPage(shadowOf(fullView).getJavascriptInterface("webviewBridge"), "交流会", "广州站", server.url() + "/files/a.png");
        shared = shareOnWechat();
        assertEquals("交流会", shared.getTitle());
        assertEquals(url, shared.getUrl());
        assertEquals(server.url() + "/files/a.png", shared.getImageUrl());

        FWebViewActivity f = open(FWebViewActivity.class, page("病历", url));
        // FWebViewActivity also loads with the token as the Authorization header.
        assertEquals(App.token, shadowOf((WebView) f.findViewById(R.id.f_web_view)).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    // my activities -> open one, swipe to cancel the enrolment
    @Test
    public void cancelledEnrolmentLeavesMyActivities() throws Exception {
        signIn();
        MyActivityListActivity mine = open(MyActivityListActivity.class);
        RecyclerView rv = (RecyclerView) mine.findViewById(R.id.rv);
        // The seed holds one enrolment of patient 1.
        waitUntil("my activities", () -> rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(rv, 0)).contains("世界肾脏日义诊活动"));
        tap(row(rv, 0));
        assertTrue(urlOf(nextOf(WebViewActivity.class)).endsWith("/information/16/toDetail"));

        // The cancel button sits in the row's swipe menu; a successful cancel empties both the
        // list and the server's articleJoins table.
        tap(menu(row(rv, 0), "取消"));
        waitUntil("cancelled", () -> "取消成功".equals(lastToast()));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, server.table("articleJoins").size());

        // a refresh brings an enrolment made elsewhere while a cancel is under way: the row cancelled goes
        server.insert("articleJoins", JsonParser.parseString("{\"articleId\":15,\"patientId\":1,\"createAt\":2000}").getAsJsonObject());
        server.insert("articleJoins", JsonParser.parseString("{\"articleId\":16,\"patientId\":1,\"createAt\":1000}").getAsJsonObject());
        mine.onRefresh();
        waitUntil("two activities", () -> rv.getAdapter().getItemCount() == 2);
        // A third enrolment, added after the list was loaded, comes in on the next refresh.
        server.insert("articleJoins", JsonParser.parseString("{\"articleId\":17,\"patientId\":1,\"createAt\":3000}").getAsJsonObject());
        mine.onRefresh();
        // the refresh's answer has reached the main thread, not yet shown, when the cancel is tapped
        for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // The cancel acts on row 1 of the list as it stood before the refresh; afterwards two rows
        // and two server joins remain, with the new enrolment in row 1.
        tap(menu(row(rv, 1), "取消"));
        waitUntil("cancelled", () -> rv.getAdapter().getItemCount() == 2 && texts(row(rv, 1)).contains("结石病友交流会（广州站）"));
        assertEquals(2, server.table("articleJoins").size());
    }

    // ---- helpers

    /** Signs in, then starts the app from its launcher screen to the main screen. */
    private static ActivityController<MainActivity> startApp() {
        // The app shows the main screen only for a signed-in user, so signIn comes first.
        signIn();
        open(LaunchActivity.class);
        // Robolectric does not start the next screen by itself, so the MainActivity the launcher
        // asked for is built from its Intent.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, nextOf(MainActivity.class)).setup();
        settle();
        return c;
    }

    /**
     * The "title" and "url" keys are the ones urlOf and the web screens read from the "bundle"
     * extra.
     */
    private static Bundle page(String title, String url) {
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("url", url);
        return b;
    }

    /** What the page's script does: calls the bridge object's method. */
    private static void bridge(Object bridge, String name, String... args) throws Exception {
        call(bridge, name, args);
        // settle lets the work the bridge method posted to the main looper run.
        settle();
    }

    private static void call(Object bridge, String name, String... args) throws Exception {
        // Every bridge method is looked up with all String parameters, so the number of args must
        // match the method's own.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(name, types);
        // getMethod finds only public methods; setAccessible also lets the call go through when
        // the bridge's class is not public.
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    /** A page's share, called on a thread of its own as the WebView calls its bridge. */
    private static void shareFromPage(Object bridge, String... args) throws Exception {
        // The lambda cannot throw a checked exception, so it is kept here and thrown again on the
        // test thread after join.
        Exception[] failure = new Exception[1];
        Thread t = new Thread(() -> {
            try {
                call(bridge, "share", args);
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        t.start();
        // join waits for the share call itself; the dialog it posts appears only after settle runs
        // the main looper.
        t.join();
        if (failure[0] != null) {
            throw failure[0];
        }
        settle();
    }

    /** Picks WeChat in the share dialog; returns what was shared. */
    private static Platform.ShareParams shareOnWechat() {
        // The share dialog is the latest AlertDialog, and item 0 is WeChat.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(0);
        return ShareSDK.getLastShareParams();
    }

    private static String urlOf(Intent i) {
        return i.getBundleExtra("bundle").getString("url");
    }

    /** The fragment of this class (and "type" argument, if given). */
    private static Fragment child(android.support.v4.app.FragmentManager fm, Class<?> cls, String type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment without arguments fails here only when a type is asked for, as
            // getArguments() is read only then.
            if (cls.isInstance(f) && (type == null || type.equals(f.getArguments().getString("type")))) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " " + type);
    }

    private static RecyclerView rv(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.rv);
    }

    private static View tab(CourseFragment course, String title) {
        // The tab layout's first child holds one TextView per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) course.getView().findViewById(R.id.tab_layout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The user scrolls down the list row by row (the list's own scroll listener loads the next page). */
    private static void pageOn(RecyclerView rv) {
        // The count is read once, so rows that arrive during the loop are not scrolled to.
        int n = rv.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            rv.scrollToPosition(i);
            lay(rv, 120);
        }
    }

    /** A row's swipe-menu button with this text. */
    private static View menu(View row, String text) {
        // Only direct children of the row are searched.
        ViewGroup g = (ViewGroup) row;
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no menu " + text);
    }
}
