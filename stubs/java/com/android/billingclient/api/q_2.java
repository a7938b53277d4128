/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** An SKU details query: the ids asked for and their type. */
public final class q_2 {
    final List<String> skus;
    final String skuType;

    private q_2(List<String> skus, String skuType) {
        this.skus = skus;
        this.skuType = skuType;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static final class a_2 {
        private final List<String> skus = new ArrayList<>();
        private String skuType;

        public a_2 b(List list) {
            skus.addAll(list);
            return this;
        }

        public a_2 c(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public q_2 a() {
            return new q_2(skus, skuType);
        }
    }
}
