/*
 * Turns text into an ordered list of tokens for pinyin sorting, using pinyin4j. get walks the text
 * one char at a time and asks pinyin for a reading. Chars without a reading collect in a buffer,
 * which is flushed as one LATIN token whenever a reading appears and again at the end.
 */
package com.milaria.obd.zhilianbao.ui.register;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;

/**
 * Splits a text into tokens for sorting by pinyin: each Chinese character becomes a PINYIN token
 * whose target is its (first) reading in upper case without tone; runs of other characters become
 * one LATIN token with the text itself as target.
 */
public class HanziToPinyin {
    /**
     * Built once, eagerly; its format is never changed after construction, so one instance serves
     * every caller.
     */
    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;

        public int type;
        public String source;
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private HanziToPinyin() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so readings contain only plain letters.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        // Null input yields an empty list rather than null.
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String pinyin = pinyin(c);
            if (pinyin == null) {
                latin.append(c);
                continue;
            }
            // Flushing before adding the PINYIN token keeps the original order: "ab张c" gives LATIN
            // "ab", PINYIN "ZHANG", LATIN "c".
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin));
        }
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }

    private String pinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // pinyin4j returns null for non-Chinese chars; a char with several readings uses only
            // the first.
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (Exception e) {
            return null;
        }
    }
}
