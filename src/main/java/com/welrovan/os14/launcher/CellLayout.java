/*
 * Lays out children on a grid of square cells four columns wide, where the cell size is the usable
 * width divided by four. Each measure pass first assigns positions with a first-fit scan in child
 * order and stores them in the children's LayoutParams. It then measures every child to exactly
 * its span in cells. onLayout only reads those stored positions, and the page's height follows the
 * number of rows the placement uses.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the home screen: a grid of square cells, four across. Children take the cells their
 * LayoutParams span, placed in order at the first free spot.
 */
public class CellLayout extends ViewGroup {
    /**
     * Fixed column count. Wider spans are clamped to it when placing.
     */
    public static final int COLUMNS = 4;
    private int mCellSize;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops leftover pixels: 1080 px with no padding gives 270 px cells, and
        // 1081 px does too, leaving 1 px unused.
        mCellSize = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        // Placement must run before measuring and layout, since it writes the cellX and cellY that
        // onLayout reads.
        int rows = placeChildren();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * mCellSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.cellVSpan * mCellSize, MeasureSpec.EXACTLY));
        }
        // For example, two rows of 270 px cells give 540 px plus vertical padding, which
        // resolveSize then fits to the parent's spec.
        setMeasuredDimension(width, resolveSize(rows * mCellSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Gives each child the first free cells, row by row, that fit its span; returns the rows used.
     */
    private int placeChildren() {
        // Holds one boolean row per grid row, created as items claim cells.
        java.util.ArrayList<boolean[]> used = new java.util.ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            int spanX = Math.min(lp.cellHSpan, COLUMNS);
            // Scans cell by cell in reading order. The scan always ends, because rows past the
            // last used one count as free, so column 0 there fits any clamped span.
            for (int cell = 0; ; cell++) {
                int x = cell % COLUMNS, y = cell / COLUMNS;
                // Example: after a 2x1 item at (0,0), a 3x1 item fails at x=1 (cell taken) and at
                // x=2 and x=3 (past column 4), then lands at (0,1). A later 1x1 item still fills
                // (2,0).
                if (x + spanX <= COLUMNS && isFree(used, x, y, spanX, lp.cellVSpan)) {
                    // Rows are added on demand so the item's whole vertical span exists before its
                    // cells are marked.
                    for (int dy = 0; dy < lp.cellVSpan; dy++) {
                        while (used.size() <= y + dy) used.add(new boolean[COLUMNS]);
                        for (int dx = 0; dx < spanX; dx++) used.get(y + dy)[x + dx] = true;
                    }
                    lp.cellX = x;
                    lp.cellY = y;
                    break;
                }
            }
        }
        // The rows used are the lowest row any item reaches, plus one.
        return used.size();
    }

    private static boolean isFree(java.util.ArrayList<boolean[]> used, int x, int y, int spanX, int spanY) {
        for (int dy = 0; dy < spanY; dy++) {
            for (int dx = 0; dx < spanX; dx++) {
                // Rows not yet created hold nothing, so they count as free.
                if (y + dy < used.size() && used.get(y + dy)[x + dx]) return false;
            }
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Position comes only from the stored cell and the padding. Size was already fixed in
            // onMeasure.
            int left = getPaddingLeft() + lp.cellX * mCellSize;
            int top = getPaddingTop() + lp.cellY * mCellSize;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Measuring and placing cast every child's params to this class, so children need them.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params takes a single cell.
        return new LayoutParams(1, 1);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Written by placeChildren on every measure, so values set beforehand are overwritten.
         */
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellHSpan, int cellVSpan) {
            // MATCH_PARENT only satisfies the base class. This layout sizes children from their
            // spans.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
