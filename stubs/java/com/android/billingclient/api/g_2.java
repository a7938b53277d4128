/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

/** A billing result: its response code (0 OK, 1 user canceled, 5 developer error, -2 feature not supported). */
public final class g_2 {
    private final int responseCode;

    g_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public int b() {
        return responseCode;
    }
}
