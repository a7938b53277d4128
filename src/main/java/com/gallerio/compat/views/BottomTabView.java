/*
 * Each tab is a TextView with its icon above the title and an equal share of the row's width. A
 * tab's click first restyles the row through setSelectedTab and only then calls the listener, if
 * one is set.
 */
package com.gallerio.compat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, each an icon over its title. A tap selects the tab and tells the listener.
 */
public class BottomTabView extends LinearLayout {
    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    private OnTabSelectedListener listener;

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(int title, int icon) {
        // The index is the child count when added, e.g. the third addTab gets 2, and stays fixed
        // in the click handler.
        final int index = getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedTab(index);
                if (listener != null) {
                    listener.onTabSelected(index);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            // Unselected tabs are dimmed to half opacity; an index outside the tabs leaves every
            // tab dimmed.
            getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
        }
    }
}
