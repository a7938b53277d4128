/*
 * Picks, once in the static initializer, the Delay that getDefaultDelay returns. The main
 * dispatcher is used only when the system property kotlinx.coroutines.main.delay parses as true
 * and that dispatcher is present and implements Delay. Every other case uses DefaultExecutor.
 */
package coroutines;

import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Delay;

public final class Dispatchers {
    private static final Delay defaultDelay;

    static {
        Delay dispatcher;
        String value = kotlinx.coroutines.internal.SystemPropsKt.systemProp("kotlinx.coroutines.main.delay");
        // An absent property counts as false.
        if (value != null ? Boolean.parseBoolean(value) : false) {
            // Reading INSTANCE makes sure the Dispatchers class is initialised before the loader's
            // field is read.
            Object ignored = kotlinx.coroutines.Dispatchers.INSTANCE;
            kotlinx.coroutines.MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.internal.MainDispatcherLoader.dispatcher;
            boolean missing = kotlinx.coroutines.internal.MainDispatchersKt.isMissing(mainDispatcher);
            if (!missing && mainDispatcher instanceof Delay) {
                dispatcher = (Delay) mainDispatcher;
            } else {
                dispatcher = DefaultExecutor.INSTANCE;
            }
        } else {
            dispatcher = DefaultExecutor.INSTANCE;
        }
        defaultDelay = dispatcher;
    }

    public static final Delay getDefaultDelay() {
        return defaultDelay;
    }
}
