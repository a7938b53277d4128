/*
 * Wraps a billing client for one activity: it connects on construction, queries owned purchases,
 * caches product and SKU details, starts purchase flows, and forwards verified purchases to a
 * BillingListener. Every public query and the purchase flow follow one pattern: run the Runnable
 * at once when connected is true, otherwise hand it to a new BillingSetupListener through
 * billingClient.j so it runs after a setup result of 0. ProductDetailsQuery and SkuDetailsQuery
 * fill the detail caches, and PurchaseTask reads them, choosing its path from isInAppAvailable().
 * Failed launches are reported to the app by a package-restricted broadcast, and results are
 * logged as analytics events.
 */
package com.welrovan.os14.ad.billing;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.support.EventTracker;
import app.support.NetworkUtils;

import coroutines.ColorUtils2;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.r_2;
import com.umeng.analytics.MobclickAgent;
import com.welrovan.os14.launcher.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import prime.PrimePrefs;

public final class BillingManager implements m_2 {
    /**
     * Set by BillingSetupListener: true after a setup result of 0 and false on disconnect. It
     * decides whether queued work runs now or after a reconnect.
     */
    boolean connected;
    /**
     * Product-details caches for in-app and subscription ids. ProductDetailsQuery replaces them
     * wholesale and PurchaseTask searches them. When both are empty, PurchaseTask queries the
     * single product instead.
     */
    final ArrayList inAppProducts = new ArrayList();
    final ArrayList subsProducts = new ArrayList();
    /**
     * SKU-details caches that SkuDetailsQuery writes under each list's own lock. PurchaseTask
     * reads them on the path it takes when isInAppAvailable() is false.
     */
    final ArrayList inAppSkuDetails = new ArrayList();
    final ArrayList subsSkuDetails = new ArrayList();
    Activity activity;
    /**
     * Collects each purchase that passes signature verification in onPurchasesUpdated. The
     * listener receives this same list, which keeps earlier entries because nothing here clears
     * it.
     */
    private final ArrayList purchases = new ArrayList();
    /**
     * Gates the status toasts in onPurchasesQueried and BillingSetupListener. BillingSetupListener
     * resets it to false after any setup result that is not for a purchase.
     */
    boolean showErrors;
    /**
     * endConnection sets this to null, which is why queryPurchases and the acknowledge step check
     * for null before using it.
     */
    c_2 billingClient;
    private final BillingListener listener;

    /**
     * Runnable that opens the purchase UI for one product id, either directly from cached details
     * or after a single-product query. Each path whose launch result is not 0 broadcasts the fail
     * intent, with the id under "key".
     */
    final class PurchaseTask implements Runnable {
        String productId;
        String productType;

        PurchaseTask(String str) {
            this.productId = str;
            // The constructor fixes the type to "inapp", which selects the in-app cache, the
            // "inapp" product entry and the SKU query type below.
            this.productType = "inapp";
        }

