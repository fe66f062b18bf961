/*
 * The constructor fills the sheet from the Medicine, loading its first image only when the list
 * has one. It wires four buttons that share the count field: minus and plus change it and refresh
 * countView, close dismisses, and submit dismisses and then reports count. setOnSubmitListener may
 * be called any time before submit; without a listener, submit only closes.
 */
package raldator.doctorstonepatient.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BasePopupWindow;
import raldator.doctorstonepatient.bean.Medicine;

/**
 * Bottom sheet for adding a medicine to the cart: picks a count (at least 1) and hands it to the
 * OnSubmitListener on "加入购物车".
 */
public class ShopCarPopupWindow extends BasePopupWindow {
    /**
     * Starts at 1 for each new window; minus never takes it below 1, and plus has no upper limit.
     */
    private int count = 1;
    private TextView countView;
    private OnSubmitListener onSubmitListener;

    public interface OnSubmitListener {
        void onSubmit(int addCount);
    }

    public ShopCarPopupWindow(Activity activity, Context context, Medicine medicine) {
        super(activity, context, R.layout.pop_shop_car, R.style.take_photo_anim);
        ImageView image = (ImageView) contentView.findViewById(R.id.pop_image);
        // With no images, the image view keeps whatever the layout gives it.
        if (medicine.getImages().size() > 0) {
            Glide.with(context).load(medicine.getImages().get(0).getUrl()).into(image);
        }
        ((TextView) contentView.findViewById(R.id.pop_name)).setText(medicine.getName());
        ((TextView) contentView.findViewById(R.id.pop_price)).setText("¥" + medicine.getPrice());
        countView = (TextView) contentView.findViewById(R.id.pop_count);
        countView.setText(String.valueOf(count));
        contentView.findViewById(R.id.pop_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 the tap is ignored: 2 goes to 1, then 1 stays 1.
                if (count > 1) {
                    count--;
                    countView.setText(String.valueOf(count));
                }
            }
        });
        contentView.findViewById(R.id.pop_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                countView.setText(String.valueOf(count));
            }
        });
        contentView.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.pop_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed before the listener runs, so the listener sees it
                // closed.
                dismiss();
                if (onSubmitListener != null)
                    onSubmitListener.onSubmit(count);
            }
        });
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }
}
