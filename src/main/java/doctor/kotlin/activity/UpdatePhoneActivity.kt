/*
 * Runs the flow for changing the signed-in user's phone number. Tapping the get-code view
 * validates the form, has the server verify the password, and then requests an SMS code; the token
 * returned by that request is kept in tokenStr. Submitting validates the form again, requires a
 * code, and sends the phone, code, user id and token. On success the activity logs out of the chat
 * client, deletes stored tokens and opens the login screen. tokenStr is set only after a
 * successful code request, so the get-code step has to come before submit.
 */
package doctor.kotlin.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.velritix.api.ApiResultConstant

import raldator.doctorstonepatient.App
import raldator.doctorstonepatient.R
import raldator.doctorstonepatient.activity.LoginActivity
import raldator.doctorstonepatient.api.UserApi
import raldator.doctorstonepatient.base.BaseTitileActivity
import raldator.doctorstonepatient.callback.APIResponseCallback
import raldator.doctorstonepatient.callback.ResponseWrapper
import raldator.doctorstonepatient.manager.GreenDaoManager
import raldator.doctorstonepatient.util.ActivityUtil
import raldator.doctorstonepatient.util.CountDownTimerUtils
import raldator.doctorstonepatient.util.IntentUtil
import raldator.doctorstonepatient.util.StringUtil

import okhttp3.Request

/**
 * 修改手机号的界面
 */
class UpdatePhoneActivity : BaseTitileActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_update_phone
    }

    override fun initView() {
        setTitle("修改手机号码")
        // The submit button's handler stops at the first failed local check, so no request is sent
        // until the phone, password and code fields all pass.
        setRightTxt(View.OnClickListener {
            //点击提交按钮的时候要检查手机号和密码(长度和格式)
            if (checkPhoneNumber()) return@OnClickListener
            val code = findViewById<EditText>(R.id.update_code).text.toString()
            if (StringUtil.isNull(code)) {
                showToast("验证码不能为空")
                return@OnClickListener
            }

            //确认都有值后提交修改
            resetPhoneNumber()
        }, "提交")

        //点击获取验证码时，要先进行前端验证手机号和密码，然后进行服务器验证，然后获取验证码
        findViewById<TextView>(R.id.update_get_password).setOnClickListener { checkPassword() }
    }

    /*检查手机号和密码是否合格*/
    private fun checkPhoneNumber(): Boolean {
        // Returns true when a check fails, after showing a toast for that check only. Checks run
        // in this order: phone empty, phone not exactly 11 characters, password empty, password
        // under 6 characters. For example, a 10-digit phone stops at the length check and the
        // password is never examined.
        if (StringUtil.isNull(findViewById<EditText>(R.id.update_phone_number).text.toString())) {
            showToast("手机号不能为空")
            return true
        }
        //检查用户的输入
        if (findViewById<EditText>(R.id.update_phone_number).text.toString().length != 11) {
            showToast("输入正确的手机号码")
            return true
        }
        if (StringUtil.isNull(findViewById<EditText>(R.id.update_password).text.toString())) {
            showToast("密码不能为空")
            return true
        }
        if (findViewById<EditText>(R.id.update_password).text.toString().length < 6) {
            showToast("密码长度不够")
            return true
        }
        return false
    }

    //服务器重设手机号
    private fun resetPhoneNumber() {
        val phone = findViewById<EditText>(R.id.update_phone_number).text.toString()
        val code = findViewById<EditText>(R.id.update_code).text.toString()
        val user = App.user
        // The token passed here comes from the latest successful sendCode. Only a success response
        // leads anywhere; other responses show nothing here.
        UserApi.resetPhoneNumber(phone, code, user.getId(), tokenStr, object : APIResponseCallback<String>(String::class.java) {
            override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                if (response != null && response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    showToast("修改手机号成功")
                    exitLogin()
                }
            }
        })
    }

    fun exitLogin() {
        // Cleanup and navigation happen only in onSuccess, so if logout fails the user stays on
        // this screen.
        EMClient.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() {
                val daoSession = GreenDaoManager.getInstance().getNewSession()
                // Stored tokens are deleted before the login screen opens.
                daoSession.getTokenDao().deleteAll()
                ActivityUtil.finishAll()
                IntentUtil.startActivity(mActivity, LoginActivity::class.java)
            }

            override fun onProgress(progress: Int, status: String) {

            }

            override fun onError(code: Int, message: String) {

            }
        })

    }

    /**
     * Holds the token from the send-code response, which resetPhoneNumber must send back. Each
     * successful send overwrites it.
     */
    var tokenStr: String = ""

    private fun checkPassword() {
        //由服务器校验密码是否正确
        if (checkPhoneNumber()) return
        // Runs the local checks before this request so the server only receives a phone and
        // password that passed them.
        val userId = App.user.getId()
        val password = findViewById<EditText>(R.id.update_password).text.toString()
        UserApi.checkPassWord(userId, password.trim(), object : APIResponseCallback<String>(String::class.java) {
            override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                if (response != null) {
                    // On success the flow moves on to sending the code. A null response ends the
                    // flow without any message.
                    if (response!!.code == ApiResultConstant.SUCCESS.code) {
                        //密码对了可以发送验证码
                        this@UpdatePhoneActivity.sendCode()
                    } else {
                        showToast("密码输入错误")
                    }
                }
            }
        })
    }


    private fun sendCode() {
        // Checks the fields again because this runs only after the asynchronous password check
        // returns, and the fields may have been edited in the meantime.
        if (checkPhoneNumber()) return
        val phone = findViewById<EditText>(R.id.update_phone_number).text.toString()
        UserApi.updatePhoneSendCode(phone.trim(), object : APIResponseCallback<String>(String::class.java) {
            override fun onBefore(request: Request?, id: Int) {
                // Shows the progress dialog before the request starts; onAfter closes it once the
                // request finishes.
                showDialog()
            }

            override fun onAfter(id: Int) {
                cancelDialog()
            }

            override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                if (response == null) {
                    return
                }
                if (response!!.code == ApiResultConstant.SUCCESS.code) {
                    //发送成功，保存返回的令牌并开始倒计时
                    tokenStr = response!!.result
                    // The countdown gets a 60000 ms total and a 1000 ms step, which gives 60
                    // one-second ticks on the get-code view.
                    CountDownTimerUtils(findViewById(R.id.update_get_password) as TextView, 60000, 1000, mActivity, "重新获取验证码").start()
                    showToast("验证码已发送")
                } else {
                    // On failure the server's own message is shown, and tokenStr keeps its
                    // previous value.
                    showToast(response!!.message)
                }
            }
        })
    }

    override fun initData() {

    }
}
