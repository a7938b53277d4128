/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** What a purchase flow sells: the product details, or the SKU details of the older path. */
public final class f_2 {
    final List<b_2> products;
    final p_2 skuDetails;

    private f_2(List<b_2> products, p_2 skuDetails) {
        this.products = products;
        this.skuDetails = skuDetails;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        private final List<b_2> products = new ArrayList<>();
        private p_2 skuDetails;

        public a_2 b(List list) {
            products.addAll(list);
            return this;
        }

        public a_2 c(p_2 skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /**
         * Builds even with no product, where the library's builder throws; here that case surfaces
         * later as DEVELOPER_ERROR from c_2.e.
         */
        public f_2 a() {
            return new f_2(products, skuDetails);
        }
    }

    /** One product of the flow with its offer token. */
    public static final class b_2 {
        final i_2 productDetails;

        private b_2(i_2 productDetails) {
            this.productDetails = productDetails;
        }

        public static a_2 a() {
            return new a_2();
        }

        public static final class a_2 {
            private i_2 productDetails;

            public a_2 c(i_2 productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /**
             * The offer token is dropped, where the library keeps it for the flow.
             */
            public a_2 b(String offerToken) {
                return this;
            }

            public b_2 a() {
                return new b_2(productDetails);
            }
        }
    }
}
