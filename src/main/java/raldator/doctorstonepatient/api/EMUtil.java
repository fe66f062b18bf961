package raldator.doctorstonepatient.api;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import raldator.doctorstonepatient.App;

public class EMUtil {
    /**
     * Requires App.user to be set; the IM account name is the IM prefix followed by the user
     * id.
     */
    public static void login(EMCallBack callBack) {
        EMClient.getInstance().login(UrlContact.getEMUserId(App.user.getId()), App.user.getImPwd(), callBack);
    }
}
