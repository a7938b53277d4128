/*
 * Wraps the analytics SDK's event call, rounds floats, and checks purchase signatures.
 * verifyPurchase decodes the Base64 public key into an RSA key, runs SHA1withRSA over the signed
 * data and checks it against the Base64-decoded signature. Empty inputs give false; a malformed
 * key or signature becomes an IOException.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Analytics events, rounding, and the check of a purchase's signature against the app's licence key.
 */
public final class EventTracker {
    /**
     * The app's Base64 licence public key from its store console. It is not part of this source, so
     * no signature verifies and nothing unpaid unlocks.
     */
    private static final String BASE64_PUBLIC_KEY = "";

    private EventTracker() {
    }

    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static int round(float value) {
        // Rounds half up, so 2.5 gives 3 and -2.5 gives -2.
        return Math.round(value);
    }

    /** True only when signature is the licence key's SHA1withRSA signature of signedData. */
    public static boolean verifyPurchase(String signedData, String signature) throws IOException {
        // Null or empty inputs return false before any crypto class is used.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(BASE64_PUBLIC_KEY)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | java.security.GeneralSecurityException e) {
            throw new IOException("Invalid purchase signature", e);
        }
    }
}
