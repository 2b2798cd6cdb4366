/*
 * Holds the keyboard's fixed emoticon data as static tables. The text-emoticon table lists entries
 * of the form "file,[name]". A static block splits each entry into a map from bracketed name to
 * file name, so callers can look up a file by name. The default emoji table pairs each drawable
 * with the string EmojiParse builds from the code point in that drawable's name. Code points above
 * 0xFFFF go through fromCodePoint, while ones that fit in a single Java char go through fromChar
 * with the character literal.
 */
package com.sellanor.common;

import com.sellanor.R;
import com.sellanor.common.data.EmojiBean;
import com.sellanor.common.utils.EmojiParse;

import java.util.HashMap;

/**
 * Has only static members, and the map is filled during class initialization before any code can
 * read it.
 */
public class Constants {

    //emoticon click
    public static int EMOTICON_CLICK_TEXT = 1;
    /**
     * Paired with EMOTICON_CLICK_TEXT as two distinct codes, 1 and 2, for the two kinds of
     * emoticon click.
     */
    public static int EMOTICON_CLICK_BIGIMAGE = 2;

    /** 泡泡表情的 code 和 name */
    public static String[] xhsEmoticonArray = new String[]{
            "xhsemoji_1.png,[忧伤]",
            "xhsemoji_2.png,[凝视]",
            "xhsemoji_3.png,[崩溃]",
            "xhsemoji_4.png,[晕菜]",
            "xhsemoji_5.png,[色]",
            "xhsemoji_6.png,[可爱]",
            "xhsemoji_7.png,[口水]",
            "xhsemoji_8.png,[财迷]",
            "xhsemoji_9.png,[愤怒]",
            "xhsemoji_10.png,[雷锋]",
            "xhsemoji_11.png,[睡觉]",
            "xhsemoji_12.png,[瞪眼]",
            "xhsemoji_13.png,[如花]",
            "xhsemoji_14.png,[得意]",
            "xhsemoji_15.png,[疑问]",
            "xhsemoji_16.png,[大哭]",
            "xhsemoji_17.png,[太阳]",
            "xhsemoji_18.png,[赞]",
            "xhsemoji_19.png,[ok]",
            "xhsemoji_20.png,[握手]",
            "xhsemoji_21.png,[闭嘴]",
            "xhsemoji_22.png,[呲牙]",
            "xhsemoji_23.png,[干杯]",
            "xhsemoji_24.png,[糕点]",
            "xhsemoji_25.png,[鬼脸]",
            "xhsemoji_26.png,[可怜]",
            "xhsemoji_27.png,[恐惧]",
            "xhsemoji_28.png,[冷汗]",
            "xhsemoji_29.png,[礼物]",
            "xhsemoji_30.png,[流泪]",
            "xhsemoji_31.png,[卖萌]",
            "xhsemoji_32.png,[佩服]",
            "xhsemoji_33.png,[钱袋]",
            "xhsemoji_34.png,[傻笑]",
            "xhsemoji_35.png,[叹气]",
            "xhsemoji_36.png,[微笑]",
            "xhsemoji_37.png,[委屈]",
            "xhsemoji_38.png,[耶]",
            "xhsemoji_39.png,[月亮]",
            "xhsemoji_40.png,[诅咒]",
    };

    /** 以 name 为 key, code 为 value 的泡泡表情 map */
    public static final HashMap<String, String> sXhsEmoticonHashMap = new HashMap<>();

    static {
        // Static initializers run in textual order, so xhsEmoticonArray is already assigned here;
        // moving this block above that field would make the loop read null and fail class
        // initialization.
        for (String emoticon : xhsEmoticonArray) {
            // Each entry must hold a comma, or strings[1] throws during class initialization; only
            // the first comma matters for these entries, since neither part contains another.
            String[] strings = emoticon.split(",");
            // Name is the key and file the value, e.g. "xhsemoji_1.png,[忧伤]" stores key "[忧伤]"
            // with value "xhsemoji_1.png"; a repeated name would overwrite the earlier file.
            sXhsEmoticonHashMap.put(strings[1], strings[0]);
        }
    }


