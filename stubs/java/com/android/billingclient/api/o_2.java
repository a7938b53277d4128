/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

/** A purchases query: the product type asked for. */
public final class o_2 {
    final String productType;

    private o_2(String productType) {
        this.productType = productType;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        private String productType;

        public a_2 b(String productType) {
            this.productType = productType;
            return this;
        }

        public o_2 a() {
            return new o_2(productType);
        }
    }
}
