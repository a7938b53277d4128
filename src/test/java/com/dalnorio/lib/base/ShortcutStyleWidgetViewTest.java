/*
 * Checks that ShortcutStyleWidgetView centres its title vertically. An anonymous subclass supplies
 * the label, and the widget is set as the content of a Robolectric activity at 200 by 200 pixels.
 * The title's top padding plus half its text layout height must then land at the midpoint.
 */
package com.dalnorio.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortcutStyleWidgetViewTest {
    @Test
    public void theTitleSitsInTheMiddleOfTheWidget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShortcutStyleWidgetView widget = new ShortcutStyleWidgetView(activity, null) {
            @Override
            public String getWidgetLabel() {
                return "Notes";
            }
        };
        activity.setContentView(widget, new ViewGroup.LayoutParams(200, 200));
        // Pending main-looper tasks are run so that layout has happened before the title is
        // measured.
        ShadowLooper.idleMainLooper();
        TextView title = widget.mWidgetTitleView;
        assertTrue(title.getLayout().getHeight() > 0);
        // The midpoint of 200 is 100, with 1 pixel allowed for the rounding of halving the layout
        // height.
        assertEquals(100, title.getPaddingTop() + title.getLayout().getHeight() / 2, 1);
    }
}
