/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

/** Hears the SKU details of a query. */
public interface r_2 {
    void onSkuDetailsResponse(g_2 billingResult, ArrayList skuDetails);
}
