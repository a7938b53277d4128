package coroutines;

public final class AddLastOp extends coroutinesupport.LockFreeList.AddOp {
    final JobImpl node;
    final Object expected;

    public AddLastOp(coroutinesupport.LockFreeList list, JobImpl node, Object expected) {
        super(list);
        this.node = node;
        this.expected = expected;
    }

    @Override
    public final coroutinesupport.PrepareResult prepare(Object obj) {
        coroutinesupport.LockFreeList affected = (coroutinesupport.LockFreeList) obj;
        // Returns null while node's state is still identical to expected, otherwise the Pending
        // marker.
        return (this.node.getState() == this.expected ? 1 : 0) != 0 ? null : coroutinesupport.Pending.get();
    }
}
