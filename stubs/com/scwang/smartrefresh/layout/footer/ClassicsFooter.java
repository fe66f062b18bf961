// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), not served by Maven Central.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** A small spinner and "正在加载..." in a 50dp strip. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private SpinnerStyle spinnerStyle = SpinnerStyle.Scale;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (50 * density));
        setBackgroundColor(0xFFF5F5F5);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        int size = (int) (20 * density);
        addView(progress, new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setPadding((int) (8 * density), 0, 0, 0);
        addView(text);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        // The style is only stored and never read, so Scale changes nothing here; in the library
        // it makes the footer stretch with the pull.
        this.spinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
