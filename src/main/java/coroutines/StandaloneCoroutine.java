package coroutines;

final class StandaloneCoroutine<T> extends ChildCoroutine<T> {
    private final continuations.Continuation<core.Unit> continuation;

    public StandaloneCoroutine(continuations.CoroutineContext context, functions.BinaryFunction<? super ContextOwner, ? super continuations.Continuation<? super T>, ? extends Object> block) {
        // Starts inactive; the block is only created here and runs when onStart dispatches it.
        super(context, false);
        this.continuation = intrinsics.IntrinsicsKt.createCoroutine(this, this, block);
    }

    @Override
    protected final void onStart() {
        continuations.Continuation<core.Unit> cont = this.continuation;
        try {
            coroutinesupport.DispatchedResume.resumeCancellable(intrinsics.IntrinsicsKt.intercepted(cont), core.Unit.INSTANCE, null);
        } catch (Throwable error) {
            resumeWith(kotlin.ResultKt.createFailure(error));
            throw error;
        }
    }
}
