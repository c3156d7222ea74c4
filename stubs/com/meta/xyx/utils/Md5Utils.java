package com.meta.xyx.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the host's MD5 helper: lower-case hex of the text's bytes in the charset (UTF-8
 * when none is given).
 */
public class Md5Utils {
    public static String MD5Encode(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset)));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
