/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

import java.util.List;

/** Hears the purchases a query found. */
public interface l_2 {
    void a(g_2 billingResult, List<k_2> purchases);
}
