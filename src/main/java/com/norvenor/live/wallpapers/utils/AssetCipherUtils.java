/*
 * Reads an asset as text, and turns a stored string into plaintext by decoding it with
 * AssetByteDecoder and then AES-CBC decrypting it.
 */
package com.norvenor.live.wallpapers.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AssetCipherUtils {

    public static String readAssetText(Context context, String fileName) {
        // Stays empty if opening or reading fails, because every exception is printed here and not
        // rethrown.
        String result = "";
        try (InputStream in = context.getAssets().open(fileName)) {
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            result = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String decryptAes(String str) throws Exception {
        Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        Key key = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
        // CBC needs a 16-byte IV and AES a 16, 24 or 32-byte key, and init throws for any other
        // length.
        aesCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("YOUR_AES_IV_16B_".getBytes()));
        byte[] ciphertext;
        try {
            // Every Java platform must support US-ASCII, so the AssertionError branch is not
            // reached in practice.
            ciphertext = str.getBytes(("US-ASCII"));
            ciphertext = AssetByteDecoder.decode(ciphertext);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }

        byte[] cipherText = aesCipher.doFinal(ciphertext);
        try {
            return new String(cipherText, 0, cipherText.length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(cipherText, 0, cipherText.length);
        }
    }

}
