/*
 * Event loop bound to a thread the caller supplies, reported through getThread.
 */
package coroutines;

public final class ThreadDispatcher extends kotlinx.coroutines.EventLoopImplBase {
    private final Thread thread;

    public ThreadDispatcher(Thread thread) {
        this.thread = thread;
    }

    @Override
    protected final Thread getThread() {
        return this.thread;
    }
}
