/*
 * Robolectric tests that drive the patient app's mine tab and the screens it opens against the
 * test server in the base class's server field, checking both what the screens show and the rows
 * the server stores. Each test boots through startApp, which clears the shared App state and waits
 * until settings, quiet periods and a user with 105 points have loaded. Screens are then reached
 * by tapping and building the activity from the Intent the app started, through started and
 * launch. Checks poll with waitUntil because the app's requests answer later, and shown lays a
 * screen out first so lists build their rows before their texts are read.
 */
package raldator.doctorstonepatient;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.velritix.ui.FWebViewActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import doctor.kotlin.activity.UpdatePhoneActivity;
import raldator.doctorstonepatient.activity.AboutActivity;
import raldator.doctorstonepatient.activity.ChangePassActivity;
import raldator.doctorstonepatient.activity.DoctorDetailActivity;
import raldator.doctorstonepatient.activity.HealthActivity;
import raldator.doctorstonepatient.activity.LaunchActivity;
import raldator.doctorstonepatient.activity.LoginActivity;
import raldator.doctorstonepatient.activity.MainActivity;
import raldator.doctorstonepatient.activity.MyActivityListActivity;
import raldator.doctorstonepatient.activity.NormalSettingActivity;
import raldator.doctorstonepatient.activity.PatientOrderActivity;
import raldator.doctorstonepatient.activity.PersonalActivity;
import raldator.doctorstonepatient.activity.SettingUserInfoActivity;
import raldator.doctorstonepatient.activity.UserAgreementActivity;
import raldator.doctorstonepatient.activity.UserPointActivity;
import raldator.doctorstonepatient.activity.UserPointRecordActivity;
import raldator.doctorstonepatient.activity.VisitActivity;
import raldator.doctorstonepatient.activity.WebViewActivity;
import raldator.doctorstonepatient.activity.shop.MyOrderListActivity;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.fragment.MineFragment;
import raldator.doctorstonepatient.fragment.PointGetListFm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab, profile, settings, about, points and share. */
public class MineJobsTest extends AppTestCase {

    // mine tab: profile and points, refreshed on its broadcast; the entries grid, QR page, settings, points
    @Test
    public void mineTabShowsProfileAndOpensItsEntries() {
        // startApp already saw 105 in App.user, yet the tab still reads 100 here; only the
        // broadcast below moves it to 105 (100 + 5).
        MainActivity main = startApp();
        View mine = mineTab(main);
        assertTrue(texts(mine).contains("张小明"));
        assertEquals("100", text(mine, R.id.tv_user_point));
        // the main screen's daily sign-in gave 5 points on the server; the broadcast makes the tab fetch /users/me
        main.sendBroadcast(new Intent("REFRESH_USERINFO"));
        waitUntil("points refreshed", () -> "105".equals(text(mine, R.id.tv_user_point)));

        RecyclerView grid = mine.findViewById(R.id.recyclerView);
        // Laying out the main screen makes the grid create its view holders; without it
        // findViewHolderForAdapterPosition returns null for the rows.
        shown(main);
        // Grid positions 0 to 4 must open these activities in this order; started drops any other
        // Intent, so extra launches between taps do not fail the loop.
        Class<?>[] entries = {HealthActivity.class, VisitActivity.class, PatientOrderActivity.class,
                MyOrderListActivity.class, MyActivityListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(grid.findViewHolderForAdapterPosition(i).itemView);
            started(entries[i].getName());
        }
        tap(mine.findViewById(R.id.user_or_code));
        // The QR entry opens a web page for user 1's code, with the URL passed under "url" inside
        // the Intent's "bundle" extra.
        assertEquals(server.url() + "/users/1/qrCode", started(WebViewActivity.class.getName()).getBundleExtra("bundle").getString("url"));
        tap(mine.findViewById(R.id.setting));
        started(NormalSettingActivity.class.getName());
        tap(mine.findViewById(R.id.user_point));
        started(UserPointActivity.class.getName());
    }

