/*
 * Hands out the calling thread's ThreadLocalRandom instance as the provider's Random.
 */
package app.random.platform

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import app.random.RandomProvider

class CurrentThreadRandomProvider :RandomProvider() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
