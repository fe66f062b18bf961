// Stand-in for PopTabView (com.ccj.poptabview), a JitPack-only library not on Maven Central.
package com.ccj.poptabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ccj.poptabview.base.BaseFilterTabBean;
import com.ccj.poptabview.listener.OnFilterSetListener;
import com.ccj.poptabview.listener.OnPopTabSetListener;
import com.ccj.poptabview.loader.PopEntityLoader;
import com.ccj.poptabview.loader.ResultLoader;

import java.util.List;

/**
 * A row of filter tabs. Tapping a tab opens the window the PopEntityLoader makes for its list
 * below this view; a pick there is turned into (entity, text) by the ResultLoader, shown on the
 * tab and reported to the OnPopTabSetListener with the picked entry's index.
 */
public class PopTabView extends LinearLayout {

    private OnPopTabSetListener popTabSetListener;
    private PopEntityLoader popEntityLoader;
    private ResultLoader resultLoader;

    public PopTabView(Context context) {
        this(context, null);
    }

    public PopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public PopTabView setOnPopTabSetListener(OnPopTabSetListener listener) {
        this.popTabSetListener = listener;
        return this;
    }

    public PopTabView setPopEntityLoader(PopEntityLoader loader) {
        this.popEntityLoader = loader;
        return this;
    }

    public PopTabView setResultLoader(ResultLoader loader) {
        this.resultLoader = loader;
        return this;
    }

    /**
     * Adds a tab titled title for the entries in data (may be null: empty window). type is passed
     * to the loaders; singleOrMultiply is kept for the signature (windows come from the loader).
     */
    public PopTabView addFilterItem(final String title, final List data, final int type, int singleOrMultiply) {
        final TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setTextColor(0xFF333333);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        final OnFilterSetListener filterSetListener = new OnFilterSetListener() {
            @Override
            public void onFilterSet(List<BaseFilterTabBean> selected, int position) {
                Object entity = resultLoader == null ? null : resultLoader.getResultParamsIds(selected, type);
                String value = resultLoader == null ? null : resultLoader.getResultShowValues(selected, type);
                tab.setText(value == null || value.length() == 0 ? title : value);
                if (popTabSetListener != null) {
                    popTabSetListener.onPopTabSet(position, title, entity, value);
                }
            }
        };
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popEntityLoader == null) {
                    return;
                }
                PopupWindow window = popEntityLoader.getPopEntity(getContext(), data, filterSetListener, getWidth(), type);
                if (window != null) {
                    window.showAsDropDown(PopTabView.this);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }
}
