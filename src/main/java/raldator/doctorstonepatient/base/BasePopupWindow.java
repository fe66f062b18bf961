/*
 * Base popup that inflates the given layout as its content, spans the full width with a height
 * that wraps the content, takes focus and closes on a tap outside, and plays the caller's
 * animation style. Subclasses reach the host activity, the context and the inflated root through
 * the protected fields.
 */
package raldator.doctorstonepatient.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {
    protected Context context;
    protected Activity activity;
    /**
     * Root of the inflated layout; it is inflated with no parent, so the root's own layout
     * attributes are not applied.
     */
    protected View contentView;

    @SuppressWarnings("deprecation")
    public BasePopupWindow(Activity activity, Context context, int res_layoutId, int animationStyle) {
        this.context = context;
        this.activity = activity;
        //相当于同setContentView
        contentView = LayoutInflater.from(context).inflate(res_layoutId, null);
        setContentView(contentView);
        //设置可以获取焦点
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        // 获取屏幕高
        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();

        //大小
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可以获取到焦点
        this.setFocusable(true);
        //点击外部可消失
        this.setOutsideTouchable(true);
        //需要设置一个背景，不然点击外部不能消失
        this.update();
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        setBackgroundDrawable( new BitmapDrawable());

        // 设置弹出窗体动画效果
        setAnimationStyle(android.R.style.Animation_Dialog);
        // Runs after the platform dialog animation is set, so the style passed in is the one the
        // window keeps.
        this.setAnimationStyle(animationStyle);
    }
}
