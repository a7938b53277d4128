/*
 * Draws the section titles evenly down its height and maps the y of a touch to one of them. The
 * section's first position comes from the map given to setSections. The scrubber then snaps a
 * PagedView to that position's page or scrolls a RecyclerView, whichever target was set last.
 * setSectionView must be called before any touch, because the bubble is shown on every hit.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * A vertical strip of section titles. Touching a title shows it in the section bubble and turns
 * the paged view to the page of the section's first app, or scrolls the list to that app.
 */
public class BaseRecyclerViewScrubber extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView sectionView;
    private PagedView pagedView;
    private int itemsPerPage;
    private RecyclerView recyclerView;
    private String[] sections = new String[0];
    /**
     * Maps each section title to the adapter position of its first app.
     */
    private HashMap<String, Integer> positions = new HashMap<>();

    public BaseRecyclerViewScrubber(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSectionView(TextView sectionView) {
        this.sectionView = sectionView;
        sectionView.setVisibility(View.GONE);
    }

    public void setPagedView(PagedView pagedView, int itemsPerPage) {
        this.pagedView = pagedView;
        this.itemsPerPage = itemsPerPage;
        recyclerView = null;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        pagedView = null;
    }

    public void setSections(String[] sections, HashMap<String, Integer> positions) {
        this.sections = sections;
        this.positions = positions;
        invalidate();
    }

    /** Shows the section and goes to its first app. */
    public void scrollToSection(String section) {
        Integer position = positions.get(section);
        // A section missing from the map changes nothing, not even the bubble.
        if (position == null) {
            return;
        }
        sectionView.setText(section);
        sectionView.setVisibility(View.VISIBLE);
        // The page is the position divided by itemsPerPage; with 20 per page, position 45 lands on
        // page 2.
        if (pagedView != null && itemsPerPage > 0) {
            pagedView.snapToPage(position / itemsPerPage);
        } else if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before setSections or layout there is nothing to hit, so the touch goes to other views.
        if (sections.length == 0 || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            sectionView.setVisibility(View.GONE);
        } else {
            // The strip is split evenly: with 26 sections on a 520 px strip, y = 130 gives 130 ×
            // 26 / 520 = 6; the clamp catches fingers dragged above or below the view.
            int index = (int) (event.getY() * sections.length / getHeight());
            scrollToSection(sections[Math.max(0, Math.min(sections.length - 1, index))]);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / Math.max(1, sections.length);
        for (int i = 0; i < sections.length; i++) {
            // The baseline sits half a text size below the middle of the cell, roughly centring
            // the glyphs; for a 20 px cell and 24 px text, row 0's baseline is at 22.
            canvas.drawText(sections[i], getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }
}
