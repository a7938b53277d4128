/*
 * Lets a subclass decide which Random instance callers get, for example one per thread.
 */
package app.random

import java.util.Random

/** Hands out the java.util.Random a platform random draws from. */
abstract class RandomProvider {
    abstract fun getRandom(): Random
}
