/*
 * Abstract base for handler objects that also act as one-argument functions, with a
 * handleException hook.
 */
package coroutines;

public abstract class AbstractHandler implements kotlinx.coroutines.NotCompleted, kotlin.jvm.functions.Function1 {
    public abstract void handleException(Throwable throwable);
}
