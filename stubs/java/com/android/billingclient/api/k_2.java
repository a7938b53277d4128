/*
 * Billing stand-in (not the billing library): see c_2. Keeps the shrunk names the app calls.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase from its signed JSON, e.g. {"productIds":["os14_prime_all"],"purchaseToken":"t",
 * "purchaseState":1,"acknowledged":false}, and the signature that came with it.
 */
public final class k_2 {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public k_2(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String a() {
        return originalJson;
    }

    public List<String> b() {
        List<String> ids = new ArrayList<>();
        // JSON with only a single productId key gives an empty list, where the library falls back
        // to that key.
        JSONArray array = json.optJSONArray("productIds");
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        return ids;
    }

    /** 1 purchased, 2 pending. */
    public int c() {
        // Returns the raw value, where the library maps a stored 4 to pending (2) and anything
        // else to purchased (1).
        return json.optInt("purchaseState", 1);
    }

    public String d() {
        // Reads only purchaseToken, where the library prefers a token key when present.
        return json.optString("purchaseToken");
    }

    public String e() {
        return signature;
    }

    public List<String> f() {
        return b();
    }

    public boolean g() {
        return json.optBoolean("acknowledged");
    }
}
