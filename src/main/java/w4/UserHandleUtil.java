package w4;

import android.os.Process;
import android.os.UserHandle;

/**
 * The user an app entry belongs to.
 */
public final class UserHandleUtil {
    private UserHandleUtil() {
    }

    /** A null user stands for the current one. */
    public static UserHandle getUserHandle(UserHandle user) {
        return user != null ? user : Process.myUserHandle();
    }
}
