/*
 * Creates scopes backed by a SupervisorJob on the main dispatcher, and cancels any scope through
 * the Job in its context.
 */
package coroutines;

import kotlinx.coroutines.Job;

public final class ScopeUtils {
    public static final kotlinx.coroutines.internal.ContextScope newScope() {
        // SupervisorJob with no parent: one child's failure does not cancel its siblings or the
        // scope.
        kotlinx.coroutines.CompletableJob job = kotlinx.coroutines.SupervisorKt.SupervisorJob(null);
        Object ignored = kotlinx.coroutines.Dispatchers.INSTANCE;
        kotlinx.coroutines.MainCoroutineDispatcher dispatcher = kotlinx.coroutines.internal.MainDispatcherLoader.dispatcher;
        kotlin.coroutines.CoroutineContext context = job.plus(dispatcher);
        return new kotlinx.coroutines.internal.ContextScope(context);
    }

    public static void cancelScope(kotlinx.coroutines.CoroutineScope owner) {
        kotlin.coroutines.CoroutineContext coroutineContext = owner.getCoroutineContext();
        Job job = coroutineContext.get(Job.Key);
        if (job == null) {
            // A context without a Job gives nothing to cancel, so this throws rather than doing
            // nothing.
            throw new IllegalStateException("Scope cannot be cancelled because it does not have a job: " + owner);
        }
        // Passing null cancels with the default cancellation cause.
        job.cancel(null);
    }
}
