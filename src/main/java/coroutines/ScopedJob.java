/*
 * Implements a completable Job that attaches to a parent on construction and finishes only through
 * complete or completeExceptionally. Both calls are routed into makeCompleting. Because
 * onCancelComplete returns true, cancelling it completes it with no body to wait for.
 */
package coroutines;

import kotlinx.coroutines.ChildHandleNode;
import kotlinx.coroutines.JobNode;
import kotlinx.coroutines.JobSupport;

/**
 * Handles exceptions when an ancestor reached through ChildHandleNode links does; this is worked
 * out once, at construction.
 */
public class ScopedJob extends JobSupport implements kotlinx.coroutines.CompletableJob {
    private final boolean handlesException;

    public ScopedJob(kotlinx.coroutines.Job parent) {
        // true starts the job in the active state.
        super(true);
        boolean result = true;
        // Must run before the handle is read below, since the ancestor walk starts from that
        // handle.
        initParentJob(parent);
        kotlinx.coroutines.ChildHandle ref = getParentHandle$kotlinx_coroutines_core();
        JobNode node;
        if (ref instanceof ChildHandleNode) {
            node = (ChildHandleNode) ref;
        } else {
            node = null;
        }
        if (node != null) {
            // Stops at the first ancestor that handles exceptions. A parent handle that is not a
            // ChildHandleNode ends the walk with false.
            do {
                JobSupport job = node.getJob();
                // The first ancestor answering true decides the result; later ancestors are not
                // checked.
                if (job.getHandlesException$kotlinx_coroutines_core()) {
                    this.handlesException = result;
                    return;
                }
                kotlinx.coroutines.ChildHandle next = job.getParentHandle$kotlinx_coroutines_core();
                if (next instanceof ChildHandleNode) {
                    node = (ChildHandleNode) next;
                } else {
                    node = null;
                }
            } while (node != null);
        }
        result = false;
        this.handlesException = result;
    }

    @Override
    public final boolean getHandlesException$kotlinx_coroutines_core() {
        return this.handlesException;
    }

    @Override
    public final boolean getOnCancelComplete$kotlinx_coroutines_core() {
        return true;
    }

    @Override
    public boolean complete() {
        // Completes with Unit; the boolean comes straight from makeCompleting, so a repeat call
        // reports whether this call moved the state.
        return makeCompleting$kotlinx_coroutines_core(kotlin.Unit.INSTANCE);
    }

    @Override
    public boolean completeExceptionally(Throwable exception) {
        // false marks the exception as not yet handled, so normal failure handling applies.
        return makeCompleting$kotlinx_coroutines_core(new kotlinx.coroutines.CompletedExceptionally(exception, false));
    }
}
