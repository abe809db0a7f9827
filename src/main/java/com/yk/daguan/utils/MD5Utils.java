package com.yk.daguan.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hex digests of text.
 */
public class MD5Utils {

    /**
     * The MD5 of the text as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            // UTF-8 makes the digest independent of the device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // "& 0xff" drops the byte's sign and %02x keeps the leading zero: 0x0a gives "0a",
                // -1 gives "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The MD5 of the text followed by the salt.
     */
    public static String md5(String text, String salt) {
        // The salt is appended directly: md5("a", "b") equals md5("ab").
        return md5(text + salt);
    }
}
