package com.welrovan.select.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Shows its children as pages side by side, one page wide each, and snaps to a page after a
 * swipe or a jump.
 */
public class PagedView extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    private View parentView;
    private int currentPage;
    private float downX;
    private int downScrollX;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The view whose touches outside the pages also turn them. */
    public void setParentView(View parentView) {
        this.parentView = parentView;
        parentView.setOnTouchListener((v, event) -> onTouchEvent(event));
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public void snapToPage(int page) {
        currentPage = Math.max(0, Math.min(getChildCount() - 1, page));
        int dx = currentPage * pageWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx)));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int pageWidth = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + i * pageWidth;
            child.layout(left, getPaddingTop(), left + pageWidth, getPaddingTop() + child.getMeasuredHeight());
        }
        if (scroller.isFinished()) {
            scrollTo(currentPage * pageWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onTouchEvent(event);
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = event.getX();
                downScrollX = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.abs(event.getX() - downX) > touchSlop;
                if (dragging) {
                    scrollTo((int) (downScrollX + downX - event.getX()), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int page = Math.round((float) getScrollX() / Math.max(1, pageWidth()));
                if (Math.abs(velocity) > 500) {
                    page = velocity < 0 ? currentPage + 1 : currentPage - 1;
                }
                snapToPage(page);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }
}
