// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.toolkit;

import net.sourceforge.pinyin4j.PinyinHelper;

/** Pinyin helpers over pinyin4j. */
public class Hanyu {

    /** First letter (lower case) of the pinyin of the text's first character; other characters come back as they are. */
    public static String getFirstChar(String text) {
        if (text == null || text.trim().length() == 0) {
            return "";
        }
        char c = text.trim().charAt(0);
        try {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
            if (py != null && py.length > 0 && py[0].length() > 0) {
                return py[0].substring(0, 1);
            }
        } catch (Throwable ignored) {
        }
        return String.valueOf(c);
    }
}
