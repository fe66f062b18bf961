package raldator.doctorstonepatient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import backend.PatientServer;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.manager.EmManager;
import raldator.doctorstonepatient.manager.UserManager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in: a fresh server (seed data) on one loopback port
 * for every test, the app's API base pointed at it by the api.base setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private static int port;
    protected static PatientServer server;

    @Before
    public void startServer() throws Exception {
        if (port == 0) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            System.setProperty("api.base", "http://127.0.0.1:" + port + "/patient");
        }
        server = PatientServer.start(port);
    }

    @After
    public void stopServer() {
        UserManager.getInstance().clearUserData();
        EMClient.getInstance().logout(true, null);
        server.stop();
    }

    /** Runs the main looper (and so the app's callbacks) until the condition holds, for up to 30 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for: " + what);
    }

    /** Lets pending requests and chat callbacks finish. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Bundle());
    }

    /** Starts a screen as IntentUtil does, with its extras under "bundle". */
    public static <T extends Activity> T open(Class<T> cls, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bundle", bundle);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c.get();
    }

    /** Signs the seed patient in as the log-in screen does: token, user, records, then chat. */
    public static void signIn() {
        UserManager.getInstance().loginByPassword(PHONE, PASSWORD);
        waitUntil("log-in", () -> App.user != null && App.user.getId() != 0);
        EmManager.getInstance().login(UrlContact.getEMUserId(App.user.getId()), App.user.getImPwd());
        waitUntil("chat log-in", () -> EMClient.getInstance().getCurrentUser() != null);
        settle();
    }

    /** A user's tap: a click, then the main looper runs (Butterknife takes one click per looper turn). */
    public static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits until the app starts a screen of this class and returns its Intent. */
    public static Intent nextOf(Class<?> cls) {
        final Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i = nextStarted();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Measures and lays out a view on a 1080 px wide screen, so lists bind their rows. */
    public static void lay(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /**
     * Flings a list of ten rows to its end while the token has expired, so that next page fails once, then
     * scrolls up and down again until the list holds count rows (the page asked for again).
     */
    public static void failOnePageThenPageOn(android.support.v7.widget.RecyclerView rv, int count) {
        String token = App.token;
        App.token = "Bearer expired";
        rv.scrollToPosition(9);
        lay(rv, 300);
        App.token = token;
        waitUntil("second page", () -> {
            rv.scrollToPosition(0);
            lay(rv, 300);
            rv.scrollToPosition(9);
            lay(rv, 300);
            return rv.getAdapter().getItemCount() == count;
        });
    }

    /** The row view of a list position. */
    public static View row(android.support.v7.widget.RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        lay(rv, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity the app started last, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts of a view tree, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
