// Stand-in for PopTabView (com.ccj.poptabview), a JitPack-only library not on Maven Central.
package com.ccj.poptabview.filter.single;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ccj.poptabview.base.BaseFilterTabBean;
import com.ccj.poptabview.listener.OnFilterSetListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Single-choice drop-down: one row per entry (its tab name). Tapping a row reports that entry
 * to the OnFilterSetListener and closes the window.
 */
public class SingleFilterWindow extends PopupWindow {

    public SingleFilterWindow(Context context, List data, final OnFilterSetListener filterSetListener, int widthPx, int type) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        final List<BaseFilterTabBean> entries = data == null ? new ArrayList<BaseFilterTabBean>() : (List<BaseFilterTabBean>) data;
        for (int i = 0; i < entries.size(); i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setText(entries.get(i).getTab_name());
            row.setTextColor(0xFF333333);
            row.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (filterSetListener != null) {
                        filterSetListener.onFilterSet(Collections.singletonList(entries.get(position)), position);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        setWidth(widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
