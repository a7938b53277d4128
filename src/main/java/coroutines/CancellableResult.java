/*
 * Marker Job subtype with no members of its own, implemented by ChildCoroutine.
 */
package coroutines;

public interface CancellableResult<T> extends kotlinx.coroutines.Job {
}
