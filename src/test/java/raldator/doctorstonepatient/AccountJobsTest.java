package raldator.doctorstonepatient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

import doctor.kotlin.activity.UpdatePhoneActivity;
import raldator.doctorstonepatient.activity.ChangePassActivity;
import raldator.doctorstonepatient.activity.LaunchActivity;
import raldator.doctorstonepatient.activity.LoginActivity;
import raldator.doctorstonepatient.activity.MainActivity;
import raldator.doctorstonepatient.activity.NormalSettingActivity;
import raldator.doctorstonepatient.activity.PersonalActivity;
import raldator.doctorstonepatient.activity.RegisterActivity;
import raldator.doctorstonepatient.activity.SelectImageActivity;
import raldator.doctorstonepatient.usercomplement.UserCompletAActivity;
import raldator.doctorstonepatient.usercomplement.UserCompletBActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log-in and the account jobs. */
public class AccountJobsTest extends AppTestCase {

    /** Waits for the app to start the screen, then runs it with the app's Intent. */
    private static <T extends Activity> T follow(Class<T> cls) {
        T a = Robolectric.buildActivity(cls, nextOf(cls)).setup().get();
        settle();
        return a;
    }

    /** The seed patient signed in on the main screen, then a tap on the "mine" tab's entry. */
    private static <T extends Activity> T fromMine(int id, Class<T> cls) {
        signIn();
        MainActivity main = open(MainActivity.class);
        waitUntil("settings loaded", () -> App.setting != null);
        tap(main, id);
        return follow(cls);
    }

    /** The row the server stored last. */
    private static JsonObject last(String table) {
        return server.table(table).get(server.table(table).size() - 1);
    }

