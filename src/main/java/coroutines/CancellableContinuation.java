package coroutines;

/**
 * Continuation with cancellation handlers and separate try and complete steps for resuming.
 */
public interface CancellableContinuation<T> extends continuations.Continuation<T> {
    void completeResume(Object token);

    void invokeOnCancellation(functions.Function1<? super Throwable, core.Unit> handler);

    void resume(T value, functions.Function1<? super Throwable, core.Unit> onCancellation);

    coroutinesupport.PrepareResult tryResume(Object value, functions.Function1 onCancellation);
}
