/*
 * Conditional add operation for a lock-free linked list. It passes list to the base CondAddOp and
 * allows the add only while node's state is still the exact expected object. Any state change
 * between capture and prepare makes the add fail.
 */
package coroutines;

public final class AddLastOp extends kotlinx.coroutines.internal.LockFreeLinkedListNode.CondAddOp {
    final kotlinx.coroutines.JobSupport node;
    /**
     * Compared with == in prepare, so an equal but distinct object counts as a changed state.
     */
    final Object expected;

    public AddLastOp(kotlinx.coroutines.internal.LockFreeLinkedListNode list, kotlinx.coroutines.JobSupport node, Object expected) {
        super(list);
        this.node = node;
        this.expected = expected;
    }

    @Override
    public final Object prepare(kotlinx.coroutines.internal.LockFreeLinkedListNode affected) {
        // Returns null while node's state is still identical to expected, otherwise
        // CONDITION_FALSE.
        return (this.node.getState$kotlinx_coroutines_core() == this.expected ? 1 : 0) != 0 ? null : kotlinx.coroutines.internal.LockFreeLinkedListKt.getCONDITION_FALSE();
    }
}