        @Override
        public final void run() {
            Intent intent;
            // The cached paths and the product-details callback share this one builder; the SKU
            // callback builds its own.
            final f_2.a_2 newBuilder = f_2.a();
            // isInAppAvailable() chooses between the product-details path, which uses i_2 entries,
            // and the SKU-details path, which uses p_2 entries. Each path has its own caches and
            // query call.
            if (isInAppAvailable()) {
                // No cached product details: query them first, then launch the flow.
                if (inAppProducts.isEmpty() && subsProducts.isEmpty()) {
                    // Builds a one-entry product list for productId. The entry is typed "subs"
                    // only when productType is not "inapp".
                    ArrayList arrayList = new ArrayList();
                    n_2.b_2.a_2 productBuilder = n_2.b_2.a();
                    if (TextUtils.equals("inapp", productType)) {
                        productBuilder.c("inapp");
                    } else {
                        productBuilder.c("subs");
                    }
                    productBuilder.b(productId);
                    arrayList.add(productBuilder.a());
                    n_2.a_2 productsParamsBuilder = n_2.a();
                    productsParamsBuilder.b(arrayList);
                    // The launch happens inside this callback, so run() returns before the
                    // purchase UI appears. An empty result broadcasts the fail intent instead.
                    billingClient.g(productsParamsBuilder.a(), new j_2() {
                        @Override
                        public final void onProductDetailsResponse(@NonNull g_2 billingResult, @NonNull ArrayList productDetails) {
                            Intent intent;
                            if (productDetails.isEmpty()) {
                                BillingManager.logNotShownResponse(PurchaseTask.this.getOuter(), billingResult);
                                intent = new Intent(PurchaseTask.this.getOuter().getActivity().getClass().getName() + "com.welrovan.os14.launcher.SEND_PURCHASE_FAIL_INTENT");
                            } else {
                                // Only the first returned entry is used, since the query asked for
                                // a single id.
                                i_2 productDetails3 = (i_2) productDetails.get(0);
                                ArrayList productDetailsParamsList = new ArrayList();
                                f_2.b_2.a_2 productDetailsParamsBuilder = f_2.b_2.a();
                                productDetailsParamsBuilder.c(productDetails3);
                                // Starts as an empty string. For a "subs" entry with items in d(),
                                // it is replaced by a() of the first item; with two offers, for
                                // example, the first is used.
                                productDetailsParamsBuilder.b("");
                                if (TextUtils.equals("subs", productDetails3.c())) {
                                    List offerDetails = productDetails3.d();
                                    if (NetworkUtils.hasItems(offerDetails)) {
                                        productDetailsParamsBuilder.b(((i_2.c_2) offerDetails.get(0)).a());
                                    }
                                }
                                productDetailsParamsList.add(productDetailsParamsBuilder.a());
                                newBuilder.b(productDetailsParamsList);
                                // Calls e through the enclosing manager. The analytics event is
                                // sent before the result is checked, so it fires even when b() is
                                // nonzero.
                                g_2 responseCode2 = PurchaseTask.this.getOuter().billingClient.e(PurchaseTask.this.getOuter().activity, newBuilder.a());
                                ColorUtils2.reportEvent(PurchaseTask.this.getOuter().activity, "click_pay_show_gpui_success");
                                BillingManager.logProcessingResponse(PurchaseTask.this.getOuter(), responseCode2);
                                // A result of 0 ends here without a broadcast; any other value
                                // falls through to the fail intent.
                                if (responseCode2.b() == 0) {
                                    return;
                                }
                                intent = new Intent(PurchaseTask.this.getOuter().getActivity().getClass().getName() + "com.welrovan.os14.launcher.SEND_PURCHASE_FAIL_INTENT");
                            }
                            intent.setPackage("com.welrovan.os14.launcher");
                            intent.putExtra("key", PurchaseTask.this.productId);
                            PurchaseTask.this.getOuter().activity.sendBroadcast(intent);
                        }
                    });
                    return;
                }
                // Looks up productId in the cache that matches productType and stops at the first
                // match.
                if (TextUtils.equals(productType, "inapp")) {
                    for (int i = 0; i < inAppProducts.size(); i++) {
                        i_2 inAppProduct = (i_2) inAppProducts.get(i);
                        if (TextUtils.equals(productId, inAppProduct.b())) {
                            ArrayList productDetailsParamsList = new ArrayList();
                            f_2.b_2.a_2 productDetailsParamsBuilder = f_2.b_2.a();
                            productDetailsParamsBuilder.c(inAppProduct);
                            productDetailsParamsBuilder.b("");
                            inAppProduct.toString();
                            productDetailsParamsList.add(productDetailsParamsBuilder.a());
                            newBuilder.b(productDetailsParamsList);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < subsProducts.size(); i++) {
                        i_2 subsProduct = (i_2) subsProducts.get(i);
                        if (TextUtils.equals(productId, subsProduct.b())) {
                            ArrayList productDetailsParamsList = new ArrayList();
                            f_2.b_2.a_2 productDetailsParamsBuilder = f_2.b_2.a();
                            productDetailsParamsBuilder.c(subsProduct);
                            productDetailsParamsBuilder.b("");
                            // A subscription entry gets a() of the first item in d() when d() has
                            // items, as in the query callback above.
                            if (NetworkUtils.hasItems(subsProduct.d())) {
                                productDetailsParamsBuilder.b(((i_2.c_2) subsProduct.d().get(0)).a());
                            }
                            subsProduct.toString();
                            productDetailsParamsList.add(productDetailsParamsBuilder.a());
                            newBuilder.b(productDetailsParamsList);
                            break;
                        }
                    }
                }
                // Same launch, logging and result check as in the callback; a nonzero result leads
                // to the broadcast below.
                g_2 billingResult2 = billingClient.e(activity, newBuilder.a());
                ColorUtils2.reportEvent(activity, "click_pay_show_gpui_success");
                BillingManager.logProcessingResponse(BillingManager.this, billingResult2);
                if (billingResult2.b() == 0) {
                    return;
                }
                // The action is the activity's class name followed by a fixed suffix, so each
                // activity class gets its own fail action.
                intent = new Intent(getActivity().getClass().getName() + "com.welrovan.os14.launcher.SEND_PURCHASE_FAIL_INTENT");
            } else {
                boolean hasProduct = false;
                // inAppSkuDetails is searched only when subsSkuDetails is empty. Each search holds
                // the list's lock, which SkuDetailsQuery also takes when it replaces the contents.
                if (subsSkuDetails.size() > 0) {
                    synchronized (subsSkuDetails) {
                        for (int i = 0; i < subsSkuDetails.size(); i++) {
                            p_2 skuDetails = (p_2) subsSkuDetails.get(i);
                            if (TextUtils.equals(productId, skuDetails.b())) {
                                newBuilder.c(skuDetails);
                                hasProduct = true;
                                break;
                            }
                        }
                    }
                } else if (inAppSkuDetails.size() > 0) {
                    synchronized (inAppSkuDetails) {
                        for (int i = 0; i < inAppSkuDetails.size(); i++) {
                            p_2 skuDetails = (p_2) inAppSkuDetails.get(i);
                            if (TextUtils.equals(productId, skuDetails.b())) {
                                newBuilder.c(skuDetails);
                                hasProduct = true;
                                break;
                            }
                        }
                    }
                }
                // No cached SKU matched, so this queries details for the one id and launches from
                // the callback.
                if (!hasProduct) {
                    q_2.a_2 skuDetailsParamsBuilder = q_2.c();
                    ArrayList skuList = new ArrayList();
                    skuList.add(productId);
                    skuDetailsParamsBuilder.b(skuList);
                    skuDetailsParamsBuilder.c(productType);
                    billingClient.i(skuDetailsParamsBuilder.a(), new r_2() {
                        @Override
                        public final void onSkuDetailsResponse(@NonNull g_2 billingResult, @Nullable ArrayList skuDetailsList) {
                            int responseCode = billingResult.b();
                            boolean launched = false;
                            // A launch needs b() == 0, a non-empty list and a first entry whose
                            // b() equals productId. If the first two conditions fail, the result
                            // is logged as not shown. On any failure launched stays false and the
                            // fail intent is broadcast.
                            if (responseCode == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
                                p_2 skuDetails = (p_2) skuDetailsList.get(0);
                                if (TextUtils.equals(productId, skuDetails.b())) {
                                    f_2.a_2 newBuilder = f_2.a();
                                    newBuilder.c(skuDetails);
                                    f_2 skuDetailsParams = newBuilder.a();
                                    g_2 responseCode2 = billingClient.e(activity, skuDetailsParams);
                                    ColorUtils2.reportEvent(activity, "click_pay_show_gpui_success");
                                    if (responseCode2.b() == 0) {
                                        launched = true;
                                    }
                                    BillingManager.logProcessingResponse(BillingManager.this, responseCode2);
                                }
                            } else {
                                BillingManager.logNotShownResponse(BillingManager.this, billingResult);
                            }
                            if (!launched) {
                                Intent intent = new Intent(getActivity().getClass().getName() + "com.welrovan.os14.launcher.SEND_PURCHASE_FAIL_INTENT");
                                intent.setPackage("com.welrovan.os14.launcher");
                                intent.putExtra("key", productId);
                                activity.sendBroadcast(intent);
                            }
                        }
                    });
                    return;
                }
                g_2 responseCode2 = billingClient.e(activity, newBuilder.a());
                ColorUtils2.reportEvent(activity, "click_pay_show_gpui_success");
                BillingManager.logProcessingResponse(BillingManager.this, responseCode2);
                if (responseCode2.b() == 0) {
                    return;
                }
                intent = new Intent(getActivity().getClass().getName() + "com.welrovan.os14.launcher.SEND_PURCHASE_FAIL_INTENT");
            }
            // setPackage limits delivery to the launcher's own package, and "key" tells the
            // receiver which product failed.
            intent.setPackage("com.welrovan.os14.launcher");
            intent.putExtra("key", productId);
            activity.sendBroadcast(intent);
        }

        /**
         * Gives the anonymous callback access to the enclosing manager.
         */
        private BillingManager getOuter() {
            return BillingManager.this;
        }
    }

