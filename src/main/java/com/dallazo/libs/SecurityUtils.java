package com.dallazo.libs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Key-based encoding of the SDK's data (the asset zmyx_data.bin and the order check's data field):
 * the UTF-8 bytes of the text, each XORed with the key's bytes in turn, written as hex digits.
 */
public class SecurityUtils {

    public static String securityEncodeStr(String str, String key) throws IOException {
        byte[] data = xor(str.getBytes(StandardCharsets.UTF_8), key);
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String securityDecodeStr(String str, String key) throws IOException {
        String hex = str.trim();
        if (hex.length() % 2 != 0) {
            throw new IOException("odd length of encoded data");
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IOException("not a hex digit at " + 2 * i);
            }
            data[i] = (byte) ((hi << 4) | lo);
        }
        return new String(xor(data, key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) throws IOException {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        if (k.length == 0) {
            throw new IOException("empty key");
        }
        for (int i = 0; i < data.length; i++) {
            data[i] ^= k[i % k.length];
        }
        return data;
    }
}
