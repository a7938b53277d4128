/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

/** What to acknowledge: a purchase token. */
public final class a_2 {
    final String purchaseToken;

    private a_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a_3 b() {
        return new a_3();
    }

    /**
     * Builds even when no token was set, where the library's builder throws.
     */
    public static final class a_3 {
        private String purchaseToken;

        public a_3 b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public a_2 a() {
            return new a_2(purchaseToken);
        }
    }
}
