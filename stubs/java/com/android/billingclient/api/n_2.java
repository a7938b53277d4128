/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** A product details query: the products asked for, each an id and a type. */
public final class n_2 {
    final List<b_2> products;

    private n_2(List<b_2> products) {
        this.products = products;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        private final List<b_2> products = new ArrayList<>();

        public a_2 b(List list) {
            products.addAll(list);
            return this;
        }

        public n_2 a() {
            return new n_2(products);
        }
    }

    public static final class b_2 {
        final String productId;
        final String productType;

        private b_2(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static a_2 a() {
            return new a_2();
        }

        public static final class a_2 {
            private String productId;
            private String productType;

            public a_2 b(String productId) {
                this.productId = productId;
                return this;
            }

            public a_2 c(String productType) {
                this.productType = productType;
                return this;
            }

            public b_2 a() {
                return new b_2(productId, productType);
            }
        }
    }
}
