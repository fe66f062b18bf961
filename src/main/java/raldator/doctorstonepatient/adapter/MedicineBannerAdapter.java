/*
 * Supplies a ViewPager with one full-size ImageView per image URL, loaded by Glide, and reports
 * taps with the page index. instantiateItem creates and attaches the view and returns it as the
 * page key. destroyItem detaches that same object, and isViewFromObject matches by identity
 * because the key and the view are one object.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import raldator.doctorstonepatient.listener.MyOnItemClickListener;

/**
 * Pager over a medicine's image URLs, one page per image; a tap reports the page index.
 */
public class MedicineBannerAdapter extends PagerAdapter {
    private List<String> images;
    private Context context;
    private MyOnItemClickListener listener;

    public MedicineBannerAdapter(List<String> images, Context context) {
        this.images = images;
        this.context = context;
    }

    public void setListener(MyOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide loads the image asynchronously, so the picture appears once it finishes loading.
        Glide.with(context).load(images.get(position)).into(view);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the pages exist still
                // receives taps.
                if (listener != null) {
                    listener.OnClickListener(v, position);
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
