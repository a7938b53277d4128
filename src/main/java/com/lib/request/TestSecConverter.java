/*
 * Decrypts a UTF-8 body with AESCrypt; any failure, including a body that is not ciphertext,
 * yields null.
 */
package com.lib.request;

/**
 * Decrypts a text body in the server's format (Base64 of AES, see {@link AESCrypt}). Returns null
 * when the body is not such ciphertext, so the caller keeps it as plain text.
 */
public final class TestSecConverter {

    public static byte[] convert(byte[] body) {
        try {
            return new AESCrypt().decrypt(new String(body, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
