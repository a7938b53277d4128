/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

/** Hears the result of an acknowledgement. */
public interface b_2 {
    void b(g_2 billingResult);
}
