package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.SelectImageActivity;
import raldator.doctorstonepatient.bean.SelectImage;

/**
 * Grid of record images (server URLs or local paths), each with a delete button. While fewer than
 * SelectImageActivity.MAX images are shown, one more "add" cell follows them; the screen handles
 * taps on cells, this adapter only reports delete taps.
 */
public class SelectPictureAdapter extends BaseAdapter {
    private Context context;
    private List<SelectImage> data;
    private ItemChildClickListener itemChildClickListener;

    public interface ItemChildClickListener {
        void onDeleteClick(int position);
    }

    public SelectPictureAdapter(Context context, List<SelectImage> data) {
        this.context = context;
        this.data = data;
    }

    public void setItemChildClickListener(ItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    @Override
    public int getCount() {
        // For example 3 images give 4 cells, 10 images give 10.
        return data.size() < SelectImageActivity.MAX ? data.size() + 1 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_picture, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
        if (position == data.size()) {
            // The add cell: a plus icon and no delete button.
            Glide.clear(img);
            img.setImageResource(R.mipmap.add);
            delete.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(data.get(position).getUrl()).thumbnail(0.5f).into(img);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemChildClickListener != null) {
                        itemChildClickListener.onDeleteClick(position);
                    }
                }
            });
        }
        return convertView;
    }
}
