/*
 * Runnable that queries SKU details for a list of ids and refreshes BillingManager's SKU cache
 * from the response. The constructor fixes the type to "inapp", so results land in
 * inAppSkuDetails. The caller's callback runs before the cache is updated, so code in that
 * callback still sees the previous contents.
 */
package com.welrovan.os14.ad.billing;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.support.NetworkUtils;

import com.android.billingclient.api.g_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.r_2;

import java.util.ArrayList;
import java.util.List;

final class SkuDetailsQuery implements Runnable {
    final BillingManager manager;
    final List productIds;
    final String skuType;
    final r_2 callback;

    SkuDetailsQuery(BillingManager billingManager, ArrayList arrayList, r_2 listener) {
        this.manager = billingManager;
        this.productIds = arrayList;
        this.skuType = "inapp";
        this.callback = listener;
    }

    @Override
    public final void run() {
        q_2.a_2 skuDetailsParamsBuilder = q_2.c();
        skuDetailsParamsBuilder.b(this.productIds);
        skuDetailsParamsBuilder.c(this.skuType);
        this.manager.billingClient.i(skuDetailsParamsBuilder.a(), new r_2() {
            @Override
            public final void onSkuDetailsResponse(@NonNull g_2 g, @Nullable ArrayList arrayList) {
                callback.onSkuDetailsResponse(g, arrayList);
                // The cache is replaced only when hasItems reports items; otherwise the previous
                // SKU details stay in place.
                if (NetworkUtils.hasItems(arrayList)) {
                    if (TextUtils.equals(skuType, "inapp")) {
                        synchronized (manager.inAppSkuDetails) {
                            manager.inAppSkuDetails.clear();
                            manager.inAppSkuDetails.addAll(arrayList);
                        }
                    } else if (TextUtils.equals(skuType, "subs")) {
                        synchronized (manager.subsSkuDetails) {
                            manager.subsSkuDetails.clear();
                            manager.subsSkuDetails.addAll(arrayList);
                        }
                    }
                }
            }
        });
    }
}
