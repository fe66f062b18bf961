/*
 * Lists chat conversations in a swipeable RecyclerView. Each Session supplies a name, avatar, type
 * and a Hyphenate conversation, whose unread count, last message time and message digest fill the
 * row. Stuck sessions get their own view type and a tinted background. Row clicks and long presses
 * both go to the optional MyOnItemClickListener1 with the row position, which indexes straight
 * into the session list.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.Session;
import raldator.doctorstonepatient.listener.MyOnItemClickListener1;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.util.StringUtil;

public class SessionAdapter extends SwipeMenuAdapter<SessionAdapter.MyViewHolder> {

    Context context;
    List<Session> sessions;

    @Override
    public int getItemViewType(int position) {
        // Stuck sessions report view type 1 so RecyclerView pools their holders apart from unstuck
        // ones; every other session keeps the parent class's type.
        if (sessions.get(position).isStick()){
            return 1;
        }
        return super.getItemViewType(position);
    }

    MyOnItemClickListener1 myOnItemClickListener;

    public SessionAdapter(Context context, List<Session> sessions) {
        this.context = context;
        this.sessions = sessions;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener1 myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_session, parent, false);
    }

    @Override
    public MyViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new MyViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        DensityUtil.dip2px(context, 55);
        // An avatar that StringUtil treats as empty gets the user icon on a type 0 session and the
        // group icon on any other type; a non-empty avatar is loaded from its URL in both cases.
        if (StringUtil.isNull(sessions.get(position).getAvatar()) && sessions.get(position).getType()==0){
            Glide.with(context)
                    .load(R.mipmap.icon_user_default)
                    .thumbnail(0.5f)
                    .into(holder.avatar);
        }else if (StringUtil.isNull(sessions.get(position).getAvatar()) && sessions.get(position).getType()!=0){
            Glide.with(context)
                    .load(R.mipmap.icon_group_default)
                    .thumbnail(0.5f)
                    .into(holder.avatar);
        }else{

            Glide.with(context)
                    .load(sessions.get(position).getAvatar())
                    .thumbnail(0.5f)
                    .into(holder.avatar);
        }
        holder.name.setText(sessions.get(position).getName());
        // Type 0 hides all three chat-type labels, and types 1, 2 and 3 each show just one of
        // them; any other type leaves the labels as the recycled row had them.
        switch (sessions.get(position).getType()) {
            case 0://普通会话
                holder.chatType.setVisibility(View.GONE);
                holder.chatType1.setVisibility(View.GONE);
                holder.chatType2.setVisibility(View.GONE);
                break;
            case 1:
                holder.chatType.setVisibility(View.VISIBLE);
                holder.chatType1.setVisibility(View.GONE);
                holder.chatType2.setVisibility(View.GONE);
                break;
            case 2:
                holder.chatType.setVisibility(View.GONE);
                holder.chatType1.setVisibility(View.VISIBLE);
                holder.chatType2.setVisibility(View.GONE);
                break;
            case 3:
                holder.chatType.setVisibility(View.GONE);
                holder.chatType1.setVisibility(View.GONE);
                holder.chatType2.setVisibility(View.VISIBLE);
                break;
        }
        // An unread count of 5 shows as "5"; zero hides the badge so a recycled row does not keep
        // an old number.
        if (sessions.get(position).getConversation().getUnreadMsgCount() > 0) {
            // 显示与此用户的消息未读数
            holder.unreadMsgNumber.setVisibility(View.VISIBLE);
            holder.unreadMsgNumber.setText(sessions.get(position).getConversation().getUnreadMsgCount() + "");
        } else {
            // 不显示数字
            holder.unreadMsgNumber.setVisibility(View.GONE);
        }
        // The timestamp comes from the last message's send time, formatted by the Hyphenate
        // DateUtils helper.
        holder.time.setText(DateUtils.getTimestampString(new Date(sessions.get(position).getConversation().getLastMessage().getMsgTime())));
        // The digest turns the last message into display text and getSmiledText turns emoji codes
        // into images, hence the SPANNABLE buffer. A conversation with no messages leaves the
        // message text untouched.
        if (sessions.get(position).getConversation().getAllMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = sessions.get(position).getConversation().getLastMessage();
            holder.message.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(lastMessage, (context))),
                    TextView.BufferType.SPANNABLE);
        }
        // Both listeners are attached only when a MyOnItemClickListener1 has been set before
        // binding, and each reports the bound position.
        if (myOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnItemClickListener.OnClickListener(v, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    myOnItemClickListener.OnLongClickListener(v, position);
                    // Returning true consumes the long press, so releasing it does not also click
                    // the row and open the chat.
                    return true;
                }
            });
        }
        //置顶
        if (sessions.get(position).isStick()){
            // Stuck sessions are tinted with app_bg_color and others are set back to white; both
            // branches are needed for recycled rows.
            holder.patent.setBackgroundColor(context.getResources().getColor(R.color.app_bg_color));
        }else{
            holder.patent.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the row's root layout found by R.id.parent; its background marks stuck sessions.
         */
        RelativeLayout patent;
        CircleImageView avatar;
        TextView name, time, message, unreadMsgNumber,chatType,chatType1,chatType2;

        public MyViewHolder(View itemView) {
            super(itemView);
            patent = itemView.findViewById(R.id.parent);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            chatType = itemView.findViewById(R.id.chat_type);
            chatType1 = itemView.findViewById(R.id.chat_type1);
            chatType2 = itemView.findViewById(R.id.chat_type2);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            message = itemView.findViewById(R.id.message);
            unreadMsgNumber = itemView.findViewById(R.id.unread_msg_number);
        }
    }
}
