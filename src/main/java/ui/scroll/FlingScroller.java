/*
 * Wraps an OverScroller for flings: fling() starts one within the given bounds with no overscroll
 * distance, stop() ends it at once, and currX, currY and isFinished read its state. The position
 * moves only when computeScrollOffset is called, as the subclass does.
 */
package ui.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class FlingScroller extends ScrollerBase {
    protected final OverScroller scroller;

    public FlingScroller(Context context) {
        this.scroller = new OverScroller(context);
    }

    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    public final void stop() {
        this.scroller.forceFinished(true);
    }

    public final int currX() {
        return this.scroller.getCurrX();
    }

    public final int currY() {
        return this.scroller.getCurrY();
    }

    public final boolean isFinished() {
        return this.scroller.isFinished();
    }
}
