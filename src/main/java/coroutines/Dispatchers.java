package coroutines;

public final class Dispatchers {
    private static final Delay defaultDispatcher;

    static {
        Delay dispatcher;
        String value = coroutinesupport.SystemProps.getProperty("kotlinx.coroutines.main.delay");
        if (value != null ? Boolean.parseBoolean(value) : false) {
            int ignored = Kotlin.state;
            CoroutineDispatcher mainDispatcher = coroutinesupport.MainDispatcherLoader.dispatcher;
            mainDispatcher.isMissing();
            if (mainDispatcher instanceof Delay) {
                dispatcher = (Delay) mainDispatcher;
            } else {
                dispatcher = DefaultExecutor.INSTANCE;
            }
        } else {
            dispatcher = DefaultExecutor.INSTANCE;
        }
        defaultDispatcher = dispatcher;
    }

    public static final Delay getDefaultDispatcher() {
        return defaultDispatcher;
    }
}
