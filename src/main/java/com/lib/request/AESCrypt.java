/*
 * Decrypts Base64 text with AES in CBC mode with PKCS7 padding, using a 256-bit key made by
 * hashing a passphrase with SHA-256. Both constructors build the same cipher, key and all-zero IV
 * and differ only in where the passphrase comes from. One Cipher instance is kept and
 * re-initialised on every decrypt call, so calls on the same object share that state and should
 * not overlap.
 */
package com.lib.request;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {
    private  IvParameterSpec ivSpec;

    private  final SecretKeySpec keySpec;

    private  final Cipher cipher;

    /**
     * Uses a built-in passphrase string; otherwise identical to the constructor that takes a key.
     */
    public AESCrypt() throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update("YOUR_AES_KEY".getBytes("UTF-8"));
        // SHA-256 always yields 32 bytes, so the copy takes the whole digest and the key is
        // AES-256.
        byte[] keyBytes = new byte[32];
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);
        this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        this.keySpec = new SecretKeySpec(keyBytes, "AES");
        this.ivSpec = new IvParameterSpec(
                new byte[]{
                        // 16 bytes vector initialized to 0's.
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                });
    }
    /**
     * The key is hashed rather than used directly, so a passphrase of any length gives a 32-byte
     * key; a null key throws NullPointerException at getBytes.
     */
    public AESCrypt(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(key.getBytes("UTF-8"));
        byte[] keyBytes = new byte[32];
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);
        this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        this.keySpec = new SecretKeySpec(keyBytes, "AES");
        this.ivSpec = new IvParameterSpec(
                new byte[]{
                        // 16 bytes vector initialized to 0's.
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                });
    }

    public final byte[] decrypt(String cipherText) throws InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // Re-initialising before each call resets the cipher to the start of a new message with
        // the same key and IV.
        this.cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // Decoded data whose length is not a multiple of 16 makes doFinal throw
        // IllegalBlockSizeException, and a wrong key or damaged data usually surfaces as
        // BadPaddingException.
        byte[] encrypted = Base64.decode(cipherText, Base64.DEFAULT);
        // Returns the raw plaintext bytes with the padding removed; turning them into text is left
        // to the caller.
        return cipher.doFinal(encrypted);
    }

}