    /**
     * Receives setup completion and the accumulated list of verified purchases.
     */
    public interface BillingListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(ArrayList arrayList);
    }

    /**
     * Builds the client with this manager registered through builder.c. The manager implements
     * m_2, so client updates arrive at onPurchasesUpdated. It then starts a connection whose
     * success runs onSetupFinished.
     */
    public BillingManager(Activity activity, BillingListener billingListener) {
        this.activity = activity;
        this.listener = billingListener;
        c_2.a_2 builder = c_2.f(activity);
        builder.b();
        builder.c(this);
        this.billingClient = builder.a();
        // Runs only after a setup result of 0. connected is already true by then, so
        // queryPurchases runs its task at once instead of reconnecting.
        Runnable onSetupFinished = new Runnable() {
            @Override
            public final void run() {
                listener.onBillingClientSetupFinished();
                queryPurchases();
            }
        };
        this.billingClient.j(new BillingSetupListener(this, onSetupFinished));
    }

    /**
     * Maps b() to a label for the analytics event "click_pay_processing_has_resp". Unlisted values
     * such as 6 become "ERROR", and a null result logs nothing.
     */
    static void logProcessingResponse(BillingManager billingManager, g_2 g) {
        if (g != null) {
            String str;
            switch (g.b()) {
                case -3:
                    str = "SERVICE_TIMEOUT";
                    break;
                case -2:
                    str = "FEATURE_NOT_SUPPORTED";
                    break;
                case -1:
                    str = "SERVICE_DISCONNECTED";
                    break;
                case 0:
                    str = "OK";
                    break;
                case 1:
                    str = "USER_CANCELED";
                    break;
                case 2:
                    str = "SERVICE_UNAVAILABLE";
                    break;
                case 3:
                    str = "BILLING_UNAVAILABLE";
                    break;
                case 4:
                    str = "ITEM_UNAVAILABLE";
                    break;
                case 5:
                    str = "DEVELOPER_ERROR";
                    break;
                case 7:
                    str = "ITEM_ALREADY_OWNED";
                    break;
                case 8:
                    str = "ITEM_NOT_OWNED";
                    break;
                case 12:
                    str = "NETWORK_ERROR";
                    break;
                default:
                    str = "ERROR";
                    break;
            }
            Activity context = billingManager.activity;
            HashMap hashMap = new HashMap();
            hashMap.put("type", str);
            // Exceptions and Errors from the analytics call are caught here, so a failing log does
            // not propagate into the billing callbacks.
            try {
                MobclickAgent.onEvent(context, "click_pay_processing_has_resp", hashMap);
            } catch (Exception ignore) {
            } catch (Error ignore2) {
            }
        }
    }

