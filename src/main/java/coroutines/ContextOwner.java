/*
 * Single-method contract for any object that can supply its coroutine context.
 */
package coroutines;

public interface ContextOwner {
    kotlin.coroutines.CoroutineContext getCoroutineContext();
}
