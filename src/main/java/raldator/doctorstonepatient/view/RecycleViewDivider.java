/*
 * Reserves dividerHeight pixels after each child in getItemOffsets, below in vertical lists and to
 * the right otherwise, and onDraw fills that gap with the paint's color. The orientation given
 * must match the layout manager's, because only VERTICAL is tested and any other value is treated
 * as horizontal.
 */
package raldator.doctorstonepatient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import raldator.doctorstonepatient.R;

/**
 * Divider after each item of a linear list: a line of the given height (px) and color resource;
 * 1px in R.color.divider by default.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int orientation;
    private final int dividerHeight;

    public RecycleViewDivider(Context context, int orientation) {
        this(context, orientation, 1, R.color.divider);
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(ContextCompat.getColor(context, dividerColor));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Offset only at the bottom, so the last item also gets a gap and a line after it.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the bottom margin, where the reserved gap begins; e.g. child bottom
                // 200, margin 8, height 1 fills from 208 to 209.
                int top = child.getBottom() + lp.bottomMargin;
                // Spans the list width minus its left and right padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
