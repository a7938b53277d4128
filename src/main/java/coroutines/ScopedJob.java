package coroutines;

/**
 * isActive reports whether an ancestor reached through ChildHandle links was active at
 * construction. It is fixed then and never updated.
 */
public class ScopedJob extends JobImpl implements CoroutineScopeMarker {
    private final boolean hasActiveParent;

    public ScopedJob(Job parent) {
        super(true);
        boolean result = true;
        initParentJob(parent);
        NodeRef ref = getParentHandle();
        JobNode node;
        if (ref instanceof ChildHandle) {
            node = (ChildHandle) ref;
        } else {
            node = null;
        }
        if (node != null) {
            // Stops at the first active ancestor. A parent handle that is not a ChildHandle ends
            // the walk with false.
            do {
                JobImpl job = node.getJob();
                if (job.isActive()) {
                    this.hasActiveParent = result;
                    return;
                }
                NodeRef next = job.getParentHandle();
                if (next instanceof ChildHandle) {
                    node = (ChildHandle) next;
                } else {
                    node = null;
                }
            } while (node != null);
        }
        result = false;
        this.hasActiveParent = result;
    }

    @Override
    public final boolean isActive() {
        return this.hasActiveParent;
    }

    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }
}
