/*
 * Checks the paid-upgrade screen through Robolectric. The four product ids registered with c_2,
 * the installed store package and the saved PrimePrefs prices decide what the screen shows. The
 * tests check the text on its four buttons, the loading, tip and failure dialogs that follow a
 * tap, and which AppUtil unlock flags a purchase sets. Each test builds its own setup on the
 * shared application context. It opens the screen with open(), which also drains the main looper,
 * and then reads the views through the activity's data-binding object.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.k_2;
import com.welrovan.os14.launcher.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import prime.PrimePrefs;

@RunWith(RobolectricTestRunner.class)
public class PrimeSubsectionActivityTest {
    /**
     * The Robolectric application, shared by the screen under test and the AppUtil and PrimePrefs
     * checks. Preferences written through it in one test are read back through the same object.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void forgetBilling() {
        c_2.reset();
    }

    /**
     * Gives each button a price: all, settings, theme/wallpaper and ad removal, all of type
     * "inapp". The prices differ so that a test can tell which button got which price.
     */
    private static void registerFourProducts() {
        c_2.registerProduct("os14_prime_all", "inapp", "$9.99");
        c_2.registerProduct("os14_prime_settings", "inapp", "$2.99");
        c_2.registerProduct("os14_prime_theme_wp", "inapp", "$3.99");
        c_2.registerProduct("os14_prime_remove_ad", "inapp", "$1.99");
    }

    /** A device with the store app, which the screen asks for before a purchase. */
    private void installStore() {
        // A bare ResolveInfo is enough: the package manager shadow only returns this entry for a
        // matching query.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.Store";
        // Only an intent equal to this one (MAIN, LAUNCHER, the store package) resolves to the
        // entry; any other query still finds nothing.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.vending"), store);
    }

    private static PrimeSubsectionActivity open() {
        // setup() runs create, start, resume and visible. The idle afterwards runs whatever the
        // screen posted to the main looper, so prices that arrive asynchronously are already on
        // the buttons.
        PrimeSubsectionActivity activity = Robolectric.buildActivity(PrimeSubsectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String label(TextView button) {
        return button.getText().toString();
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the message view of a platform alert dialog; this fails with a
        // NullPointerException on a dialog without one.
        return label(dialog.findViewById(android.R.id.message));
    }

    /**
     * All four AppUtil flags must be false. A test uses this to show that a failed or unverified
     * purchase granted nothing.
     */
    private void assertNothingUnlocked() {
        assertFalse(AppUtil.isPrimeUser(context));
        assertFalse(AppUtil.isFeatureUnlock(context));
        assertFalse(AppUtil.isThemePrime(context));
        assertFalse(AppUtil.isPrimeAdRemove(context));
    }

    @Test
    public void opensWithTheRegisteredPricesOnTheButtonsAndCachesThem() {
        registerFourProducts();
        PrimeSubsectionActivity activity = open();

        // Each label is the price, two spaces, then the product's caption. For example "$9.99"
        // becomes "$9.99  VIP forever".
        assertEquals("$9.99  VIP forever", label(activity.activityPrimeSubSectionBinding.primeSubAll.primeSubAll));
        assertEquals("$2.99  Unlock pro settings", label(activity.activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature));
        assertEquals("$3.99  Themes & Live WP", label(activity.activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme));
        assertEquals("$1.99  Remove AD forever", label(activity.activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd));
        // The price that came from c_2 is also saved in PrimePrefs, which is what the offline test
        // below relies on.
        assertEquals("$3.99", PrimePrefs.getPrice(context, "os14_prime_theme_wp"));
    }

    @Test
    public void offlineTheCachedPricesShow() {
        // Nothing is registered with c_2 here. The only prices available are these two saved ones,
        // so the labels can only have come from PrimePrefs.
        PrimePrefs.savePrice(context, "os14_prime_all", "$9.99");
        PrimePrefs.savePrice(context, "os14_prime_theme_wp", "$3.99");
        PrimeSubsectionActivity activity = open();

        assertEquals("$9.99  VIP forever", label(activity.activityPrimeSubSectionBinding.primeSubAll.primeSubAll));
        assertEquals("$3.99  Themes & Live WP", label(activity.activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme));
    }

    @Test
    public void aTapStartsTheFlowWhichEndsUnpaidAndTheLoadingDialogGoesAfterTheTimeout() {
        registerFourProducts();
        installStore();
        PrimeSubsectionActivity activity = open();

        // The first dialog shown on a tap is taken as the loading dialog. Idling afterwards lets
        // the purchase flow run.
        activity.activityPrimeSubSectionBinding.primeSubAll.primeSubAll.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loading.isShowing());
        // No other dialog, such as the fail tip, was opened over the loading one.
        assertSame(loading, ShadowDialog.getLatestDialog());
        // Ten seconds of looper time is what dismisses the loading dialog here, because the flow
        // never reports a payment.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());
        assertEquals("$9.99  VIP forever", label(activity.activityPrimeSubSectionBinding.primeSubAll.primeSubAll));
        // An unpaid flow leaves the price on the button and sets no unlock flag.
        assertNothingUnlocked();
    }

    @Test
    public void aTapWhileStillConnectingStartsTheFlowWithNoFailDialog() {
        registerFourProducts();
        installStore();
        // create() alone stops before start and resume, so the tap comes while the screen is still
        // connecting. It still shows only the loading dialog.
        ActivityController<PrimeSubsectionActivity> controller = Robolectric.buildActivity(PrimeSubsectionActivity.class).create();

        controller.get().activityPrimeSubSectionBinding.primeSubAll.primeSubAll.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loading.isShowing());
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theFailBroadcastShowsTheFailDialog() {
        // No product is registered, so the remove-ad tap finds nothing to buy.
        installStore();
        PrimeSubsectionActivity activity = open();

        // The store knows no such product, so the flow cannot start and the fail broadcast names it.
        activity.activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        // The tip is a second dialog, and showing it closed the loading one.
        assertNotSame(loading, tip);
        assertFalse(loading.isShowing());
        assertEquals(activity.getString(R.string.vip_google_order_deliver_tips_summary), message(tip));

        // One that names no product shows that the purchase failed.
        activity.sendBroadcast(new Intent(PrimeSubsectionActivity.class.getName()
                + "com.welrovan.os14.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The action is the activity's class name with the constant suffix appended directly, with
        // no separator. setPackage keeps the broadcast inside the app. With no product named in
        // it, the dialog shows the general failure text.
        assertEquals(activity.getString(R.string.purchase_failed_summary), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void onlyWhatIsBoughtSaysAlreadyProAndItsPriceDoesNotReplaceThat() {
        // "is_remove_ad" in the default preferences is the flag that marks ad removal as bought
        // before the screen opens.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_remove_ad", true).commit();
        registerFourProducts();
        installStore();
        PrimeSubsectionActivity activity = open();

        String alreadyPro = activity.getString(R.string.prime_had_be_pro);
        // The registered $1.99 arrives after the flag was read, yet the remove-ad button keeps the
        // already-pro text; the unbought "all" product still shows its price.
        assertEquals(alreadyPro, label(activity.activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd));
        assertEquals("$9.99  VIP forever", label(activity.activityPrimeSubSectionBinding.primeSubAll.primeSubAll));
        activity.activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.performClick();
        assertEquals(alreadyPro, ShadowToast.getTextOfLatestToast());
        // A tap on a bought product only shows a toast. No dialog of any kind was opened.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyUnlocksNothing() throws Exception {
        // The purchase is marked acknowledged and in purchase state 1, but its signature does not
        // verify, so opening the screen unlocks nothing.
        c_2.addPurchase("inapp", new k_2("{\"productIds\":[\"os14_prime_all\"],\"purchaseToken\":\"t1\","
                + "\"purchaseState\":1,\"acknowledged\":true}", "c2lnbmF0dXJl"));
        PrimeSubsectionActivity activity = open();

        assertNothingUnlocked();
        assertFalse(label(activity.activityPrimeSubSectionBinding.primeSubAll.primeSubAll)
                .equals(activity.getString(R.string.prime_had_be_pro)));
    }

    @Test
    public void aVerifiedPurchaseUnlocksOnlyWhatWasBought() throws Exception {
        PrimeSubsectionActivity activity = open();
        ArrayList<k_2> verified = new ArrayList<>();
        // The list is handed straight to onPurchasesUpdated. Each product id sets only its own
        // flag: remove_ad sets isPrimeAdRemove, theme_wp sets isThemePrime, and the settings and
        // all flags stay false.
        verified.add(new k_2("{\"productIds\":[\"os14_prime_remove_ad\"],\"purchaseToken\":\"t2\"}", "s"));
        verified.add(new k_2("{\"productIds\":[\"os14_prime_theme_wp\"],\"purchaseToken\":\"t3\"}", "s"));

        activity.onPurchasesUpdated(verified);

        assertTrue(AppUtil.isPrimeAdRemove(context));
        assertTrue(AppUtil.isThemePrime(context));
        assertFalse(AppUtil.isFeatureUnlock(context));
        assertFalse(AppUtil.isPrimeUser(context));
    }
}
