/*
 * Escapes text for use inside a JSON string literal; the result carries no surrounding quotes.
 */
package com.calrero.swift.util;

public class JSONUtils {

    /**
     * Escapes what a JSON string literal needs escaped: quote, backslash and control characters.
     */
    public static String procSpecialChar(String str) {
        // Null passes through as null.
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
