/*
 * Each thread's first get builds its own Random and casts it to T without a check.
 */
package app.random

import java.util.Random

/** One java.util.Random per thread. */
class ThreadLocalStorage<T> : ThreadLocal<T>() {
    @Suppress("UNCHECKED_CAST")
    override fun initialValue(): T = Random() as T
}
