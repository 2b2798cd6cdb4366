package com.sellanor.common.data;

/**
 * One emoji: its picture and its text.
 */
public class EmojiBean {

    public final int icon;
    /**
     * The text matched in chat content and inserted by the keyboard.
     */
    public final String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}
