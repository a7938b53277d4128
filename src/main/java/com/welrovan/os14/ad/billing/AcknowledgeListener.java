/*
 * Callback passed with each acknowledge request from BillingManager; it reads the result's b() and
 * ignores the value.
 */
package com.welrovan.os14.ad.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.g_2;

final class AcknowledgeListener implements b_2 {
    AcknowledgeListener() {
    }

    public final void b(@NonNull g_2 billingResult) {
        billingResult.b();
    }
}
