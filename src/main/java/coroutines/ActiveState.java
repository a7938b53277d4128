/*
 * Singleton marker for an active, not-completed state; it carries no data and prints as Active.
 */
package coroutines;

final class ActiveState implements kotlinx.coroutines.NotCompleted {
    public static final ActiveState instance;

    static {
        instance = new ActiveState();
    }

    private ActiveState() {
    }

    @Override
    public final String toString() {
        return "Active";
    }
}
