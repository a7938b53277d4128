/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

/** Hears the end of a connection attempt (a) and a lost connection (b). */
public interface e_2 {
    void a(g_2 billingResult);

    void b();
}
