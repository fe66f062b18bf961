/*
 * Tracks each gesture from ACTION_DOWN. Once movement passes the touch slop and is more sideways
 * than up or down, the rest of the gesture is not intercepted and reaches the child. Otherwise
 * SwipeRefreshLayout decides as usual.
 */
package raldator.doctorstonepatient.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves horizontal drags to a ViewPager (banner) inside it.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX, startY;
    /**
     * Set for the rest of a gesture once it is judged sideways; cleared on down, up and cancel.
     */
    private boolean draggingPager;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                draggingPager = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggingPager) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Both conditions are needed: with slop 16, dx 20 and dy 10 goes to the child,
                // while dx 20 and dy 25 stays with the refresh.
                if (dx > touchSlop && dx > dy) {
                    draggingPager = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingPager = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
