/*
 * Shows User records as rows of avatar, nickname and invitation code, inflating item_user for each
 * holder. onBindViewHolder reads the User at the row's position and loads its avatar with Glide.
 * If a MyOnItemClickListener is set, it reports taps back with that position. Set the listener
 * before the list is shown, because rows bound earlier get no click handler until they are bound
 * again.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.User;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.StringUtil;

/**
 * Search results when binding a doctor: avatar, name and the invitation code. A tap binds.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.MyViewHolder> {
    /**
     * Used both to inflate rows and as the context Glide loads images with.
     */
    Context context;
    List<User> data;
    MyOnItemClickListener myOnItemClickListener;

    public UserAdapter(Context context, List<User> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        User user = data.get(position);
        // With no avatar URL the bundled default doctor icon is loaded, so a recycled row never
        // keeps the previous user's picture.
        if (StringUtil.isNull(user.getAvatar())) {
            Glide.with(context).load(R.mipmap.doctor_default_icon).into(holder.avatar);
        } else {
            // thumbnail(0.5f) shows a half-size version of the same image while the full one
            // loads.
            Glide.with(context).load(user.getAvatar()).thumbnail(0.5f).into(holder.avatar);
        }
        holder.name.setText(user.getNickname());
        // An empty code leaves the line blank instead of showing the label alone; a code of A1B2
        // shows as 邀请码：A1B2.
        holder.code.setText(StringUtil.isNull(user.getInvitationCode()) ? "" : "邀请码：" + user.getInvitationCode());
        if (myOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed on is the one captured when this row was bound.
                    myOnItemClickListener.OnClickListener(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView code;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            code = (TextView) itemView.findViewById(R.id.code);
        }
    }
}
