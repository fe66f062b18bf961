/*
 * Logout consists only of the single call to ActivityUtil.finishAll.
 */
package raldator.doctorstonepatient.util;

public class LoginUtil {
    public static void logout() {
        ActivityUtil.finishAll();
    }
}
