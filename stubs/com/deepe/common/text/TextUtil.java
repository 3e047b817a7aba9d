package com.deepe.common.text;

/** Stand-in for the app engine's common library, which can't be had here. */
public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