    /**
     * Uses the same mapping as logProcessingResponse and sends the event
     * "click_pay_not_show_gpui_has_resp" when a query result leaves nothing to launch.
     */
    static void logNotShownResponse(BillingManager billingManager, g_2 g) {
        if (g != null) {
            String str;
            switch (g.b()) {
                case -3:
                    str = "SERVICE_TIMEOUT";
                    break;
                case -2:
                    str = "FEATURE_NOT_SUPPORTED";
                    break;
                case -1:
                    str = "SERVICE_DISCONNECTED";
                    break;
                case 0:
                    str = "OK";
                    break;
                case 1:
                    str = "USER_CANCELED";
                    break;
                case 2:
                    str = "SERVICE_UNAVAILABLE";
                    break;
                case 3:
                    str = "BILLING_UNAVAILABLE";
                    break;
                case 4:
                    str = "ITEM_UNAVAILABLE";
                    break;
                case 5:
                    str = "DEVELOPER_ERROR";
                    break;
                case 7:
                    str = "ITEM_ALREADY_OWNED";
                    break;
                case 8:
                    str = "ITEM_NOT_OWNED";
                    break;
                case 12:
                    str = "NETWORK_ERROR";
                    break;
                default:
                    str = "ERROR";
                    break;
            }
            Activity context = billingManager.activity;
            HashMap hashMap = new HashMap();
            hashMap.put("type", str);
            try {
                MobclickAgent.onEvent(context, "click_pay_not_show_gpui_has_resp", hashMap);
            } catch (Exception ignore) {
            } catch (Error ignore2) {
            }
        }
    }