    /** Picks a date in the open SetDateDialog and taps its OK. */
    private static void pickDate(int year, int month, int day) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.date_picker)).updateDate(year, month, day);
        tap(d.findViewById(R.id.ok));
    }

    /**
     * The host's part: external storage mounted and laid out as on a phone (the app's external files under it),
     * and FileProvider's roots, cached from an earlier test's temp dirs, dropped.
     */
    private static void mountStorage(Activity a) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(a.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A small photo of a report line with clear text, as the camera (or the crop) writes it. */
    private static void writeReportPhoto(File out) throws Exception {
        BufferedImage img = new BufferedImage(360, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 360, 60);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 32));
        g.drawString("STONE 5MM LEFT", 10, 42);
        g.dispose();
        ImageIO.write(img, "png", out);
    }

    /** Log-in by SMS code on the log-in screen as a user does it. */
    private static void smsLogIn(LoginActivity login, String phone) {
        type(login, R.id.username, phone);
        tap(login, R.id.get_password);
        waitUntil("code sent", () -> "验证码已发送".equals(lastToast()));
        type(login, R.id.d_password, server.smsCode(phone));
        tap(login, R.id.login);
    }

    // start without a stored token -> log-in screen
    @Test
    public void startWithoutTokenGoesToLogIn() {
        open(LaunchActivity.class);
        nextOf(LoginActivity.class);
        assertTrue(App.map.containsKey("patient.im.support"));
    }

    // a second start logs in by the stored token
    @Test
    public void startWithStoredTokenLogsInToMainScreen() {
        signIn();
        App.user = null;
        App.token = "";
        open(LaunchActivity.class);
        nextOf(MainActivity.class);
        assertEquals(1, App.user.getId());
        assertEquals(0, App.medicalRecordCount);
    }

    // SMS log-in (after an unchecked agreement is refused) -> main screen
    @Test
    public void smsLogInLandsOnMainScreen() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.username, PHONE);
        tap(login, R.id.check);
        tap(login, R.id.get_password);
        assertEquals("请先阅读并同意《石医生平台服务协议》", lastToast());
        assertNull(server.smsCode(PHONE));
        tap(login, R.id.check);
        smsLogIn(login, PHONE);
        nextOf(MainActivity.class);
        assertEquals("张小明", App.user.getNickname());
        assertEquals("shiyisheng-1", EMClient.getInstance().getCurrentUser());
    }

    // password log-in; a newer major version on the server asks to update first
    @Test
    public void passwordLogInAsksForUpdateThenLandsOnMainScreen() {
        server.table("appVersion").get(0).addProperty("major", 2);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.username, PHONE);
        tap(login, R.id.btn_login_type);
        type(login, R.id.s_password, PASSWORD);
        tap(login, R.id.login);
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        assertEquals("", App.token);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/users/shareApp", browser.getDataString());

        server.table("appVersion").get(0).addProperty("major", 1);
        tap(login, R.id.login);
        nextOf(MainActivity.class);
        assertEquals(1, App.user.getId());
        assertTrue(App.token.startsWith("Bearer "));
    }

    // a new phone's SMS log-in -> profile completion; a report photo read by OCR, then the profile saved
    @Test
    public void newPhoneCompletesProfileWithOcr() throws Exception {
        String phone = "13900000009";
        smsLogIn(open(LoginActivity.class), phone);
        UserCompletAActivity a = follow(UserCompletAActivity.class);

        mountStorage(a);
        tap(a, R.id.ocr_1);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeReportPhoto(new File(PathUtil.getInstance().getImagePath(), photo.getLastPathSegment()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = nextStarted();
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        writeReportPhoto(new File(cropped.getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        waitUntil("OCR text", () -> ((EditText) a.findViewById(R.id.resutl)).getText().toString().contains("STONE"));

        type(a, R.id.username, "李小红");
        tap(a, R.id.birth);
        pickDate(1990, 2, 8);
        tap(a, R.id.next);
        nextOf(MainActivity.class);
        JsonObject u = last("users");
        assertEquals(phone, u.get("mobile").getAsString());
        assertEquals("李小红", u.get("nickname").getAsString());
        assertEquals("FEMALE", u.get("gender").getAsString());
        assertEquals("1990-03-08", u.get("birthDate").getAsString());

        // the female button checked at start was sent untouched; the next log-in finds the profile complete
        ShadowToast.reset();
        smsLogIn(open(LoginActivity.class), phone);
        nextOf(MainActivity.class);
    }

    // the record part of the completion screen saved with its double-J date
    @Test
    public void completionRecordKeepsDoubleJDate() {
        signIn();
        UserCompletAActivity a = open(UserCompletAActivity.class);
        tap(a, R.id.doubleJ_yes);
        tap(a, R.id.doubleJ_time);
        pickDate(2024, 4, 20);
        tap(a, R.id.save);
        nextOf(SelectImageActivity.class);
        assertTrue(last("patientRecords").toString().contains("2024-05-20"));
    }

    // the older two-step completion: profile, then the medical record
    @Test
    public void twoStepCompletionSavesProfileAndRecord() {
        signIn();
        UserCompletBActivity b = open(UserCompletBActivity.class);
        tap(b, R.id.female);
        tap(b, R.id.next);
        waitUntil("record step", () -> b.findViewById(R.id.medical_record).getVisibility() == View.VISIBLE);
        assertEquals("FEMALE", server.find("users", 1).get("gender").getAsString());
        tap(b, R.id.first_time_type2);
        tap(b, R.id.save);
        nextOf(MainActivity.class);
        assertEquals("保存成功", lastToast());
        assertTrue(last("patientRecords").toString().contains("两年内"));
    }

    // register a new phone with an SMS code and a password
    @Test
    public void registerNewPhone() {
        RegisterActivity r = open(RegisterActivity.class);
        type(r, R.id.phone, "13900000005");
        tap(r, R.id.get_password);
        waitUntil("code sent", () -> server.smsCode("13900000005") != null);
        settle();
        type(r, R.id.code, server.smsCode("13900000005"));
        type(r, R.id.password, "abc123");
        type(r, R.id.confirm_password, "abc123");
        tap(r, R.id.right_txt);
        waitUntil("registered", () -> "注册成功".equals(lastToast()));
        assertTrue(r.isFinishing());
        JsonObject u = last("users");
        assertEquals("13900000005", u.get("mobile").getAsString());
        assertEquals("abc123", u.get("password").getAsString());

        // a phone already registered: the server's refusal is shown and the screen stays
        RegisterActivity again = open(RegisterActivity.class);
        type(again, R.id.phone, PHONE);
        type(again, R.id.code, "123456");
        type(again, R.id.password, "abc123");
        type(again, R.id.confirm_password, "abc123");
        tap(again, R.id.right_txt);
        waitUntil("refused", () -> "该号码已注册".equals(lastToast()));
        assertFalse(again.isFinishing());
    }

    // change the password from the settings with an SMS code -> log-in screen
    @Test
    public void changePasswordFromSettings() {
        NormalSettingActivity settings = fromMine(R.id.setting, NormalSettingActivity.class);
        tap(settings, R.id.update_password);
        ChangePassActivity c = follow(ChangePassActivity.class);
        tap(c, R.id.get_password);
        waitUntil("code sent", () -> "验证码已发送".equals(lastToast()));
        type(c, R.id.password, "654321");
        type(c, R.id.confirm_password, "654321");
        // a mistyped code (the server's codes start at 100000): its message, and the loading dialog goes away
        type(c, R.id.code, "000000");
        tap(c, R.id.right_txt);
        waitUntil("wrong code", () -> "验证码错误或已过期".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(c, R.id.code, server.smsCode(PHONE));
        tap(c, R.id.right_txt);
        nextOf(LoginActivity.class);
        assertEquals("654321", server.find("users", 1).get("password").getAsString());
        assertNull(App.user);
    }

    // the server out of reach: the network message, and the loading dialog goes away
    @Test
    public void changePasswordOfflineClosesItsDialog() {
        signIn();
        ChangePassActivity c = open(ChangePassActivity.class);
        type(c, R.id.code, "123456");
        type(c, R.id.password, "654321");
        type(c, R.id.confirm_password, "654321");
        server.stop();
        tap(c, R.id.right_txt);
        waitUntil("network error", () -> "网络异常，请稍后重试".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // change the phone from the profile screen -> log-in screen
    @Test
    public void changePhoneFromProfile() {
        PersonalActivity personal = fromMine(R.id.user_info, PersonalActivity.class);
        tap(personal, R.id.layout_update_phone);
        UpdatePhoneActivity p = follow(UpdatePhoneActivity.class);
        type(p, R.id.update_phone_number, "13900000007");
        type(p, R.id.update_password, PASSWORD);
        tap(p, R.id.update_get_password);
        waitUntil("code sent", () -> "验证码已发送".equals(lastToast()));
        type(p, R.id.update_code, server.smsCode("13900000007"));
        tap(p, R.id.right_txt);
        nextOf(LoginActivity.class);
        assertEquals("13900000007", server.find("users", 1).get("mobile").getAsString());
    }

    // log out from the settings -> log-in screen
    @Test
    public void logOutFromSettings() {
        NormalSettingActivity settings = fromMine(R.id.setting, NormalSettingActivity.class);
        tap(settings, R.id.exit);
        nextOf(LoginActivity.class);
        assertNull(App.user);
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    // the chat reports the account signed in elsewhere -> the logout dialog on the main screen
    @Test
    public void signedInElsewhereShowsLogoutDialog() {
        signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        EMClient.getInstance().notifyDisconnected(EMClient.USER_LOGIN_ANOTHER_DEVICE);
        Intent conflict = nextOf(MainActivity.class);
        assertTrue(conflict.getBooleanExtra("conflict", false));
        main.newIntent(conflict);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("您的账号已在其他设备登录"));
        assertNull(App.user);
        tap(d.findViewById(R.id.login));
        nextOf(LoginActivity.class);
    }
}
