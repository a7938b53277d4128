/*
 * Runnable that queries product details for lists of in-app and subscription ids and refreshes
 * BillingManager's product caches from the responses. Each non-empty list becomes one query with
 * an entry per id, typed "inapp" or "subs", and the subscription query also requires
 * isSubscriptionSupported(). Each response replaces its cache under that cache's lock and is then
 * forwarded to the caller's callback. The callback therefore runs once per query sent, at most
 * twice.
 */
package com.welrovan.os14.ad.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.g_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.n_2;

import java.util.ArrayList;
import java.util.List;

final class ProductDetailsQuery implements Runnable {
    final BillingManager manager;
    final List productIds;
    final j_2 callback;
    final List subsIds;

    ProductDetailsQuery(BillingManager billingManager, ArrayList arrayList, j_2 listener, ArrayList arrayList2) {
        this.manager = billingManager;
        this.productIds = arrayList;
        this.callback = listener;
        this.subsIds = arrayList2;
    }

    @Override
    public final void run() {
        int i;
        // An empty id list sends no query, so that cache keeps its old contents.
        if (!this.productIds.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            for (i = 0; i < this.productIds.size(); i++) {
                n_2.b_2.a_2 productBuilder = n_2.b_2.a();
                productBuilder.c("inapp");
                productBuilder.b((String) this.productIds.get(i));
                arrayList.add(productBuilder.a());
            }
            n_2.a_2 productsParamsBuilder = n_2.a();
            productsParamsBuilder.b(arrayList);
            this.manager.billingClient.g(productsParamsBuilder.a(), new j_2() {
                @Override
                public final void onProductDetailsResponse(@NonNull g_2 g, @NonNull ArrayList productDetailsList) {
                    // clear then addAll replaces the whole cache. An empty response leaves it
                    // empty, and PurchaseTask then queries the product itself if the other cache
                    // is empty too.
                    synchronized (manager.inAppProducts) {
                        manager.inAppProducts.clear();
                        manager.inAppProducts.addAll(productDetailsList);
                    }
                    callback.onProductDetailsResponse(g, productDetailsList);
                }
            });
        }
        // For example, ids ["a"] and subsIds ["s1","s2"] with subscriptions supported send two
        // queries, and the second carries two "subs" entries.
        if (!this.subsIds.isEmpty() && this.manager.isSubscriptionSupported()) {
            ArrayList arrayList2 = new ArrayList();
            for (i = 0; i < this.subsIds.size(); i++) {
                n_2.b_2.a_2 productBuilder2 = n_2.b_2.a();
                productBuilder2.c("subs");
                productBuilder2.b((String) this.subsIds.get(i));
                arrayList2.add(productBuilder2.a());
            }
            n_2.a_2 productsParamsBuilder2 = n_2.a();
            productsParamsBuilder2.b(arrayList2);
            this.manager.billingClient.g(productsParamsBuilder2.a(), new j_2() {
                @Override
                public final void onProductDetailsResponse(@NonNull g_2 g, @NonNull ArrayList productDetailsList) {
                    synchronized (manager.subsProducts) {
                        manager.subsProducts.clear();
                        manager.subsProducts.addAll(productDetailsList);
                    }
                    callback.onProductDetailsResponse(g, productDetailsList);
                }
            });
        }
    }
}