    /**
     * Handles each purchase query result. A null client or a nonzero b() drops the result.
     * Otherwise the list goes through onPurchasesUpdated, and when showErrors is set the list is
     * scanned to update PrimePrefs and show a status toast.
     */
    static void onPurchasesQueried(BillingManager billingManager, g_2 g, List list) {
        if (billingManager.billingClient != null && g.b() == 0) {
            billingManager.onPurchasesUpdated(g, list);
            if (billingManager.showErrors && billingManager.activity != null) {
                Toast toast;
                int i = 0;
                // Scans entries with c() == 1, g() true and a valid signature. "os14_prime_all"
                // sets prime and stops with the "already" toast. "os14_prime_remove_ad" and
                // "os_launcher_pro_year" update their flags and the scan continues. Reaching the
                // end shows "app_prime_no"; for example, a list holding only a remove-ad purchase
                // sets the ad flag and then shows "app_prime_no".
                while (true) {
                    if (i >= list.size()) {
                        // The argument 1 equals Toast.LENGTH_LONG.
                        toast = Toast.makeText(billingManager.activity, R.string.app_prime_no, 1);
                        break;
                    }
                    k_2 purchase = (k_2) list.get(i);
                    if (purchase.c() == 1 && purchase.g() && isSignatureValid(purchase)) {
                        if (purchase.b().contains("os14_prime_all")) {
                            PrimePrefs.setPrimeUser(billingManager.activity);
                            toast = Toast.makeText(billingManager.activity, R.string.app_prime_already, 1);
                            break;
                        }
                        if (purchase.b().contains("os14_prime_remove_ad")) {
                            PrimePrefs.setAdRemoved(billingManager.activity);
                        } else if (purchase.b().contains("os_launcher_pro_year")) {
                            PrimePrefs.setSubscribed(billingManager.activity, true);
                            Toast.makeText(billingManager.activity, R.string.app_prime_already, 1).show();
                        }
                    }
                    i++;
                }
                toast.show();
            }
        }
    }

