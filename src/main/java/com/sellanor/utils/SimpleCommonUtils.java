/*
 * Turns chat text into a Spannable, sets it on the given TextView and returns it. Bracketed names
 * found by the regex are looked up in the emoticon map, and each emoji's text is searched for.
 * Both kinds get image spans drawn at 1.2 times the view's text size.
 */
package com.sellanor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.sellanor.common.Constants;
import com.sellanor.common.data.EmojiBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a chat text with its emoticons as pictures: "[名]" names and emoji characters become
 * image spans.
 */
public class SimpleCommonUtils {

    /**
     * Matches one bracket pair with no brackets inside, e.g. "[a]" in "x[a]y", and only the inner
     * "[a]" in "[[a]".
     */
    private static final Pattern EMOTICON_NAME = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static Spannable spannableEmoticonFilter(TextView textView, String content) {
        Context context = textView.getContext();
        SpannableStringBuilder text = new SpannableStringBuilder(content == null ? "" : content);
        // For example, a 40px text size gives 48px square pictures.
        int size = (int) (textView.getTextSize() * 1.2f);
        Matcher m = EMOTICON_NAME.matcher(text);
        while (m.find()) {
            String file = Constants.sXhsEmoticonHashMap.get(m.group());
            if (file != null) {
                int id = context.getResources().getIdentifier(file.replace(".png", ""), "drawable", context.getPackageName());
                span(context, text, id, m.start(), m.end(), size);
            }
        }
        for (EmojiBean bean : Constants.sEmojiArray) {
            int from = 0;
            // Searched on a plain string copy; spans do not change the characters, so the indexes
            // still fit the builder.
            String s = text.toString();
            int at;
            while ((at = s.indexOf(bean.emoji, from)) >= 0) {
                span(context, text, bean.icon, at, at + bean.emoji.length(), size);
                from = at + bean.emoji.length();
            }
        }
        textView.setText(text);
        return text;
    }

    private static void span(Context context, SpannableStringBuilder text, int drawableId, int start, int end, int size) {
        // A zero id, from an unknown name or an unset icon, adds no span.
        if (drawableId == 0) {
            return;
        }
        Drawable drawable = context.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, size, size);
        text.setSpan(new ImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
