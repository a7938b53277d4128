/*
 * Runs background work on one static ThreadPoolExecutor configured in the static initializer, with
 * numbered threads and a policy that drops the oldest queued task when full.
 */
package app.support;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools {
    private static final ThreadPoolExecutor executor;

    public static void execute(@NonNull Runnable runnable) {
        executor.execute(runnable);
    }

    static {
        // ThreadPoolExecutor adds threads beyond the 5 core ones only once this 300-slot queue is
        // full; e.g. with 5 busy threads the 306th pending task starts a sixth thread, and past 50
        // threads plus a full queue the oldest queued task is dropped.
        ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(300);
        ThreadFactory factory = new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger();

            @Override
            public final Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "L-Pools-" + threadCount.getAndIncrement());
                thread.getName();
                return thread;
            }
        };
        executor = new ThreadPoolExecutor(
                5,
                50,
                5, TimeUnit.SECONDS,
                queue, factory, new RejectedTaskPolicy());
    }

    static final class RejectedTaskPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
        @Override
        public final void rejectedExecution(Runnable runnable,
                                            ThreadPoolExecutor threadPoolExecutor) {
            super.rejectedExecution(runnable, threadPoolExecutor);
        }
    }
}
