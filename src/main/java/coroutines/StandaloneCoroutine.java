/*
 * Lazily started coroutine whose block is wrapped into a continuation at construction and
 * dispatched only when onStart runs.
 */
package coroutines;

final class StandaloneCoroutine<T> extends ChildCoroutine<T> {
    private final kotlin.coroutines.Continuation<kotlin.Unit> continuation;

    public StandaloneCoroutine(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2<? super kotlinx.coroutines.CoroutineScope, ? super kotlin.coroutines.Continuation<? super T>, ? extends Object> block) {
        super(context, false);
        // This object is both the block's receiver scope and its completion, so the block's result
        // completes this coroutine.
        this.continuation = kotlin.coroutines.intrinsics.IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    protected final void onStart() {
        try {
            kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(this.continuation), kotlin.Unit.INSTANCE, null);
        } catch (Throwable error) {
            resumeWith(kotlin.ResultKt.createFailure(error));
            throw error;
        }
    }
}
