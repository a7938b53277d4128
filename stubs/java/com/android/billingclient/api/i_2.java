/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

import java.util.List;

/** One product: id, type ("inapp" or "subs"), its one-time price and its subscription offers. */
public final class i_2 {
    private final String productId;
    private final String productType;
    private final a_2 oneTimeOffer;

    i_2(String productId, String productType, String formattedPrice) {
        this.productId = productId;
        this.productType = productType;
        this.oneTimeOffer = new a_2(formattedPrice);
    }

    /**
     * Given for subs products too, where the library gives null for them.
     */
    public a_2 a() {
        return oneTimeOffer;
    }

    public String b() {
        return productId;
    }

    public String c() {
        return productType;
    }

    /** No subscription offers are sold here. */
    public List<c_2> d() {
        // Null even for a subs product, where the library lists that product's offers.
        return null;
    }

    public static final class a_2 {
        private final String formattedPrice;

        a_2(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String a() {
            return formattedPrice;
        }
    }

    public static final class c_2 {
        public String a() {
            return "";
        }
    }
}