    // 默认表情
    public static final EmojiBean[] sEmojiArray = new EmojiBean[]{
            new EmojiBean(R.drawable.emoji_0x1f604, EmojiParse.fromCodePoint(0x1F604)),
            new EmojiBean(R.drawable.emoji_0x1f603, EmojiParse.fromCodePoint(0x1F603)),
            new EmojiBean(R.drawable.emoji_0x1f60a, EmojiParse.fromCodePoint(0x1F60A)),
            new EmojiBean(R.drawable.emoji_0x1f609, EmojiParse.fromCodePoint(0x1F609)),
            new EmojiBean(R.drawable.emoji_0x1f60d, EmojiParse.fromCodePoint(0x1F60D)),
            new EmojiBean(R.drawable.emoji_0x1f618, EmojiParse.fromCodePoint(0x1F618)),
            new EmojiBean(R.drawable.emoji_0x1f61a, EmojiParse.fromCodePoint(0x1F61A)),
            new EmojiBean(R.drawable.emoji_0x1f61c, EmojiParse.fromCodePoint(0x1F61C)),
            new EmojiBean(R.drawable.emoji_0x1f61d, EmojiParse.fromCodePoint(0x1F61D)),
            new EmojiBean(R.drawable.emoji_0x1f633, EmojiParse.fromCodePoint(0x1F633)),
            new EmojiBean(R.drawable.emoji_0x1f601, EmojiParse.fromCodePoint(0x1F601)),
            new EmojiBean(R.drawable.emoji_0x1f614, EmojiParse.fromCodePoint(0x1F614)),
            new EmojiBean(R.drawable.emoji_0x1f60c, EmojiParse.fromCodePoint(0x1F60C)),
            new EmojiBean(R.drawable.emoji_0x1f612, EmojiParse.fromCodePoint(0x1F612)),
            new EmojiBean(R.drawable.emoji_0x1f61e, EmojiParse.fromCodePoint(0x1F61E)),
            new EmojiBean(R.drawable.emoji_0x1f623, EmojiParse.fromCodePoint(0x1F623)),
            new EmojiBean(R.drawable.emoji_0x1f622, EmojiParse.fromCodePoint(0x1F622)),
            new EmojiBean(R.drawable.emoji_0x1f602, EmojiParse.fromCodePoint(0x1F602)),
            new EmojiBean(R.drawable.emoji_0x1f62d, EmojiParse.fromCodePoint(0x1F62D)),
            new EmojiBean(R.drawable.emoji_0x1f62a, EmojiParse.fromCodePoint(0x1F62A)),
            new EmojiBean(R.drawable.emoji_0x1f625, EmojiParse.fromCodePoint(0x1F625)),
            new EmojiBean(R.drawable.emoji_0x1f630, EmojiParse.fromCodePoint(0x1F630)),
            new EmojiBean(R.drawable.emoji_0x1f613, EmojiParse.fromCodePoint(0x1F613)),
            new EmojiBean(R.drawable.emoji_0x1f628, EmojiParse.fromCodePoint(0x1F628)),
            new EmojiBean(R.drawable.emoji_0x1f631, EmojiParse.fromCodePoint(0x1F631)),
            new EmojiBean(R.drawable.emoji_0x1f620, EmojiParse.fromCodePoint(0x1F620)),
            new EmojiBean(R.drawable.emoji_0x1f621, EmojiParse.fromCodePoint(0x1F621)),
            new EmojiBean(R.drawable.emoji_0x1f616, EmojiParse.fromCodePoint(0x1F616)),
            new EmojiBean(R.drawable.emoji_0x1f637, EmojiParse.fromCodePoint(0x1F637)),
            new EmojiBean(R.drawable.emoji_0x1f632, EmojiParse.fromCodePoint(0x1F632)),
            new EmojiBean(R.drawable.emoji_0x1f47f, EmojiParse.fromCodePoint(0x1F47F)),
            new EmojiBean(R.drawable.emoji_0x1f60f, EmojiParse.fromCodePoint(0x1F60F)),
            new EmojiBean(R.drawable.emoji_0x1f466, EmojiParse.fromCodePoint(0x1F466)),
            new EmojiBean(R.drawable.emoji_0x1f467, EmojiParse.fromCodePoint(0x1F467)),
            new EmojiBean(R.drawable.emoji_0x1f468, EmojiParse.fromCodePoint(0x1F468)),
            new EmojiBean(R.drawable.emoji_0x1f469, EmojiParse.fromCodePoint(0x1F469)),
            new EmojiBean(R.drawable.emoji_0x1f31f, EmojiParse.fromCodePoint(0x1F31F)),
            new EmojiBean(R.drawable.emoji_0x1f444, EmojiParse.fromCodePoint(0x1F444)),
            new EmojiBean(R.drawable.emoji_0x1f44d, EmojiParse.fromCodePoint(0x1F44D)),
            new EmojiBean(R.drawable.emoji_0x1f44e, EmojiParse.fromCodePoint(0x1F44E)),
            new EmojiBean(R.drawable.emoji_0x1f44c, EmojiParse.fromCodePoint(0x1F44C)),
            new EmojiBean(R.drawable.emoji_0x1f44a, EmojiParse.fromCodePoint(0x1F44A)),
            new EmojiBean(R.drawable.emoji_0x270a, EmojiParse.fromChar(/*0x270a*/'✊')),
            new EmojiBean(R.drawable.emoji_0x270c, EmojiParse.fromChar(/*0x270c*/'✌')),
            new EmojiBean(R.drawable.emoji_0x1f446, EmojiParse.fromCodePoint(0x1F446)),
            new EmojiBean(R.drawable.emoji_0x1f447, EmojiParse.fromCodePoint(0x1F447)),
            new EmojiBean(R.drawable.emoji_0x1f449, EmojiParse.fromCodePoint(0x1F449)),
            new EmojiBean(R.drawable.emoji_0x1f448, EmojiParse.fromCodePoint(0x1F448)),
            new EmojiBean(R.drawable.emoji_0x1f64f, EmojiParse.fromCodePoint(0x1F64F)),
            new EmojiBean(R.drawable.emoji_0x1f44f, EmojiParse.fromCodePoint(0x1F44F)),
            new EmojiBean(R.drawable.emoji_0x1f4aa, EmojiParse.fromCodePoint(0x1F4AA)),
            new EmojiBean(R.drawable.emoji_0x1f457, EmojiParse.fromCodePoint(0x1F457)),
            new EmojiBean(R.drawable.emoji_0x1f380, EmojiParse.fromCodePoint(0x1F380)),
            new EmojiBean(R.drawable.emoji_0x2764, EmojiParse.fromChar(/*0x2764*/'❤')),
            new EmojiBean(R.drawable.emoji_0x1f494, EmojiParse.fromCodePoint(0x1F494)),
            new EmojiBean(R.drawable.emoji_0x1f48e, EmojiParse.fromCodePoint(0x1F48E)),
            new EmojiBean(R.drawable.emoji_0x1f436, EmojiParse.fromCodePoint(0x1F436)),
            new EmojiBean(R.drawable.emoji_0x1f431, EmojiParse.fromCodePoint(0x1F431)),
            new EmojiBean(R.drawable.emoji_0x1f339, EmojiParse.fromCodePoint(0x1F339)),
            new EmojiBean(R.drawable.emoji_0x1f33b, EmojiParse.fromCodePoint(0x1F33B)),
            new EmojiBean(R.drawable.emoji_0x1f341, EmojiParse.fromCodePoint(0x1F341)),
            new EmojiBean(R.drawable.emoji_0x1f343, EmojiParse.fromCodePoint(0x1F343)),
            new EmojiBean(R.drawable.emoji_0x1f319, EmojiParse.fromCodePoint(0x1F319)),
            new EmojiBean(R.drawable.emoji_0x2600, EmojiParse.fromChar(/*0x2600*/'☀')),
            new EmojiBean(R.drawable.emoji_0x2601, EmojiParse.fromChar(/*0x2601*/'☁')),
            new EmojiBean(R.drawable.emoji_0x26a1, EmojiParse.fromChar(/*0x26a1*/'⚡')),
            new EmojiBean(R.drawable.emoji_0x2614, EmojiParse.fromChar(/*0x2614*/'☔')),
            new EmojiBean(R.drawable.emoji_0x1f47b, EmojiParse.fromCodePoint(0x1F47B)),
            new EmojiBean(R.drawable.emoji_0x1f385, EmojiParse.fromCodePoint(0x1F385)),
            new EmojiBean(R.drawable.emoji_0x1f381, EmojiParse.fromCodePoint(0x1F381)),
            new EmojiBean(R.drawable.emoji_0x1f4f1, EmojiParse.fromCodePoint(0x1F4F1)),
            new EmojiBean(R.drawable.emoji_0x1f50d, EmojiParse.fromCodePoint(0x1F50D)),
            new EmojiBean(R.drawable.emoji_0x1f4a3, EmojiParse.fromCodePoint(0x1F4A3)),
            new EmojiBean(R.drawable.emoji_0x26bd, EmojiParse.fromChar(/*0x26bd*/'⚽')),
            new EmojiBean(R.drawable.emoji_0x2615, EmojiParse.fromChar(/*0x2615*/'☕')),
            new EmojiBean(R.drawable.emoji_0x1f37a, EmojiParse.fromCodePoint(0x1F37A)),
            new EmojiBean(R.drawable.emoji_0x1f382, EmojiParse.fromCodePoint(0x1F382)),
            new EmojiBean(R.drawable.emoji_0x1f3e0, EmojiParse.fromCodePoint(0x1F3E0)),
            new EmojiBean(R.drawable.emoji_0x1f697, EmojiParse.fromCodePoint(0x1F697)),
            new EmojiBean(R.drawable.emoji_0x1f559, EmojiParse.fromCodePoint(0x1F559))
    };


}
