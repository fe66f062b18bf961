// Stand-in for SmartRefreshHeader 1.1 (com.scwang.smartrefresh.header), not served by Maven Central.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** A spinning progress circle centred in a 56dp strip. */
public class MaterialHeader extends FrameLayout implements RefreshHeader {

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMinimumHeight(size);
        // A plain indeterminate ProgressBar stands in for the library's Material circle, which
        // grows and spins with the pull.
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        addView(progress, new LayoutParams(size * 2 / 3, size * 2 / 3, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }
}
