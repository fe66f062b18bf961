/*
 * Hosts a ChatFragment for one conversation. initView reads the peer id, chat types and optional
 * medicine data from the launching bundle, sets the title and optional second title, and forwards
 * those values to the fragment added into R.id.content. When the screen is destroyed and the peer
 * matches the configured support or medicine account in App.map, a stored flag is set to false and
 * a refresh broadcast is sent. onResume resets the chat notifier.
 */
package raldator.doctorstonepatient.activity;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.constant.ActionConstant;
import raldator.doctorstonepatient.fragment.ChatFragment;
import raldator.doctorstonepatient.util.SharedPreferencUtil;
import raldator.doctorstonepatient.util.StringUtil;

/**
 * 跟某个好友的聊天Activity
 */
public class ChatActivity extends BaseTitileActivity {

    public static final String CHAT_NAME = "chatName";
    public static final String CHAT_TYPE = "chat_type";
    public static final int CHAT_SERVICE = 0;
    public static final int CHAT_PATIENT = 1;
    public static final int CHAT_DOCTOR = 2;
    public static final int NOTIFICATION = 3;

    String name = "";
    String chatName = "";
    /**
     * Defaults to 1, and the bundle read below also falls back to 1 when "chat_type" is absent.
     */
    int chat_type = 1;
    int type;
    String secondTitleStr = "";
    String medicineType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        name = bundle.getString("userId");
        type = bundle.getInt("chatType");
        medicineType = bundle.getString("medicine_type");
        // The second title is applied only when the extra is present and not empty, so a plain
        // chat keeps a single title.
        if (bundle.getString("second_title") != null) {
            secondTitleStr = bundle.getString("second_title");
        }
        if (!StringUtil.isNull(secondTitleStr)) {
            setSecondTitle(secondTitleStr);
        }
        chatName = bundle.getString("chatName");
        if (type == EaseConstant.CHATTYPE_GROUP) {
            chat_type = bundle.getInt("chat_type", 1);
        } else {
            chat_type = bundle.getInt("chat_type", 1);
        }

        setTitle(chatName);
        setBack();

        ChatFragment chatFragment = new ChatFragment();
        Bundle arguments = new Bundle();
        arguments.putString("userId", name);
        arguments.putInt("chatType", type);
        arguments.putInt("chat_type", chat_type);
        // The medicine extras are forwarded only when "medicine_type" was supplied. The
        // serializable "medicine" always travels with it.
        if (medicineType != null) {
            arguments.putString("medicine_type", medicineType);
            arguments.putSerializable("medicine", bundle.getSerializable("medicine"));
        }

        chatFragment.setArguments(arguments);
        // The fragment is added, not replaced, into R.id.content each time initView runs.
        getSupportFragmentManager().beginTransaction().add(R.id.content, chatFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This requires that "userId" was passed and that both config keys exist in App.map, since
        // name and the looked-up entries are dereferenced directly.
        if (name.equals(App.map.get("patient.im.support").getValue())) {
            // The flag is cleared and REFRESH_SUPPORT is broadcast so that registered receivers
            // can update their support indicator. The medicine branch below does the same with its
            // own flag and action.
            SharedPreferencUtil.putValue("isSupport", false);
            sendBroadcast(new Intent().setAction(ActionConstant.REFRESH_SUPPORT));
        }
        if (name.equals(App.map.get("patient.im.medicine").getValue())) {
            SharedPreferencUtil.putValue("isMedicine", false);
            sendBroadcast(new Intent().setAction(ActionConstant.REFRESH_MEDICINE));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        //清除消息
        EaseUI.getInstance().getNotifier().reset();
    }
}
