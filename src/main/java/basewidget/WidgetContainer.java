/*
 * A FrameLayout whose background is a single GradientDrawable with a 16 dp corner radius; the fill
 * and outline setters change that drawable in place.
 */
package basewidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

/**
 * The rounded card a widget draws its content in: a fill colour and an outline colour.
 */
public class WidgetContainer extends FrameLayout {
    private final GradientDrawable mBackground = new GradientDrawable();

    public WidgetContainer(Context context) {
        super(context);
        mBackground.setCornerRadius(16 * getResources().getDisplayMetrics().density);
        setBackground(mBackground);
    }

    public void setContentColor(int color) {
        mBackground.setColor(color);
    }

    public void setOutlineColor(int color) {
        // The stroke is one dp truncated to whole pixels, so density 2.75 gives a 2 px outline.
        mBackground.setStroke((int) getResources().getDisplayMetrics().density, color);
    }
}
