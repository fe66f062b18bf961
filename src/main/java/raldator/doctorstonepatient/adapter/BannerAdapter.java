/*
 * Feeds an endless-looking image carousel to a ViewPager. Each page is an ImageView that Glide
 * fills from a Bannar's image, and the page position is wrapped onto the list by modulo. The
 * caller builds the adapter with the list and may set a MyOnItemClickListener, which receives
 * clicks as the wrapped list index.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import raldator.doctorstonepatient.bean.Bannar;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;

public class BannerAdapter extends PagerAdapter {
    private Context context;//上下文对象
    private List<Bannar> adList;//广告条图片资源集合
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public BannerAdapter(Context context, List<Bannar> adList) {
        this.adList = adList;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With an empty list no page view is made and null is returned, so nothing is added to the
        // container.
        if (adList.size() == 0) {
            return null;
        }
        // Wraps the huge pager position onto the list: 3 ads and position 7 give 7 % 3 = 1, the
        // second ad.
        final int pos = position % adList.size();
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context)
                .load(adList.get(pos).getImage())
                .into(view);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The listener is read only when a page is created, so it must be set before pages are
        // built for them to respond.
        if (myOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnItemClickListener.OnClickListener(v, pos);
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE pages means swiping never reaches an end, while
        // instantiateItem maps each position back onto the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
