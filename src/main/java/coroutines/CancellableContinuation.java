/*
 * Declares a continuation that can resume with a cancellation callback, register a cancellation
 * handler, and resume in two steps through a token.
 */
package coroutines;

public interface CancellableContinuation<T> extends kotlin.coroutines.Continuation<T> {
    void completeResume(Object token);

    void invokeOnCancellation(kotlin.jvm.functions.Function1<? super Throwable, kotlin.Unit> handler);

    void resume(T value, kotlin.jvm.functions.Function1<? super Throwable, kotlin.Unit> onCancellation);

    Object tryResume(Object value, kotlin.jvm.functions.Function1 onCancellation);
}
