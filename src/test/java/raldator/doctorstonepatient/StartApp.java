package raldator.doctorstonepatient;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import raldator.doctorstonepatient.activity.LaunchActivity;
import raldator.doctorstonepatient.activity.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the server stand-in up, then the app from its launcher screen through the real App,
 * following each screen it opens and printing it. Without a stored token the log-in screen comes up; the run then
 * logs in there with the seed patient's phone and password, as a user would, and a doctor writes to the patient.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        System.out.println("Server stand-in: " + server.url());
        Activity screen = open(LaunchActivity.class);
        show(screen);
        screen = follow();
        if (screen instanceof LoginActivity) {
            LoginActivity login = (LoginActivity) screen;
            type(login, R.id.username, PHONE);
            tap(login, R.id.btn_login_type);
            type(login, R.id.s_password, PASSWORD);
            tap(login, R.id.login);
            System.out.println("-- logging in as " + PHONE);
            screen = follow();
        }
        startServices();
        EMMessage m = EMMessage.createTxtReceiveMessage("shiyisheng-101", "您好，复查结果已出，请按时服药。");
        EMClient.getInstance().chatManager().deliverIncoming(m);
        settle();
        System.out.println("-- a message from doctor 101 arrives");
        show(screen);
    }

    private static Activity follow() {
        final Intent[] next = new Intent[1];
        waitUntil("the next screen", () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next[0] != null && next[0].getComponent() == null) {
                System.out.println("-- opens outside the app: " + next[0]);
                next[0] = null;
            }
            return next[0] != null;
        });
        Activity a = Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
        settle();
        show(a);
        return a;
    }

    /** The host's part: runs each service the app asked to start (the main screen starts EmService). */
    @SuppressWarnings("unchecked")
    static void startServices() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(i.getComponent().getClassName()), i)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        System.out.println(texts(a).trim().replace("\n", " | "));
    }
}