    // personal info: avatar from the album -> uCrop -> /resource/create, read back; change phone, QR page
    @Test
    public void avatarFromAlbumIsCroppedUploadedAndReadBack() throws Exception {
        MainActivity main = startApp();
        tap(mineTab(main).findViewById(R.id.user_info));
        PersonalActivity p = launch(PersonalActivity.class);
        // The personal screen must show the seed patient's phone and patient number.
        assertTrue(texts(p).contains(PHONE) && texts(p).contains("P000001"));

        tap(p, R.id.head);
        // The album choice in the avatar dialog must start an ACTION_PICK Intent, which the test
        // answers with a file it writes itself.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.album));
        Intent pick = started(Intent.ACTION_PICK);
        // The picked file gets known bytes, "photo", so the check further down can tell it apart
        // from the cropped file.
        File photo = new File(p.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Returning the picked Uri makes the app start uCrop; the test writes "cropped" to the
        // output Uri uCrop was given and returns that Uri as its result.
        Intent crop = started("com.yalantis.ucrop.UCropActivity");
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.write(new File(out.getPath()).toPath(), "cropped".getBytes(StandardCharsets.UTF_8));
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        waitUntil("avatar uploaded", () -> "更改头像成功".equals(lastToast()));
        // After the upload the app deletes its cropped copy, so the file at the output path must
        // disappear.
        waitUntil("cropped copy deleted", () -> !new File(out.getPath()).exists());

        // the mine tab fetches /users/me on the screen's broadcast: the new avatar comes back, and it is the cropped picture
        final String avatar = server.get("users", 1).get("avatar").getAsString();
        // The avatar URL on server row 1 must reach App.user, and downloading it must give back
        // "cropped", which shows the cropped file, not the picked one, was uploaded.
        waitUntil("avatar read back", () -> avatar.equals(App.user.getAvatar()));
        try (InputStream in = new URL(avatar).openStream()) {
            assertEquals("cropped", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }

        // The personal screen's other entries: change phone, and the same QR page the mine tab
        // opens.
        tap(p, R.id.layout_update_phone);
        started(UpdatePhoneActivity.class.getName());
        tap(p, R.id.ORCode);
        assertEquals(server.url() + "/users/1/qrCode", started(WebViewActivity.class.getName()).getBundleExtra("bundle").getString("url"));
    }

    // edit user info: name, gender, marital status, birth date, email, address saved; profile-completion points
    @Test
    public void editedProfileIsSavedAndReadBack() {
        MainActivity main = startApp();
        View mine = mineTab(main);
        tap(mine.findViewById(R.id.user_info));
        PersonalActivity p = launch(PersonalActivity.class);
        // The editor is built from the Intent the personal screen started, so it gets the same
        // extras and the same Intent can be answered later.
        tap(p, R.id.right_txt);
        Intent edit = started(SettingUserInfoActivity.class.getName());
        SettingUserInfoActivity s = Robolectric.buildActivity(SettingUserInfoActivity.class, edit).setup().get();
        // The spaces around the name are dropped on save; the server row holds the name without
        // them.
        type(s, R.id.username, " 李小红 ");
        tap(s, R.id.female);
        tap(s, R.id.no);
        tap(s, R.id.birth);
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(1990, 2, 8);
        // DatePicker months count from 0, so updateDate(1990, 2, 8) is 8 March and is stored as
        // 1990-03-08.
        tap(date.findViewById(R.id.ok));
        type(s, R.id.email, "lxh@example.com");
        type(s, R.id.address, "深圳市南山区科技园");
        tap(s, R.id.right_txt);
        // Saving closes the editor, so isFinishing is the sign that the request succeeded.
        waitUntil("saved", s::isFinishing);

        JsonObject row = server.get("users", 1);
        // Gender and marital status are stored as the words FEMALE and NO for the female and no
        // choices tapped above.
        assertEquals("李小红|FEMALE|NO|1990-03-08|lxh@example.com|深圳市南山区科技园", str(row, "nickname") + "|" + str(row, "gender")
                + "|" + str(row, "marriage") + "|" + str(row, "birthDate") + "|" + str(row, "email") + "|" + str(row, "address"));
        // 50 points for completing the profile (on top of 100 + today's 5), read back with the user
        waitUntil("completion points", () -> "155".equals(App.user.getPoint()));
        // 155 = 100 seed points + 5 for today's sign-in + 50 for the completed profile.
        waitUntil("mine tab refreshed", () -> texts(mine).contains("李小红"));
        // Even a cancelled result must leave the personal screen showing the saved name, the
        // female and not-married labels and the new birth date.
        shadowOf(p).receiveResult(edit, Activity.RESULT_CANCELED, null);
        String shown = texts(p);
        assertTrue(shown, shown.contains("李小红") && shown.contains("女") && shown.contains("否") && shown.contains("1990-03-08"));
    }

    // a profile stored without gender and marital status shows and, saved untouched, sends female / not married
    @Test
    public void profileWithoutGenderOrMarriageSavesWhatItShows() {
        // JSON null in both fields, so str reads them as null until a save writes them.
        server.get("users", 1).add("gender", JsonNull.INSTANCE);
        server.get("users", 1).add("marriage", JsonNull.INSTANCE);
        signIn();
        // With both unset the personal screen shows female; saving the editor untouched must store
        // FEMALE and NO, so what is shown and what is saved agree.
        assertTrue(texts(open(PersonalActivity.class)).contains("女"));
        SettingUserInfoActivity s = open(SettingUserInfoActivity.class);
        tap(s, R.id.right_txt);
        waitUntil("saved", s::isFinishing);
        assertEquals("FEMALE|NO", str(server.get("users", 1), "gender") + "|" + str(server.get("users", 1), "marriage"));
    }

    // a harmless mistake: an empty name is refused with the screen's message and nothing is saved
    @Test
    public void emptyNameIsRefused() {
        signIn();
        SettingUserInfoActivity s = open(SettingUserInfoActivity.class);
        // A single space counts as an empty name, since the name is trimmed before the check.
        type(s, R.id.username, " ");
        tap(s, R.id.right_txt);
        assertEquals("姓名不能为空", lastToast());
        // The refused save keeps the editor open and leaves server row 1's nickname as it was.
        assertFalse(s.isFinishing());
        assertEquals("张小明", str(server.get("users", 1), "nickname"));
    }

    // settings: do-not-disturb on, a quiet period added, one edited and swiped away; the list after a restart
    @Test
    public void quietPeriodAddedShowsAfterRestart() {
        MainActivity main = startApp();
        tap(mineTab(main).findViewById(R.id.setting));
        NormalSettingActivity s = launch(NormalSettingActivity.class);
        // Toggles do-not-disturb, then right_txt saves it; the flag lands in the first
        // userSettings row.
        tap(s, R.id.message_swich);
        tap(s, R.id.right_txt);
        waitUntil("switch saved", () -> "保存成功".equals(lastToast()));
        assertTrue(server.table("userSettings").get(0).get("noMsgDisturb").getAsBoolean());

        tap(s, R.id.add);
        // The add button opens the start/end time dialog; the list shows each period with seconds
        // appended.
        pickTimes(12, 30, 14, 0);
        waitUntil("period added", () -> shown(s).contains("12:30:00 - 14:00:00"));
        RecyclerView rv = s.findViewById(R.id.rv);
        // Tapping row 0 reopens the time dialog for that period; 23:00 to 06:30 crosses midnight
        // and is accepted.
        tap(rv.findViewHolderForAdapterPosition(0).itemView);
        pickTimes(23, 0, 6, 30);
        waitUntil("period edited", () -> shown(s).contains("23:00:00 - 06:30:00"));
        // the row's swipe menu: its delete button
        tap(((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView).getChildAt(1));
        // The swipe delete removes the edited row 0; the server keeps a single period, the 12:30
        // one, as the restart check below shows.
        waitUntil("period deleted", () -> "删除成功".equals(lastToast()));
        assertEquals(1, server.table("nodisturbPeriods").size());
        tap(s, R.id.update_password);
        started(ChangePassActivity.class.getName());

        // startApp clears App's settings and periods again, so the reopened screen can only show
        // what the server returns.
        s.finish();
        startApp();
        NormalSettingActivity again = open(NormalSettingActivity.class);
        String shown = shown(again);
        assertTrue(((Switch) again.findViewById(R.id.message_swich)).isChecked());
        assertTrue(shown, shown.contains("12:30:00 - 14:00:00") && !shown.contains("23:00:00"));

        // adding one with the server out of reach says so
        server.stop();
        // With the server stopped, adding a period must report the failure toast.
        tap(again, R.id.add);
        pickTimes(8, 0, 9, 0);
        waitUntil("add failed", () -> "添加失败".equals(lastToast()));
    }

    // about (intro and contact from the option settings, a tap dials, the version) and the user agreement
    @Test
    public void aboutShowsOptionsAndDialsAndAgreementShows() throws Exception {
        MainActivity main = startApp();
        tap(mineTab(main).findViewById(R.id.setting));
        NormalSettingActivity s = launch(NormalSettingActivity.class);
        tap(s, R.id.about_us);
        AboutActivity a = launch(AboutActivity.class);
        String shown = texts(a);
        assertTrue(shown, shown.contains("石医生是面向泌尿系结石患者") && shown.contains("400-000-0000")
                && shown.contains("邮箱：service@example.com") && shown.contains("应用版本:"));
        // CALL_PHONE is granted before the tap, so the tap starts an ACTION_CALL whose data is the
        // tel: Uri of the number shown above.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(a, R.id.service);
        assertEquals("tel:400-000-0000", started(Intent.ACTION_CALL).getDataString());

        // The agreement opens from the login screen's protocol link; its web view loads the
        // bundled asset, whose text is read back to check its title.
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.protocol);
        UserAgreementActivity u = launch(UserAgreementActivity.class);
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) u.findViewById(R.id.web)).getLastLoadedUrl());
        try (InputStream in = u.getAssets().open("agreement.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("平台服务协议"));
        }
    }

