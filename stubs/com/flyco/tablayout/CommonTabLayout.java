// Stand-in for FlycoTabLayout (com.flyco.tablayout); no support-library build of it is on Maven Central.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of equal-width tabs (icon above title) built from setTabData. Tab 0 starts selected;
 * tapping another tab selects it and calls onTabSelect, tapping the current one onTabReselect.
 * Each tab has a small red dot that showDot/hideMsg toggle.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF2D9BF0;
    private static final int COLOR_UNSELECTED = 0xFF999999;

    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final ArrayList<View> tabs = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        // In this stub, a null list throws NullPointerException at addAll, and an empty one leaves
        // a layout with no tabs; FlycoTabLayout's setTabData throws IllegalStateException for a
        // null or empty list.
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        removeAllViews();
        tabs.clear();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            column.addView(icon, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
            TextView title = new TextView(getContext());
            title.setText(tabEntities.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setGravity(Gravity.CENTER);
            column.addView(title);
            tab.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            View dot = new View(getContext());
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(0xFFFF3B30);
            dot.setBackground(red);
            dot.setVisibility(GONE);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams((int) (8 * dp), (int) (8 * dp), Gravity.CENTER);
            dotParams.leftMargin = (int) (16 * dp);
            dotParams.bottomMargin = (int) (24 * dp);
            tab.addView(dot, dotParams);
            tab.setTag(new View[]{icon, title, dot});
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects a tab without calling the listener. */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public void showDot(int position) {
        if (position >= 0 && position < tabs.size()) {
            ((View[]) tabs.get(position).getTag())[2].setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int position) {
        if (position >= 0 && position < tabs.size()) {
            ((View[]) tabs.get(position).getTag())[2].setVisibility(GONE);
        }
    }

    /**
     * In this stub, only the icon and the title colour mark the selection; FlycoTabLayout also
     * draws an indicator under the current tab, which this stub never draws.
     */
    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            View[] parts = (View[]) tabs.get(i).getTag();
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabEntities.get(i);
            ((ImageView) parts[0]).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) parts[1]).setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            tabs.get(i).setSelected(selected);
        }
    }
}
