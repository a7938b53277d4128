/*
 * Restores a frame widget's add-image slots after a capture. For kind 4 it makes every
 * AddImageView visible, redraws it, and then runs the callback. Any other kind does nothing, not
 * even the callback.
 */
package tasks;

import com.dalnorio.lib.framewidget.AddImageView;

import java.util.ArrayList;

/**
 * Posted after a frame widget's snapshot (kind 4): shows the slots' "+" again, then runs the
 * callback.
 */
public final class PostCaptureTask implements Runnable {
    private final int kind;
    private final Runnable callback;
    private final ArrayList<AddImageView> views;

    public PostCaptureTask(int kind, Runnable callback, ArrayList<AddImageView> views) {
        this.kind = kind;
        this.callback = callback;
        this.views = views;
    }

    @Override
    public void run() {
        if (kind == 4) {
            for (AddImageView view : views) {
                view.setVisible(true);
                view.invalidate();
            }
            callback.run();
        }
    }
}
