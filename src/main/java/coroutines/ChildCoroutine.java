/*
 * AbstractCoroutine that joins its context's parent job and exposes itself as a CancellableResult.
 */
package coroutines;

class ChildCoroutine<T> extends kotlinx.coroutines.AbstractCoroutine<T> implements CancellableResult<T> {
    public ChildCoroutine(kotlin.coroutines.CoroutineContext context, boolean active) {
        super(context, true, active);
    }
}
