/*
 * Customizes the EaseUI chat screen for the patient app. It registers itself as the chat helper,
 * hides input for notification chats, and sends bubble and avatar taps to detail screens by
 * reading message attributes. Text messages tagged with a type attribute (advice, question,
 * question_reply or drugInfoExtType) get custom rows from the nested row provider, with separate
 * received and sent variants. A long press opens a popup whose copy, delete and save items are
 * handled by the three inner listener classes. When the arguments ask for it, a drug card message
 * is sent once the conversation is ready, unless the same card is already the last message.
 */
package raldator.doctorstonepatient.fragment;

import android.app.ActionBar;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowDrugInfo;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.velritix.api.ApiResultConstant;

import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.AdviceDetailActivity;
import raldator.doctorstonepatient.activity.ChatActivity;
import raldator.doctorstonepatient.activity.DoctorDetailActivity;
import raldator.doctorstonepatient.activity.MedicineActivity;
import raldator.doctorstonepatient.activity.WebViewActivity;
import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.Medicine;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.ActionConstant;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.util.ImageUtil;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.view.ChatRowAdvice;

/**
 * 聊天页面
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
    /**
     * Guards the conversation-list broadcast so that it goes out with the first message this
     * fragment instance sends, and not with every message.
     */
    private boolean isSend = false;//默认未发送
    private String medicineType;
    private int type;

    @Override
    protected void setUpView() {
        // Set before the base setup, so the helper is already in place while the base class builds
        // the chat.
        setChatFragmentListener(this);
        super.setUpView();
        hideTitleBar();
        type = fragmentArgs.getInt("chat_type");//聊天类型
        // Notification chats hide the input menu, so they are read-only on this screen. If
        // chat_type is missing from the arguments it reads as 0.
        if (type == ChatActivity.NOTIFICATION) {
            inputMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EaseUI.getInstance().getNotifier().reset();
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        if (!isSend) {
            getActivity().sendBroadcast(new Intent().setAction(ActionConstant.REFRESH_CONVERSATION_LIST));
            isSend = !isSend;
        }
        // Every outgoing message is tagged with em_force_notification set to true, whatever the
        // state of isSend.
        message.setAttribute("em_force_notification", true);
    }

    /**
     * 聊天消息头像点击事件
     */
    @Override
    public void onAvatarClick(String username) {
        // The support and consultant ids come from App.map, and the user's own id comes from the
        // logged-in user; a click on any of these does nothing. Any other name is treated as a
        // doctor whose numeric id follows the last hyphen.
        if (username.equals(App.map.get("patient.im.support").getValue())) {
            //客服
        } else if (username.equals(App.map.get("patient.im.consultant").getValue())) {
            //医学顾问
        } else if (username.equals(UrlContact.getEMUserId(App.user.getId()))) {
            //自己
        } else {
            // For a name like x-42 the part after the last hyphen is 42. Without a hyphen,
            // lastIndexOf gives -1 and the whole name is parsed, and a non-numeric part throws
            // NumberFormatException.
            DoctorApi.getDoctorDetailWithID(Integer.parseInt(username.substring(username.lastIndexOf("-") + 1, username.length())),
                    new APIResponseCallback<Doctor>(Doctor.class) {
                        @Override
                        public void onResponse(ResponseWrapper<Doctor> response, int id) {
                            if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                                //判断医生是否有效
                                if (response.getResult().getType().equals("PATIENT")) {
                                    return;
                                }
                                // A result whose type is PATIENT opens nothing. Any other result
                                // opens the detail screen in WITH_NO_CHAT mode, with the fetched
                                // doctor serialized into the extras.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("doctor", response.getResult());
                                bundle.putInt("type", DoctorDetailActivity.WITH_NO_CHAT);
                                IntentUtil.startActivity(getActivity(), DoctorDetailActivity.class, bundle);
                            }
                        }
                    });
        }
    }

    /**
     * 聊天气泡点击事件
     *
     * @return true 表示消息被消费
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件，demo这里不做覆盖，如需覆盖，return true
        try {
            // Reading an attribute the message lacks throws HyphenateException, which is caught
            // below, so a message without a type opens nothing. This local type shadows the
            // chat_type field.
            String type = message.getStringAttribute("type");
            Bundle bundle = new Bundle();
            if (type.equals("advice")) {
                // advice messages carry their id as an int attribute, while the question types
                // below read it as a string.
                bundle.putInt("id", message.getIntAttribute("id"));
                IntentUtil.startActivity(getActivity(), AdviceDetailActivity.class, bundle);
            } else if (type.equals("question")) {
                bundle.putString("title", "问诊表单详情");
                bundle.putString("url", UrlContact.getPatientQuestionDetailUrl(message.getStringAttribute("id")));
                IntentUtil.startActivity(getActivity(), WebViewActivity.class, bundle);
            } else if (type.equals("question_reply")) {
                bundle.putString("title", "问诊表单详情");
                bundle.putString("url", UrlContact.getPatientQuestionDetailUrl(message.getStringAttribute("id")));
                IntentUtil.startActivity(getActivity(), WebViewActivity.class, bundle);
            } else if (type.equals("drugInfoExtType")) {
                String drugInfoObjectJson = message.getStringAttribute("drugInfoObjectJson");
                // The full medicine is rebuilt from the JSON that sendDrugCard stored, but only
                // its id is passed on.
                Medicine medicine = JSON.parseObject(drugInfoObjectJson, new TypeReference<Medicine>() {
                });
                Bundle bundle2 = new Bundle();
                bundle2.putInt("medicine_id", medicine.getId());
                IntentUtil.startActivity(getActivity(), MedicineActivity.class, bundle2);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // Always returns false, so the base class's default bubble handling still runs after any
        // screen opened here.
        return false;
    }

    /**
     * 长按事件（文本/图片）
     */
    @Override
    public void onMessageBubbleLongClick(EMMessage message, View view) {
        View basePopView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_chatrow, null);
        PopupWindow pop = new PopupWindow(basePopView, ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);

        TextView copy = (TextView) basePopView.findViewById(R.id.item_copy);
        TextView delete = (TextView) basePopView.findViewById(R.id.item_delete);
        TextView save = (TextView) basePopView.findViewById(R.id.item_save);
        View line2 = basePopView.findViewById(R.id.line2);
        View line = basePopView.findViewById(R.id.line);
        // Copy and its divider are hidden for anything but text. Save and its divider are switched
        // on only for images.
        if (message.getType() != EMMessage.Type.TXT) {
            copy.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if (message.getType() == EMMessage.Type.IMAGE) {
            save.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
        // The copy text is the body's string form passed through trimContent. All three listeners
        // are attached for every message type, even when their item is hidden.
        copy.setOnClickListener(new CopyOnClickListener(pop, trimContent(message.getBody().toString())));
        delete.setOnClickListener(new DeleteOnClickListener(pop, message));
        save.setOnClickListener(new SaveOnClickListener(pop, message));
        pop.setFocusable(true);
        // A non-null background lets touches outside the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // The popup is lifted above the bubble. showAsDropDown places it below the view's bottom,
        // and the negative offset moves it up by the view's height plus 30dp. With a 120 px bubble
        // and 30dp at 60 px, yoff is -180, so the popup's top sits 60 px above the bubble.
        int popHeight = view.getHeight() + DensityUtil.dip2px(getActivity(), 30);
        pop.showAsDropDown(view, DensityUtil.dip2px(getActivity(), 5), -popHeight);
    }

    /**
     * 扩展栏菜单项点击
     *
     * @return false：使用默认的点击事件 true：消费掉
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    /**
     * 复制
     */
    public class CopyOnClickListener implements View.OnClickListener {
        private PopupWindow popupWindow;
        private String content;

        public CopyOnClickListener(PopupWindow popupWindow, String content) {
            this.popupWindow = popupWindow;
            this.content = content;
        }

        @Override
        public void onClick(View v) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

            // The clip holds only the trimmed text.
            ClipData myClip = ClipData.newPlainText("Label", content);
            cmb.setPrimaryClip(myClip);

            showChatroomToast("文本已经复制成功！");
            popupWindow.dismiss();
        }
    }

    /**
     * 删除
     */
    public class DeleteOnClickListener implements View.OnClickListener {
        private PopupWindow popupWindow;
        private EMMessage message;

        public DeleteOnClickListener(PopupWindow popupWindow, EMMessage message) {
            this.popupWindow = popupWindow;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            // Removes the message from the conversation keyed by the message's user name, then
            // refreshes the list so the row disappears.
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getUserName());
            conversation.removeMessage(message.getMsgId());
            popupWindow.dismiss();
            messageList.refresh();
        }
    }

    /**
     * 保存图片
     */
    public class SaveOnClickListener implements View.OnClickListener {
        private PopupWindow popupWindow;
        private EMMessage message;

        public SaveOnClickListener(PopupWindow popupWindow, EMMessage message) {
            this.popupWindow = popupWindow;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            // The cast assumes an image message, the only type for which the save item is switched
            // on.
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            // Glide fetches the remote image asynchronously, and onResourceReady writes the bitmap
            // to the gallery once it arrives.
            Glide.with(getActivity()).load(body.getRemoteUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ImageUtil.saveImageToGallery(getActivity(), resource);
                }
            });
        }
    }

    /**
     * 修剪内容
     */
    private String trimContent(String content) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        //消息体格式：txt:"内容"
        if (content.length() < 6) {
            // Six characters is the length of the txt:"" wrapper around empty text, so anything
            // shorter can't hold the prefix and both quotes.
            return "";
        }
        // For txt:"hello", removing the prefix gives hello" and dropping the last character leaves
        // hello. replace removes every occurrence of the prefix, including any inside the text
        // itself.
        content = content.replace("txt:\"", "");
        return content.substring(0, content.length() - 1);
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // A new provider is created on each call; it holds no state.
        return new CustomChatRowProvider();
    }

    /**
     * Row types and rows must agree. Each message given type 1 or 2 here gets a custom row from
     * getCustomChatRow. Everything else gets 0 and null, which leaves it to the default EaseUI
     * rows.
     */
    public class CustomChatRowProvider implements EaseCustomChatRowProvider {

        @Override
        public int getCustomChatRowTypeCount() {
            //here the number is the message type in EMMessage::Type
            //which is used to count the number of different chat row
            return 2;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Only text messages are considered. The same type attribute on any other message type
            // is ignored.
            if (message.getType() == EMMessage.Type.TXT) {
                try {
                    if (message.getStringAttribute("type").equals("advice")) {
                        //咨询
                        return (message.direct() == EMMessage.Direct.RECEIVE ? 1 : 2);
                    } else if (message.getStringAttribute("type").equals("question")) {
                        //问诊
                        return (message.direct() == EMMessage.Direct.RECEIVE ? 1 : 2);
                    } else if (message.getStringAttribute("type").equals("question_reply")) {
                        //回复问诊
                        return (message.direct() == EMMessage.Direct.RECEIVE ? 1 : 2);
                    }
                } catch (HyphenateException e) {
                    // A missing type attribute throws here and again in the second try, so such
                    // messages end at 0.
                    e.printStackTrace();
                }
                try {
                    // This check catches any Exception, not only HyphenateException.
                    if (message.getStringAttribute("type").equals("drugInfoExtType")) {
                        //药品信息
                        return (message.direct() == EMMessage.Direct.RECEIVE ? 1 : 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // All three consult-style types share ChatRowAdvice, while the drug card uses
            // EaseChatRowDrugInfo.
            if (message.getType() == EMMessage.Type.TXT) {
                try {
                    if (message.getStringAttribute("type").equals("advice")) {
                        //咨询
                        return new ChatRowAdvice(getActivity(), message, position, adapter);
                    } else if (message.getStringAttribute("type").equals("question")) {
                        //问诊
                        return new ChatRowAdvice(getActivity(), message, position, adapter);
                    } else if (message.getStringAttribute("type").equals("question_reply")) {
                        //问诊
                        return new ChatRowAdvice(getActivity(), message, position, adapter);
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                try {
                    if (message.getStringAttribute("type").equals("drugInfoExtType")) {
                        //药品信息
                        return new EaseChatRowDrugInfo(getActivity(), message, position, adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // null hands the message back to the default row handling.
            return null;
        }

    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        //use the menu in base class
    }

    /**
     * 咨询药品列表详情
     */
    private void sendDrugCard(final Medicine medicine) {
        // Falls back to an empty image url when the medicine has no images.
        String drugInfoImgUrl = "";
        if (medicine.getImages() != null && medicine.getImages().size() > 0) {
            drugInfoImgUrl = medicine.getImages().get(0).getUrl();
        }

        try {
            // This local list shadows the inherited messageList view that the delete listener
            // refreshes.
            List<EMMessage> messageList = conversation.getAllMessages();
            if (messageList != null && messageList.size() > 0) {
                EMMessage messageLast = messageList.get(messageList.size() - 1);
                // Only the very last message is compared, so a card for the same medicine further
                // back does not stop a new one. If the last message lacks these attributes, the
                // exception is logged and the card is sent.
                if (messageLast.getStringAttribute("type").equals("drugInfoExtType")
                        && (messageLast.getIntAttribute("drugInfoObjectId") == medicine.getId())) {
                    //避免发送重复的消息
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The text body is a readable fallback with the name and id. The card data travels in the
        // attributes, of which type, drugInfoObjectJson and drugInfoObjectId are read back in this
        // class.
        EMMessage message = EMMessage.createTxtSendMessage("药品信息" + "\n" +
                "【名字：" + medicine.getName() + "】" + "\n" +
                "【ID：" + medicine.getId() + "】", toChatUsername);
        message.setAttribute("type", "drugInfoExtType");
        message.setAttribute("drugInfoTitle", medicine.getName());
        message.setAttribute("drugInfoImgUrl", drugInfoImgUrl);
        message.setAttribute("drugInfoObjectJson", JSONObject.toJSONString(medicine));
        message.setAttribute("drugInfoDesc", medicine.getUsage());
        message.setAttribute("drugInfoObjectId", medicine.getId());
        sendMessage(message);
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onConversationInited() {
        super.onConversationInited();
        // sendDrugCard needs the conversation field, so this call comes after
        // super.onConversationInited(). Only the value detail triggers a card, and in that case a
        // serialized medicine must be in the arguments.
        medicineType = fragmentArgs.getString("medicine_type");
        if (medicineType != null && medicineType.equals("detail")) {
            Medicine medicine = (Medicine) fragmentArgs.getSerializable("medicine");
            sendDrugCard(medicine);
        }
    }
}
