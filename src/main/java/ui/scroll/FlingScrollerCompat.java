/*
 * Adds advance(), which steps the shared OverScroller and returns true while a scroll is still
 * running.
 */
package ui.scroll;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public final class FlingScrollerCompat extends FlingScroller {
    public FlingScrollerCompat(Context context) {
        super(context);
    }

    public final boolean advance() {
        return this.scroller.computeScrollOffset();
    }
}
