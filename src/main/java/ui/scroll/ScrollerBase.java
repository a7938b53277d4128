package ui.scroll;

/**
 * A fling scroller: start a fling within bounds, stop it and read where it is.
 */
public abstract class ScrollerBase {

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY);

    public abstract void stop();

    public abstract int currX();

    public abstract int currY();

    public abstract boolean isFinished();
}
