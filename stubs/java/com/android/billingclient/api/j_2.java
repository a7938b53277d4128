/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

/** Hears the product details of a query. */
public interface j_2 {
    void onProductDetailsResponse(g_2 billingResult, ArrayList productDetails);
}
