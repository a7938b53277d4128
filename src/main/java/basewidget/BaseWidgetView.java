/*
 * Base host view for the launcher's card-style widgets. The constructor casts its context to
 * Launcher, then calls setupViews, which adds a full-size WidgetContainer.
 */
package basewidget;

import android.content.Context;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherKKWidgetHostView;

/**
 * Base of the launcher's widgets that draw in a card: the constructor adds the card and calls
 * setupViews, so subclasses can use their views right after super().
 */
public class BaseWidgetView extends LauncherKKWidgetHostView {
    protected Launcher launcher;
    protected WidgetContainer container;
    public int cellHSpan;
    public int cellVSpan;

    public BaseWidgetView(Context context) {
        super(context, null);
        // Throws ClassCastException if the view is built with any context other than a Launcher.
        launcher = (Launcher) context;
        // An overriding setupViews runs before the subclass's own field initialisers.
        setupViews();
    }

    protected void setupViews() {
        container = new WidgetContainer(getContext());
        addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void release() {
    }
}
