/*
 * Returns the raw 16-byte MD5 digest of a string's UTF-8 bytes. The checked
 * NoSuchAlgorithmException is rethrown as an unchecked IllegalStateException.
 */
package com.calrero.bhb.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
