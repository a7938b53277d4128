package ui.scroll;

/**
 * Base of the fling scrollers; it adds no members of its own.
 */
public abstract class ScrollerBase {
}
