/*
 * Hashes text with MD5 over its UTF-8 bytes and writes the 16-byte digest as 32 uppercase hex
 * digits; callers that need lower case convert the result themselves.
 */
package com.dallazo.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * MD5 of the UTF-8 bytes of str, as 32 hex digits.
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking turns each byte into 0 to 255, so every byte gives exactly two digits;
                // for example, -1 gives FF.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
