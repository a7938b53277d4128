/*
 * Holds a context and opens the store through KKStoreTabHostActivity.startTab with newTask set,
 * which a context that is not an activity requires.
 */
package com.welrovan.theme.store;

import android.content.Context;

/** Opens the theme store's theme tab from a context that may not be an activity. */
public final class ThemeStoreHelper {
    private final Context context;

    public ThemeStoreHelper(Context context) {
        this.context = context;
    }

    public static void onViewClicked(ThemeStoreHelper helper) {
        KKStoreTabHostActivity.startTab("THEME", helper.context, true, 0);
    }
}
