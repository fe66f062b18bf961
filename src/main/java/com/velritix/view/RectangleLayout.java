package com.velritix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 海报用的 RelativeLayout: 高度至少为宽度的 9/16, 内容更高时按内容
 */
public class RectangleLayout extends RelativeLayout {

    public RectangleLayout(Context context) {
        super(context);
    }

    public RectangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Minimum height from the width, e.g. 1080 px wide gives 1080 * 9 / 16 = 607 px (integer
        // division).
        int minHeight = getMeasuredWidth() * 9 / 16;
        if (getMeasuredHeight() < minHeight) {
            // Measures a second time with both sizes exact, so the children are laid out in the
            // taller box; a taller first result is kept.
            super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY));
        }
    }
}
