/*
 * Shows four one-time purchase buttons, keeps their labels in step with cached and freshly queried
 * prices, and records what the user has bought. onCreate fills the labels from prices saved by
 * PrimePrefs, overwrites them for items already owned, registers a purchase-failure receiver and
 * creates the BillingManager last. Query results come back through onProductDetailsResponse or
 * onSkuDetailsResponse, which update labels and re-save prices. A click launches the purchase flow
 * under a loading dialog that the receiver, the back key or a 10-second timeout dismisses.
 * onPurchasesUpdated turns the purchase list into stored entitlements.
 */
package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;

import app.listeners.SwitchClickListener;
import app.support.DensityUtils;
import app.support.NetworkUtils;

import com.android.billingclient.api.g_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.r_2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.os14.ad.billing.BillingManager;
import com.welrovan.os14.launcher.databinding.ActivityPrimeSubSectionBinding;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.umeng.analytics.MobclickAgent;

import coroutines.ColorUtils2;

import dialog.PurchaseFailedDialog;

import prime.DeliverOrderListener;
import prime.DialogCancelListener;
import prime.PrimePrefs;

import java.util.ArrayList;

public class PrimeSubsectionActivity extends AppCompatActivity
        implements BillingManager.BillingListener, View.OnClickListener, r_2, j_2 {
    /**
     * Assigned only in onCreate; it stays null when onCreate redirects to PrimeActivityShow and
     * finishes early.
     */
    ActivityPrimeSubSectionBinding activityPrimeSubSectionBinding;

    /**
     * Created as the last step of onCreate, so the receiver and onBillingClientSetupFinished check
     * it for null before use.
     */
    public BillingManager mBillingManager;

    /**
     * onProductDetailsResponse reads the list only when billingResult.b() equals this value.
     */
    public static final int STATUS_NONE = 0;

    /**
     * Holds at most the dialog opened by the latest click; hideLoadingDialog nulls it after
     * dismissing, so a second hide returns false.
     */
    private AlertDialog loadingDialog;


    /**
     * Returns true only when it actually dismissed a showing dialog. onBackPressed uses that to
     * swallow the key, and the timeout uses it to report an event only when the dialog was still
     * up. While finishing it returns false without touching the dialog.
     */
    final boolean hideLoadingDialog() {
        if (isFinishing()){
            return false;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
            return true;
        }
        return false;
    }

    /**
     * The first back press while purchasing only closes the loading dialog; the next one leaves
     * the activity.
     */
    @Override
    public final void onBackPressed() {
        if (hideLoadingDialog()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Both branches ask for the same four ids; isInAppAvailable picks the route.
     * queryProductDetails, given an extra empty list, answers in onProductDetailsResponse, and
     * querySkuDetails answers in onSkuDetailsResponse.
     */
    @Override
    public final void onBillingClientSetupFinished() {
        if (mBillingManager != null) {
            if (mBillingManager.isInAppAvailable()) {
                ArrayList<String> skuList = new ArrayList<>();
                skuList.add("os14_prime_all");
                skuList.add("os14_prime_settings");
                skuList.add("os14_prime_theme_wp");
                skuList.add("os14_prime_remove_ad");
                mBillingManager.queryProductDetails(skuList, new ArrayList<>(), this);
            } else {
                ArrayList<String> skuList = new ArrayList<>();
                skuList.add("os14_prime_all");
                skuList.add("os14_prime_settings");
                skuList.add("os14_prime_theme_wp");
                skuList.add("os14_prime_remove_ad");
                mBillingManager.querySkuDetails(skuList, this);
            }
        }
    }

    /**
     * Checks run in a fixed order: full prime ownership, then whether Google Play can be launched,
     * then which button was hit and whether that item is already owned. Only after all pass does
     * it start the purchase and show the loading dialog.
     */
    @Override
    public void onClick(View view) {

        if (AppUtil.isPrimeUser(this)) {
            Toast.makeText(this, R.string.prime_had_be_pro, Toast.LENGTH_SHORT).show();
            return;
        }

        // Play is treated as installed only when a launch intent resolves for com.android.vending;
        // any exception during the lookup leaves this false, so the failure dialog is shown.
        boolean installed = false;
        try {
            PackageManager pm = getPackageManager();
            if (pm != null) {
                Intent intent = pm.getLaunchIntentForPackage("com.android.vending");
                if (intent != null) {
                    installed = true;
                }
            }
        } catch (Exception exception) {

        }

        if (!installed) {
            PurchaseFailedDialog.create(this).show();
            ColorUtils2.reportEvent(this, "click_pay_no_gp");
            // 发送统计
            return;
        }

        // Any view that matches none of the four buttons falls through with the full bundle id.
        String sku = "os14_prime_all";

        if (view == activityPrimeSubSectionBinding.primeSubAll.primeSubAll) {
            sku = "os14_prime_all";
        } else if (view == activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature) {
            if (AppUtil.isFeatureUnlock(this)) {
                Toast.makeText(this, R.string.prime_had_be_pro, Toast.LENGTH_SHORT).show();
                return;
            }
            sku = "os14_prime_settings";
        } else if (view == activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme) {
            if (AppUtil.isThemePrime(this)) {
                Toast.makeText(this, R.string.prime_had_be_pro, Toast.LENGTH_SHORT).show();
                return;
            }
            sku = "os14_prime_theme_wp";
        } else if (view == activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd) {
            if ( AppUtil.isPrimeAdRemove(this) ) {
                Toast.makeText(this, R.string.prime_had_be_pro, Toast.LENGTH_SHORT).show();
                return;
            }
            sku = "os14_prime_remove_ad";
        }

        // The flow is launched before the dialog is shown; the dialog covers the gap until the
        // purchase screen appears.
        mBillingManager.launchPurchaseFlow(sku);

        loadingDialog = new MaterialAlertDialogBuilder(this, com.google.android.material.R.style.Theme_MaterialComponents_Light_Dialog_Alert)
                .setView(R.layout.view_loading_dialog)
                .setBackground(new ColorDrawable(Color.TRANSPARENT))
                .show();
        // Outside touches cannot close it; only onBackPressed, the broadcast receiver or the
        // timeout dismiss it.
        loadingDialog.setCanceledOnTouchOutside(false);
        Window w = loadingDialog.getWindow();
        // With a transparent background and no dim, only the loading layout is visible over the
        // page.
        w.setDimAmount(0f);

        // After 10 000 ms the dialog is closed and the timeout event reported, but only if it is
        // still showing; if the receiver or a back press already hid it, hideLoadingDialog returns
        // false and nothing is reported.
        activityPrimeSubSectionBinding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hideLoadingDialog()) {
                    ColorUtils2.reportEvent(PrimeSubsectionActivity.this, "click_pay_not_show_gpui_10s_timeout");
                }
            }
        }, 10_000);

    }

    /**
     * For the three launcher variants it hands off to PrimeActivityShow and returns before any
     * binding, receiver or billing setup, so those fields stay null for onDestroy.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 不允许 X 布局 走这边
        if (Utilities.IS_X_LAUNCHER || Utilities.IS_CREATIVE_LAUNCHER||Utilities.IS_S10_LAUNCHER) {
            PrimeActivityShow.start(this);
            finish();
            return;
        }

        // With translucent bars the content draws under the status area, which the insets listener
        // below offsets.
        DensityUtils.setTranslucentStatus(getWindow());
        DensityUtils.setTranslucentNavigation(getWindow());

        this.activityPrimeSubSectionBinding = DataBindingUtil.setContentView(this, R.layout.activity_prime_sub_section);

        // The root gets top padding equal to the cutout's safe top inset; with no cutout no
        // padding is set. The insets are returned unchanged so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(activityPrimeSubSectionBinding.getRoot(), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {

                DisplayCutoutCompat cutoutCompat = insets.getDisplayCutout();

                if (cutoutCompat != null) {
                    v.setPadding(0, cutoutCompat.getSafeInsetTop(), 0, 0);
                }

                return insets;
            }
        });


        activityPrimeSubSectionBinding.primeSubAll.primeSubAll.setOnClickListener(this);

        activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setOnClickListener(this);
        activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setOnClickListener(this);
        activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setOnClickListener(this);

        // 获取商品信息
        String allPrice = PrimePrefs.getPrice(this, "os14_prime_all");
        // An empty or missing cached price keeps the layout's default text; a cached "$2.99"
        // becomes "$2.99  VIP forever". These prices are written by the two query responses.
        if (!TextUtils.isEmpty(allPrice)) {
            activityPrimeSubSectionBinding.primeSubAll.primeSubAll.setText(allPrice + "  VIP forever");
        }

        String removeAdPrice = PrimePrefs.getPrice(this, "os14_prime_remove_ad");
        if (!TextUtils.isEmpty(removeAdPrice)) {
            activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setText(removeAdPrice + "  Remove AD forever");
        }

        String themePrice = PrimePrefs.getPrice(this, "os14_prime_theme_wp");
        if (!TextUtils.isEmpty(themePrice)) {
            activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setText(themePrice + "  Themes & Live WP");
        }

        String settingsPrice = PrimePrefs.getPrice(this, "os14_prime_settings");
        if (!TextUtils.isEmpty(settingsPrice)) {
            activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setText(settingsPrice + "  Unlock pro settings");
        }

        // Ownership text replaces the price text here, and the query responses never overwrite a
        // button already showing prime_had_be_pro, so this check must come after the price labels.
        if (AppUtil.isPrimeUser(this)) {
            activityPrimeSubSectionBinding.primeSubAll.primeSubAll.setText(R.string.prime_had_be_pro);
            activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setText(R.string.prime_had_be_pro);
            activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setText(R.string.prime_had_be_pro);
            activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setText(R.string.prime_had_be_pro);
        }

        // 处理 各订阅ok
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)) {
            // is_unlock_feature and is_unlock_theme are set by onPurchasesUpdated in these same
            // default preferences, so the labels reflect earlier purchases on the next launch.
            activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setText(R.string.prime_had_be_pro);
        }

        // 处理 各订阅ok
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_unlock_feature", false)) {
            activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setText(R.string.prime_had_be_pro);
        }

        // 处理 各订阅ok
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_unlock_theme", false)) {
            activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setText(R.string.prime_had_be_pro);
        }
        activityPrimeSubSectionBinding.close.setOnClickListener(
                new SwitchClickListener(PrimeSubsectionActivity.this, 4));

        // A non-empty "key" extra opens a dialog whose OK button hands the key to
        // DeliverOrderListener; a missing or empty key shows PurchaseFailedDialog. A null intent,
        // or a broadcast arriving before mBillingManager exists, is ignored.
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                if (mBillingManager == null) {
                    return;
                }

                final String key = intent.getStringExtra("key");
                if (!TextUtils.isEmpty(key)) {

                    // Captured once so the dialog's OK listener uses the manager present when the
                    // broadcast arrived.
                    final BillingManager billingManager = mBillingManager;

                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(PrimeSubsectionActivity.this, R.style.MockTestAlertDialogStyle);


                    builder.setTitle(R.string.vip_google_order_deliver_tips_title)
                            .setMessage(R.string.vip_google_order_deliver_tips_summary)
                            .setNegativeButton(R.string.cancel, new DialogCancelListener())
                            .setPositiveButton(R.string.ok, new DeliverOrderListener(billingManager, key));

                    // Corner size is 8dp converted with the system density; at density 2.75 that
                    // is (int) 22.0 = 22 px. It applies only when the builder's background is a
                    // MaterialShapeDrawable.
                    Drawable background = builder.getBackground();

                    if (background instanceof MaterialShapeDrawable) {


                        ((MaterialShapeDrawable) background).setCornerSize((int) (8f * Resources.getSystem().getDisplayMetrics().density));
                    }

                    builder.show();

                    // The pending purchase has reported back, so the spinner is no longer needed.
                    hideLoadingDialog();
                } else {
                    PurchaseFailedDialog.create(PrimeSubsectionActivity.this).show();
                }
            }
        };

        // The action is the class name with the constant appended, so senders must build the same
        // concatenated string to reach this receiver.
        registerReceiver(mBroadcastReceiver, new IntentFilter(PrimeSubsectionActivity.class.getName() + "com.welrovan.os14.launcher.SEND_PURCHASE_FAIL_INTENT"));


        // The activity is passed as both arguments, so the BillingListener callbacks arrive at the
        // methods below.
        this.mBillingManager = new BillingManager(this, this);
    }

    /**
     * Stays null when onCreate redirects; the exception that unregistering would then throw is
     * swallowed in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Each cleanup step tolerates the early-redirect case: the connection is ended only if a
     * manager exists, and unregister failures are ignored.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if(mBillingManager!=null) {
            mBillingManager.endConnection();
        }
        try {
            this.unregisterReceiver(this.mBroadcastReceiver);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so page time is tracked per visible
        // session.
        MobclickAgent.onPause(this);
    }

    /**
     * Handles the product-details route. Each id and price is read here, the label change is
     * posted with runOnUiThread, and the price is saved at once so the next onCreate can show it
     * before any query.
     */
    @Override
    public final void onProductDetailsResponse(@NonNull g_2 billingResult, @NonNull ArrayList productDetailsList) {
        if (billingResult.b() == STATUS_NONE) {
            if (NetworkUtils.hasItems(productDetailsList)) {
                for (int i = 0; i < productDetailsList.size(); i++) {
                    final i_2 productDetails = (i_2) productDetailsList.get(i);

                    final String productId = productDetails.b();

                    final String finalLocalcyPrice = productDetails.a().a();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView textView;
                            String suffix;
                            // Ids outside the four known ones return from the runnable without
                            // touching a label, though their price is still saved below.
                            switch (productId) {
                                case "os14_prime_all":
                                    textView = activityPrimeSubSectionBinding.primeSubAll.primeSubAll;
                                    suffix = "  VIP forever";
                                    break;
                                case "os14_prime_remove_ad":
                                    textView = activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd;
                                    suffix = "  Remove AD forever";
                                    break;
                                case "os14_prime_theme_wp":
                                    textView = activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme;
                                    suffix = "  Themes & Live WP";
                                    break;
                                case "os14_prime_settings":
                                    textView = activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature;
                                    suffix = "  Unlock pro settings";
                                    break;
                                default:
                                    return;
                            }
                            // Buttons already showing prime_had_be_pro keep it, so an owned item
                            // never reverts to a price.
                            if (!textView.getText().toString().equals(getString(R.string.prime_had_be_pro))) {
                                textView.setText(finalLocalcyPrice + suffix);
                            }
                        }
                    });
                    PrimePrefs.savePrice(this, productId, finalLocalcyPrice);
                }
            }

        }


    }


    @Override

    public final void onPurchasesUpdated(ArrayList purchases) {

        if (purchases != null) {
            boolean isSubscribe = false;
            for (int i = 0; i < purchases.size(); i++) {
                k_2 purchase = (k_2) purchases.get(i);
                if (purchase.f().contains("os14_prime_all")) {
                    PrimePrefs.setPrimeUser(getApplicationContext());
                } else if (purchase.f().contains("os14_prime_settings")) {
                    // commit writes synchronously, so the flag is stored before the next purchase
                    // is examined.
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_unlock_feature", true).commit();
                } else if (purchase.f().contains("os14_prime_theme_wp")) {
                    final Context applicationContext = getApplicationContext();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);

                    // A theme purchase unlocks both themes and wallpapers in the store and sets
                    // the flag onCreate reads for the label.
                    KKStoreTabHostActivity.setThemesUnlocked(applicationContext);
                    KKStoreTabHostActivity.setWallpapersUnlocked(applicationContext);
                    prefs.edit().putBoolean("is_unlock_theme", true).commit();
                } else if (purchase.f().contains("os14_prime_remove_ad")) {
                    PrimePrefs.setAdRemoved(getApplicationContext());
                } else if (purchase.f().contains("os_launcher_pro_year")) {
                    isSubscribe = true;
                }
            }
            PrimePrefs.setSubscribed(this, isSubscribe);
        } else {
            PrimePrefs.setSubscribed(this, false);
        }

    }

    @Override
    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Same label and cache logic as onProductDetailsResponse, but it compares b() with a literal
     * 0, skips a null or empty list and null entries, and reads the id from skuDetails.b() inside
     * the runnable.
     */
    @Override

    public final void onSkuDetailsResponse(@NonNull g_2 billingResult, @Nullable ArrayList skuDetailsList) {

        if (billingResult.b() == 0) {
            // 查询订阅商品信息成功
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    final p_2 skuDetails = (p_2) skuDetailsList.get(i);
                    if (skuDetails != null) {
                        final String finalLocalcyPrice = skuDetails.a();


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TextView textView;
                                String suffix;
                                switch (skuDetails.b()) {
                                    case "os14_prime_all":
                                        textView = activityPrimeSubSectionBinding.primeSubAll.primeSubAll;
                                        suffix = "  VIP forever";
                                        break;
                                    case "os14_prime_remove_ad":
                                        textView = activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd;
                                        suffix = "  Remove AD forever";
                                        break;
                                    case "os14_prime_theme_wp":
                                        textView = activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme;
                                        suffix = "  Themes & Live WP";
                                        break;
                                    case "os14_prime_settings":
                                        textView = activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature;
                                        suffix = "  Unlock pro settings";
                                        break;
                                    default:
                                        return;
                                }
                                if (!textView.getText().toString().equals(getString(R.string.prime_had_be_pro))) {
                                    textView.setText(finalLocalcyPrice + suffix);
                                }
                            }
                        });
                        // Saved under the same id the runnable switches on, so onCreate finds it
                        // under the matching key.
                        PrimePrefs.savePrice(this, skuDetails.b(), finalLocalcyPrice);
                    }
                }
            }
        }


    }


}