    // points: a goods item picked and exchanged lowers the balance and shows in the spent records; hotline, rules
    @Test
    public void exchangeLowersBalanceAndShowsInSpentRecords() {
        MainActivity main = startApp();
        tap(mineTab(main).findViewById(R.id.user_point));
        UserPointActivity p = launch(UserPointActivity.class);
        // 105 = the seed 100 plus the sign-in 5 points.
        assertEquals("105", text(p.getWindow().getDecorView(), R.id.tv_point));
        // The first tab opens a popup of goods; child 2 of its first group is the item priced at
        // 80 points.
        tap(((ViewGroup) p.findViewById(R.id.tab_view_point)).getChildAt(0));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup goods = (ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0);
        assertEquals("健康饮水杯 80分", ((TextView) goods.getChildAt(2)).getText().toString());
        tap(goods.getChildAt(2));
        tap(p, R.id.tv_exchange);
        // Exchanging it leaves 105 − 80 = 25, on screen and in server row 1.
        waitUntil("exchanged", () -> "25".equals(text(p.getWindow().getDecorView(), R.id.tv_point)));
        assertEquals("兑换成功", lastToast());
        assertEquals("25", str(server.get("users", 1), "point"));

        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(p, R.id.tv_phone);
        assertEquals("tel:400-000-0000", started(Intent.ACTION_CALL).getDataString());
        // The rules link opens the web activity with the server's points-rules URL in the "bundle"
        // extra.
        tap(p, R.id.view_point_rule);
        assertEquals(server.url() + "/integralRecordPortal/integralManagePortal",
                started(FWebViewActivity.class.getName()).getBundleExtra("bundle").getString("url"));

        // a longer history of points gained: the list pages, 10 a page, the oldest (初次登陆) on the second
        for (int i = 0; i < 10; i++) {
            // Ten extra gains of 2 points each for user 1, enough to fill a whole page on their
            // own.
            JsonObject g = new JsonObject();
            g.addProperty("userId", 1);
            g.addProperty("integralName", "查阅文章");
            g.addProperty("integral", "2");
            server.insert("pointGains", g);
        }
        tap(p, R.id.view_point_record);
        UserPointRecordActivity r = launch(UserPointRecordActivity.class);
        // Selects the second tab; the wait needs the spent item, its −80 and the oldest gain, so
        // both lists have loaded.
        tap(((ViewGroup) r.findViewById(R.id.tab_layout)).getChildAt(1));
        waitUntil("records", () -> shown(r).contains("健康饮水杯") && shown(r).contains("-80") && shown(r).contains("初次登陆"));
        for (Fragment f : r.getSupportFragmentManager().getFragments()) {
            int rows = ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount();
            // The gains list ends with 12 rows, 10 on the first page and 2 on the second, so 2
            // gains existed before the 10 added; the spent list holds the one exchange.
            assertEquals(f instanceof PointGetListFm ? 12 : 1, rows);
        }

        // a load-more that failed asks for the same page again when the list is scrolled to its end
        RecyclerView gains = null;
        for (Fragment f : r.getSupportFragmentManager().getFragments()) {
            if (f instanceof PointGetListFm) {
                gains = f.getView().findViewById(R.id.recycler_view);
            }
        }
        // Copied to a final local so the lambdas below can use it.
        RecyclerView list = gains;
        // Gain row 1 is the oldest, so it falls on the second page, and spoiling its name breaks
        // only that page.
        JsonObject oldest = server.get("pointGains", 1);
        oldest.add("integralName", new JsonObject());   // the second page cannot be read
        // Reselecting the first tab reloads the gains list from page one, 10 rows.
        tap(((ViewGroup) r.findViewById(R.id.tab_layout)).getChildAt(0));
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        // Scrolling past the end asks for page two, which fails with the network toast.
        list.scrollBy(0, 5000);
        waitUntil("load-more failed", () -> "网络异常，请稍后重试".equals(lastToast()));
        // With the name restored, scrolling back a little and down again reaches the end once
        // more, the same page is asked for, and the list grows to 12.
        oldest.addProperty("integralName", "初次登陆");
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 12);
    }

    // share the app from the mine tab and a doctor from the doctor's page
    @Test
    public void shareTheAppAndADoctor() {
        MainActivity main = startApp();
        tap(mineTab(main).findViewById(R.id.share));
        // Item 0 of the share dialog shares to the Wechat platform, as the assertion on the
        // platform name checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Platform.ShareParams shared = ShareSDK.getLastShareParams();
        assertEquals("Wechat", ShareSDK.getLastSharePlatform().getName());
        // The app share uses the app's name as title and the server's shareApp page as URL.
        assertEquals("石医生|" + server.url() + "/users/shareApp", shared.getTitle() + "|" + shared.getUrl());
        assertEquals("分享成功", lastToast());

        // Doctor 101 with level DOCTOR is handed to the doctor's page as a Serializable under
        // "doctor".
        Doctor doctor = new Doctor();
        doctor.setId(101);
        doctor.setLevel("DOCTOR");
        Bundle b = new Bundle();
        b.putSerializable("doctor", doctor);
        DoctorDetailActivity d = open(DoctorDetailActivity.class, b);
        waitUntil("doctor loaded", () -> texts(d).contains("张明"));
        tap(d, R.id.right);
        // Item 4 of the doctor's share dialog; its text starts with the doctor's name and a space
        // and ends with a space and the doctor's share URL.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        String text = ShareSDK.getLastShareParams().text;
        assertTrue(text, text.startsWith("张明 ") && text.endsWith(" " + server.url() + "/doctors/101/share"));
    }

    // ------------------------------------------------------------------ helpers

    /** The app from its launcher with the seed patient's stored token, up to the main screen with its settings loaded. */
    private static MainActivity startApp() {
        // Clearing settings and periods lets the wait below see only values this launch loaded.
        App.setting = null;
        App.nodisturbPeriods.clear();
        signIn();
        // signIn stores the token, then App.user and App.token are emptied so the launch screen
        // has to rebuild the session on its own.
        App.user = null;
        App.token = "";
        open(LaunchActivity.class);
        MainActivity main = launch(MainActivity.class);
        // 105 is the seed balance of 100 plus the 5-point daily sign-in the main screen claims.
        waitUntil("settings and sign-in points", () -> App.setting != null && !App.nodisturbPeriods.isEmpty()
                && App.user != null && "105".equals(App.user.getPoint()));
        return main;
    }

    /**
     * Taps the mine tab and returns the MineFragment's view; fails with an AssertionError when no
     * such fragment is attached.
     */
    private static View mineTab(MainActivity main) {
        // the tab bar is the last view of the main screen (the tabs' own pages have views with its id too)
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // Child 4 of the bar is its fifth tab, the mine tab.
        tap(((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(4));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** The next started Intent for that activity class (or of that action), skipping others. */
    private static Intent started(final String what) {
        // A one-element array lets the lambda hand back the match; each polled Intent that matches
        // neither action nor class name is used up, so later calls never see it.
        final Intent[] found = new Intent[1];
        waitUntil(what + " started", () -> {
            Intent i = nextStarted();
            // A match on the action, else on the component's class name; a null Intent just keeps
            // the wait polling.
            if (i != null && (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName()))) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Builds the activity from the Intent the app itself started, so the screen gets the app's
     * real extras, then lets pending work settle.
     */
    private static <T extends Activity> T launch(Class<T> cls) {
        T a = Robolectric.buildActivity(cls, started(cls.getName())).setup().get();
        settle();
        return a;
    }

    /** Lays the screen out (so lists make their rows) and returns its texts. */
    private static String shown(Activity a) {
        View root = a.getWindow().getDecorView();
        // A fixed exact 1080 x 1920 size: RecyclerView creates rows only during layout, and texts
        // reads views, not adapter data.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return texts(a);
    }

    private static void pickTimes(int h1, int m1, int h2, int m2) {
        // Works on the most recent dialog, so the time dialog must be the last one shown; hours
        // are 24-hour values.
        Dialog d = ShadowDialog.getLatestDialog();
        TimePicker start = d.findViewById(R.id.start_picker);
        TimePicker end = d.findViewById(R.id.end_picker);
        start.setHour(h1);
        start.setMinute(m1);
        end.setHour(h2);
        end.setMinute(m2);
        tap(d.findViewById(R.id.ok));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String str(JsonObject row, String key) {
        // JSON null becomes Java null, so joined with + it prints "null" and the failing string
        // shows which field was unset.
        return row.get(key).isJsonNull() ? null : row.get(key).getAsString();
    }
}
