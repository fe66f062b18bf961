// Stand-in for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe); Maven Central only has 1.1.4, a different API.
package com.yanzhenjie.recyclerview.swipe;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row: the content fills the row; right-menu buttons sit past its right edge and left-menu
 * buttons before its left edge. A horizontal drag scrolls them into view; releasing past half
 * of the menu width leaves it open. Each button is a TextView; tapping it reports to the
 * RecyclerView's OnSwipeMenuItemClickListener.
 */
public class SwipeMenuLayout extends ViewGroup implements Closeable {

    private final SwipeMenuRecyclerView recyclerView;
    private final View content;
    private final List<View> leftViews = new ArrayList<>();
    private final List<View> rightViews = new ArrayList<>();
    private RecyclerView.ViewHolder viewHolder;

    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean dragging;
    private boolean closeOnUp;

    SwipeMenuLayout(Context context, SwipeMenuRecyclerView recyclerView, View content, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(context);
        this.recyclerView = recyclerView;
        this.content = content;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The row's margins move from the content to the wrapper, which RecyclerView lays out.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        if (contentParams == null) {
            contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (contentParams instanceof MarginLayoutParams) {
            MarginLayoutParams margins = (MarginLayoutParams) contentParams;
            params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            margins.setMargins(0, 0, 0, 0);
        }
        setLayoutParams(params);
        addView(content, contentParams);
        addMenuViews(leftMenu, leftViews, SwipeMenuRecyclerView.LEFT_DIRECTION);
        addMenuViews(rightMenu, rightViews, SwipeMenuRecyclerView.RIGHT_DIRECTION);
    }

    void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    private void addMenuViews(SwipeMenu menu, List<View> views, final int direction) {
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            final int menuPosition = i;
            // Each button is a text-only TextView, and any image or text size of the item is not
            // shown; the library's menu items can carry an image, a text size and a weight.
            TextView button = new TextView(getContext());
            button.setText(item.text);
            button.setTextColor(item.textColor);
            button.setBackgroundColor(item.backgroundColor);
            button.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            button.setPadding(padding, 0, padding, 0);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnSwipeMenuItemClickListener listener = recyclerView == null ? null : recyclerView.getSwipeMenuItemClickListener();
                    if (listener != null) {
                        int position = viewHolder == null ? RecyclerView.NO_POSITION : viewHolder.getAdapterPosition();
                        listener.onItemClick(SwipeMenuLayout.this, position, menuPosition, direction);
                    }
                }
            });
            addView(button, new LayoutParams(item.width, item.height));
            views.add(button);
        }
    }

    private int menuWidth(List<View> views) {
        int width = 0;
        for (View view : views) {
            width += view.getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = content.getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(lp.height >= 0 ? lp.height : height, MeasureSpec.EXACTLY);
            child.measure(w, h);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        content.layout(0, 0, width, content.getMeasuredHeight());
        int x = width;
        for (View view : rightViews) {
            view.layout(x, 0, x + view.getMeasuredWidth(), view.getMeasuredHeight());
            x += view.getMeasuredWidth();
        }
        x = 0;
        for (View view : leftViews) {
            view.layout(x - view.getMeasuredWidth(), 0, x, view.getMeasuredHeight());
            x -= view.getMeasuredWidth();
        }
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x).setDuration(200).start();
    }

    /** True when x (in this view's coordinates) falls on a menu button rather than the content. */
    private boolean onMenu(float x) {
        float contentX = x + getScrollX();
        return contentX < 0 || contentX >= getWidth();
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                && (!leftViews.isEmpty() || !rightViews.isEmpty())) {
            dragging = true;
            closeOnUp = false;
            lastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A tap on the content of an open row only closes the menu.
                closeOnUp = getScrollX() != 0 && !onMenu(ev.getX());
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                if (!closeOnUp) {
                    super.onTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startDragIfNeeded(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    int maxRight = menuWidth(rightViews);
                    int maxLeft = menuWidth(leftViews);
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(-maxLeft, Math.min(maxRight, x)), 0);
                    lastX = ev.getX();
                    return true;
                }
                return closeOnUp || super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Whether the menu opens depends only on how far it is open at release; the
                // library also opens or closes it by the speed of a fling.
                if (dragging) {
                    dragging = false;
                    int scrollX = getScrollX();
                    int rightWidth = menuWidth(rightViews);
                    int leftWidth = menuWidth(leftViews);
                    if (rightWidth > 0 && scrollX > rightWidth / 2) {
                        smoothScrollTo(rightWidth);
                    } else if (leftWidth > 0 && scrollX < -leftWidth / 2) {
                        smoothScrollTo(-leftWidth);
                    } else {
                        smoothScrollTo(0);
                    }
                    return true;
                }
                if (closeOnUp) {
                    closeOnUp = false;
                    smoothCloseMenu();
                    return true;
                }
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
