/*
 * Hashes text with MD5 and formats the 16-byte digest through StringUtils.byteArrayToHexString.
 */
package com.obtavio.basic.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5Utils {

    /**
     * The MD5 of the UTF-8 text, as 32 lower-case hex digits.
     */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            return StringUtils.byteArrayToHexString(digest).toLowerCase();
        } catch (Exception e) {
            // Any failure, including a null text, comes out as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
