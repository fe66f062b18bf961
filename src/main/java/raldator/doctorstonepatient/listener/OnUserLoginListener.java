/*
 * Reports the login outcome, with the signed-in User on success.
 */
package raldator.doctorstonepatient.listener;

import raldator.doctorstonepatient.bean.User;

public interface OnUserLoginListener {
    void loginSuccess(User user);
    void loginFailed();
}
