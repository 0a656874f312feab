/*
 * Splits a string into tokens for sorting. Each character that pinyin4j can spell becomes its own
 * token, holding that character's uppercase reading without tone marks. Runs of other characters
 * collect in a buffer, which is flushed as one token when a spelled character, whitespace or the
 * end of the input arrives. One shared instance holds the output format that every lookup reuses.
 */
package com.qualerex.dcyy.common.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 汉字转拼音，用于按首字母排序。拼音由 pinyin4j 给出。
 * 每个汉字一个 Token，target 为大写无声调拼音（如 "中" -> "ZHONG"）；
 * 连续的非汉字字符合成一个 Token，target 为原文；空白只作分隔。
 */
public class HanziToPinyin3 {

    public static class Token {
        public String target;

        public Token(String target) {
            this.target = target;
        }
    }

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from each
     * creating one.
     */
    private static HanziToPinyin3 sInstance;

    /**
     * Set up once in the constructor and only read afterwards; WITH_V makes pinyin4j write ü as
     * "v".
     */
    private final HanyuPinyinOutputFormat format;

    private HanziToPinyin3() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized HanziToPinyin3 getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin3();
        }
        return sInstance;
    }

    /**
     * Example: for "ab 中c", 'a' and 'b' are buffered and the space flushes them as "ab". Then 中
     * adds "ZHONG", and 'c' is flushed at the end, giving ["ab", "ZHONG", "c"]. Null input gives
     * an empty list, and whitespace never becomes a token.
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                // The pending run is flushed before the pinyin token is added, so tokens keep the
                // order of the input.
                addToken(tokens, other);
                tokens.add(new Token(pinyin));
            } else if (Character.isWhitespace(c)) {
                addToken(tokens, other);
            } else {
                other.append(c);
            }
        }
        // Flushes the run left at the end of the input, if any.
        addToken(tokens, other);
        return tokens;
    }

    /**
     * An empty buffer adds nothing, so consecutive separators create no empty tokens; the buffer
     * is cleared for the next run.
     */
    private void addToken(ArrayList<Token> tokens, StringBuilder other) {
        if (other.length() > 0) {
            tokens.add(new Token(other.toString()));
            other.setLength(0);
        }
    }

    /**
     * 多音字取第一个读音；非汉字返回 null
     */
    private String toPinyin(char c) {
        try {
            // pinyin4j returns null for characters it has no reading for, and the empty-array
            // check treats an empty result the same way.
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (all == null || all.length == 0) {
                return null;
            }
            return all[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
