package com.sellanor.common.utils;

/**
 * An emoji's text from its Unicode code point.
 */
public class EmojiParse {

    public static String fromCodePoint(int codePoint) {
        // Code points above U+FFFF give a surrogate pair, e.g. 0x1F600 gives a string of length 2.
        return new String(Character.toChars(codePoint));
    }

    public static String fromChar(char ch) {
        // Only single-char characters, below U+10000.
        return Character.toString(ch);
    }
}
