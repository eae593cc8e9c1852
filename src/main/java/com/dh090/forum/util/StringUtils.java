/*
 * Treats null and zero-length alike as empty; a string of spaces is not empty.
 */
package com.dh090.forum.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
