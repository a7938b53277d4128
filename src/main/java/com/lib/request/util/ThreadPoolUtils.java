/*
 * Shared static thread pool through which background work is submitted with execute.
 */
package com.lib.request.util;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {

    private ThreadPoolUtils() {
    }

    private static final ThreadPoolExecutor executor;

    static {
        ArrayBlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(300);
        ThreadFactory factory = new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger();

            @Override
            public final Thread newThread(Runnable runnable) {
                // Threads are named L-Pools-0, L-Pools-1 and so on.
                Thread thread = new Thread(runnable, "L-Pools-" + this.threadCounter.getAndIncrement());
                thread.getName();
                return thread;
            }
        };

        // The pool has 5 core threads and grows to at most 50, and idle extra threads end after 5
        // seconds. Threads beyond the core start only once the 300-slot queue is full.
        executor = new ThreadPoolExecutor(5, 50, 5, TimeUnit.SECONDS, blockingQueue,
                factory, new ThreadPoolPolicy());
    }

    /**
     * When the pool and queue are saturated, the oldest queued task is dropped silently and the
     * new one is retried.
     */
    static class ThreadPoolPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
        @Override
        public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            super.rejectedExecution(r, executor);
        }
    }

    public static void execute(@NonNull Runnable runnable) {
        executor.execute(runnable);
    }
}
