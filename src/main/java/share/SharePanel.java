package share;

/**
 * What runs once a frame widget's snapshot is saved (FrameWidgetView.exportFrame).
 */
public abstract class SharePanel implements Runnable {
}
