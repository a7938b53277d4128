/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

import java.util.List;

/** Hears the end of a purchase flow. */
public interface m_2 {
    void onPurchasesUpdated(g_2 billingResult, List<k_2> purchases);
}
