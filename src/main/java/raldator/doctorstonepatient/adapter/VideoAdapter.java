/*
 * Binds each Video to an item_video row with an optional section header, a title and a
 * live/playback label. The header appears only for items whose titleShow flag is set, so whoever
 * builds the list decides where it goes by setting that flag. Clicks go through
 * MyOnItemClickListener with the bound position, and only if the listener was set before binding.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.Video;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;

/**
 * Course videos: title and whether it is live or a recording. The item marked titleShow (the
 * first recording) gets a "往期回顾" header above it.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    Context context;
    List<Video> data;
    MyOnItemClickListener myOnItemClickListener;

    public VideoAdapter(Context context, List<Video> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Video video = data.get(position);
        // Set on every bind, both ways, because rows are recycled: a header shown for one item
        // would otherwise stay on the row reused for the next.
        holder.header.setVisibility(video.isTitleShow() ? View.VISIBLE : View.GONE);
        holder.title.setText(video.getTitle());
        // Only the exact value "playback" reads 回放; null or any other live type reads 直播.
        holder.type.setText("playback".equals(video.getLiveType()) ? "回放" : "直播");
        if (myOnItemClickListener != null) {
            // Only the video part is clickable, not the header.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        TextView header;
        /**
         * The part of the row below the header, which receives the click handler.
         */
        View content;
        TextView title;
        TextView type;

        public MyViewHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.header);
            content = itemView.findViewById(R.id.content);
            title = (TextView) itemView.findViewById(R.id.title);
            type = (TextView) itemView.findViewById(R.id.type);
        }
    }
}
