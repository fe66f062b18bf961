package raldator.doctorstonepatient;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import raldator.doctorstonepatient.activity.LaunchActivity;
import raldator.doctorstonepatient.activity.LoginActivity;
import raldator.doctorstonepatient.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J8: start, log-in and the account jobs. */
public class AccountJobsTest extends AppTestCase {

    private static Intent waitForStart(final Class<?> cls) {
        final Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void startWithoutTokenGoesToLogIn() {
        open(LaunchActivity.class);
        waitForStart(LoginActivity.class);
        assertTrue(App.map.containsKey("patient.im.support"));
    }

    @Test
    public void startWithStoredTokenLogsInToMainScreen() {
        signIn();
        App.user = null;
        App.token = "";
        open(LaunchActivity.class);
        waitForStart(MainActivity.class);
        assertEquals(1, App.user.getId());
        assertEquals(0, App.medicalRecordCount);
    }
}
