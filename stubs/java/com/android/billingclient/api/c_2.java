/*
 * Billing stand-in, not the billing library: a plain client with the shrunk names the app calls,
 * so that the purchase screen runs with no store. It connects at once, supports the product-details
 * and subscription features, knows only the products that a test or a run registers (none by
 * default; a run may name some in -Dbilling.products=id=price,id=price), owns no purchase unless a
 * test adds one, and every purchase flow ends as a user cancel. Answers come on the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class c_2 {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int FEATURE_NOT_SUPPORTED = -2;

    /** Registered products: id to {type, formatted price}. */
    private static final Map<String, String[]> products = new LinkedHashMap<>();
    /** Added purchases: {type, purchase}. */
    private static final List<Object[]> purchases = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final m_2 purchasesListener;
    /**
     * Only d reads this, so the other calls answer even before j or after b, where the library
     * answers them with SERVICE_DISCONNECTED.
     */
    private boolean ready;

    private c_2(m_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** Makes a product known with its type ("inapp" or "subs") and its formatted price. */
    public static void registerProduct(String productId, String productType, String formattedPrice) {
        products.put(productId, new String[]{productType, formattedPrice});
    }

    /** Makes a purchase of the given type owned. */
    public static void addPurchase(String productType, k_2 purchase) {
        purchases.add(new Object[]{productType, purchase});
    }

    /** Forgets every registered product and added purchase. */
    public static void reset() {
        products.clear();
        purchases.clear();
    }

    public static a_2 f(Context context) {
        return new a_2();
    }

    public static final class a_2 {
        private m_2 listener;

        public a_2 b() {
            return this;
        }

        public a_2 c(m_2 listener) {
            this.listener = listener;
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }

    public void a(com.android.billingclient.api.a_2 params, final b_2 listener) {
        int code = ITEM_NOT_OWNED;
        for (Object[] owned : purchases) {
            // A matched purchase keeps its acknowledged flag false, so a later h query still
            // reports it unacknowledged, where the library would then report it acknowledged.
            if (((k_2) owned[1]).d().equals(params.purchaseToken)) {
                code = OK;
            }
        }
        final g_2 result = new g_2(code);
        main.post(() -> listener.b(result));
    }

    public void b() {
        ready = false;
    }

    public g_2 c(String feature) {
        // A fixed answer rather than the device store's: only these two names give OK, and every
        // other feature gives FEATURE_NOT_SUPPORTED.
        return new g_2("fff".equals(feature) || "subscriptions".equals(feature) ? OK : FEATURE_NOT_SUPPORTED);
    }

    public boolean d() {
        return ready;
    }

    /** Starts the flow when it names a product; the user then cancels it. */
    public g_2 e(Activity activity, f_2 params) {
        if (params.products.isEmpty() && params.skuDetails == null) {
            return new g_2(DEVELOPER_ERROR);
        }
        main.post(() -> purchasesListener.onPurchasesUpdated(new g_2(USER_CANCELED), null));
        return new g_2(OK);
    }

    public void g(n_2 params, final j_2 listener) {
        final ArrayList details = new ArrayList();
        for (n_2.b_2 product : params.products) {
            String[] known = products.get(product.productId);
            if (known != null && known[0].equals(product.productType)) {
                details.add(new i_2(product.productId, known[0], known[1]));
            }
        }
        main.post(() -> listener.onProductDetailsResponse(new g_2(OK), details));
    }

    public void h(o_2 params, final l_2 listener) {
        final List<k_2> owned = new ArrayList<>();
        for (Object[] purchase : purchases) {
            if (purchase[0].equals(params.productType)) {
                owned.add((k_2) purchase[1]);
            }
        }
        main.post(() -> listener.a(new g_2(OK), owned));
    }

    public void i(q_2 params, final r_2 listener) {
        final ArrayList details = new ArrayList();
        for (String sku : params.skus) {
            String[] known = products.get(sku);
            if (known != null && known[0].equals(params.skuType)) {
                details.add(new p_2(sku, known[1]));
            }
        }
        main.post(() -> listener.onSkuDetailsResponse(new g_2(OK), details));
    }

    public void j(final e_2 listener) {
        // Where the library binds to the store service, this reads the property on every call:
        // "a=1,b,=2" registers only a, as inapp with price 1.
        for (String entry : System.getProperty("billing.products", "").split(",")) {
            int at = entry.indexOf('=');
            if (at > 0) {
                registerProduct(entry.substring(0, at), "inapp", entry.substring(at + 1));
            }
        }
        ready = true;
        main.post(() -> listener.a(new g_2(OK)));
    }
}
