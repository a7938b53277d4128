package coroutines;

/**
 * Passes context and active flag to AbstractCoroutine unchanged.
 */
class ChildCoroutine<T> extends AbstractCoroutine<T> implements CancellableResult<T> {
    public ChildCoroutine(continuations.CoroutineContext context, boolean active) {
        super(context, active);
    }
}
