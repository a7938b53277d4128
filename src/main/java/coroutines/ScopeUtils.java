package coroutines;

public final class ScopeUtils {
    /**
     * Builds a scope whose context is a fresh job combined with the main dispatcher.
     */
    public static final coroutinesupport.ContextScope newScope() {
        CoroutineScopeMarker marker = Jobs.create();
        int ignored = Kotlin.state;
        CoroutineDispatcher dispatcher = coroutinesupport.MainDispatcherLoader.dispatcher;
        continuations.CoroutineContext context = ((JobImpl) marker).plus(dispatcher);
        return new coroutinesupport.ContextScope(context);
    }

    /**
     * A context without a job is an error, not a no-op, so a scope must always carry one.
     */
    public static void cancelScope(ContextOwner owner) {
        continuations.CoroutineContext coroutineContext = owner.getCoroutineContext();
        Job.JobKey jobKey = Job.key;
        Job job = coroutineContext.get(Job.JobKey.INSTANCE);
        if (job == null) {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + owner)
                    .toString());
        }
        job.cancel(null);
    }
}
