package coroutines;

/**
 * Base of the job nodes. The coroutines library's own JobNode can't be extended from Java: its
 * invoke(Throwable) returns void where the Function1 it implements returns Unit, a clash that only
 * Kotlin subclasses bridge.
 */
public abstract class JobNode {
}
