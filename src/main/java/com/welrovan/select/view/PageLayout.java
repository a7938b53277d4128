/*
 * Lays out children on the fixed grid given by setGrid: each child names its cell in
 * PageLayout.LayoutParams and is centred in that cell. Its own requested size is the whole grid
 * plus padding, within what the parent allows.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the app grid: countX cells across and countY down, each child in its cell,
 * centred.
 */
public class PageLayout extends ViewGroup {
    private int countX;
    private int countY;
    private int cellWidth;
    private int cellHeight;

    public PageLayout(Context context) {
        super(context);
    }

    public void setGrid(int countX, int countY, int cellWidth, int cellHeight) {
        this.countX = countX;
        this.countY = countY;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        // Four 180 px columns with 16 px padding on each side ask for 752 px; resolveSize keeps
        // that unless the parent's spec is exact or smaller.
        setMeasuredDimension(resolveSize(countX * cellWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(countY * cellHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children without cell params are measured but never placed.
            if (!(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The cell origin plus half the spare space: cellX 2, 180 px cells, a 150 px child and
            // 16 px padding give 16 + 360 + 15 = 391; a child wider than its cell gets a negative
            // offset and spills into the cells beside it.
            int left = getPaddingLeft() + lp.cellX * cellWidth + (cellWidth - child.getMeasuredWidth()) / 2;
            int top = getPaddingTop() + lp.cellY * cellHeight + (cellHeight - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int cellX;
        public final int cellY;

        /**
         * Zero-based cell column and row.
         */
        public LayoutParams(int cellX, int cellY) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }
}