    /**
     * Verifies a() against the signature from e(). An IOException is logged and counts as invalid.
     */
    private static boolean isSignatureValid(k_2 purchase) {
        try {
            return EventTracker.verifyPurchase(purchase.a(), purchase.e());
        } catch (IOException e) {
            Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * True only when c("fff") yields b() == 0. PurchaseTask uses it to choose its path.
     */
    public final boolean isInAppAvailable() {
        return this.billingClient.c("fff").b() == 0;
    }

    /**
     * Gates the "subs" queries in queryPurchases and ProductDetailsQuery.
     */
    public final boolean isSubscriptionSupported() {
        return this.billingClient.c("subscriptions").b() == 0;
    }

    /**
     * Closes the client only when it is non-null and d() is true, then drops the reference; later
     * callbacks check for null.
     */
    public final void endConnection() {
        if (this.billingClient != null && this.billingClient.d()) {
            this.billingClient.b();
            this.billingClient = null;
        }
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Runs the PurchaseTask at once when connected. Otherwise it reconnects first, and
     * BillingSetupListener broadcasts the fail intent if that setup fails.
     */
    public final void launchPurchaseFlow(String str) {
        Runnable purchaseTask = new PurchaseTask(str);
        if (this.connected) {
            purchaseTask.run();
        } else {
            this.billingClient.j(new BillingSetupListener(this, purchaseTask));
        }
    }

    /**
     * Client update callback, also fed by onPurchasesQueried. Only b() == 0 is handled. Each
     * purchase must pass signature verification, and valid ones with c() == 1 and g() false get an
     * acknowledge request before they are added to purchases.
     */
    @Override
    public final void onPurchasesUpdated(@NonNull g_2 g, @Nullable List<k_2> list) {
        if (g.b() == 0) {
            ArrayList arrayList = this.purchases;
            if (list != null) {
                for (k_2 purchase : list) {
                    boolean isPurchaseValid;
                    String purchaseData = purchase.a();
                    String signature = purchase.e();
                    try {
                        isPurchaseValid = EventTracker.verifyPurchase(purchaseData, signature);
                    } catch (IOException e) {
                        Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
                        isPurchaseValid = false;
                    }
                    // Purchases that fail verification are neither acknowledged nor added.
                    if (!isPurchaseValid) {
                        purchase.toString();
                        continue;
                    }
                    if (purchase.c() == 1 && !purchase.g()) {
                        a_2.a_3 builder = a_2.b();
                        builder.b(purchase.d());
                        a_2 acknowledgeParams = builder.a();
                        // endConnection may already have released the client; the purchase is
                        // still recorded in that case.
                        if (this.billingClient != null) {
                            this.billingClient.a(acknowledgeParams, new AcknowledgeListener());
                        }
                    }
                    purchase.toString();
                    arrayList.add(purchase);
                }
            }
            // Called even when list is null, with whatever purchases already holds.
            this.listener.onPurchasesUpdated(arrayList);
        }
    }

    /**
     * Starts ProductDetailsQuery for in-app ids (arrayList) and subscription ids (arrayList2). The
     * listener may be called once for each type.
     */
    public final void queryProductDetails(ArrayList arrayList, ArrayList arrayList2, j_2 listener) {
        Runnable productDetailsQuery = new ProductDetailsQuery(this, arrayList, listener, arrayList2);
        if (this.connected) {
            productDetailsQuery.run();
        } else {
            this.billingClient.j(new BillingSetupListener(this, productDetailsQuery));
        }
    }

    /**
     * Queries "inapp" purchases and, if supported, "subs" purchases. Both results go through
     * onPurchasesQueried, so one call can notify the listener twice.
     */
    public final void queryPurchases() {
        Runnable queryTask = new Runnable() {
            @Override
            public final void run() {
                // endConnection may have set the client to null before this task runs.
                if (billingClient == null) {
                    return;
                }
                o_2.a_2 paramsBuilder = o_2.a();
                paramsBuilder.b("inapp");
                billingClient.h(paramsBuilder.a(), new l_2() {
                    @Override
                    public final void a(@NonNull g_2 g, @NonNull List<k_2> list) {
                        BillingManager.onPurchasesQueried(BillingManager.this, g, list);
                    }
                });
                if (isSubscriptionSupported()) {
                    paramsBuilder = o_2.a();
                    paramsBuilder.b("subs");
                    billingClient.h(paramsBuilder.a(), new l_2() {
                        @Override
                        public final void a(@NonNull g_2 g, @NonNull List<k_2> list) {
                            BillingManager.onPurchasesQueried(BillingManager.this, g, list);
                        }
                    });
                }
            }
        };
        if (this.connected) {
            queryTask.run();
        } else {
            this.billingClient.j(new BillingSetupListener(this, queryTask));
        }
    }

    /**
     * Starts SkuDetailsQuery for in-app ids, reconnecting first when not connected.
     */
    public final void querySkuDetails(ArrayList arrayList, r_2 listener) {
        Runnable skuDetailsQuery = new SkuDetailsQuery(this, arrayList, listener);
        if (this.connected) {
            skuDetailsQuery.run();
        } else {
            this.billingClient.j(new BillingSetupListener(this, skuDetailsQuery));
        }
    }
}
