/*
 * Returns the Random held in a private ThreadLocalStorage, cast on retrieval.
 */
package app.random

import java.util.Random

class ThreadLocalRandomProvider : RandomProvider() {

    private val storage = ThreadLocalStorage<Random>()

    override fun getRandom(): Random {
        return storage.get() as Random
    }
}
