// Stand-in for the chat SDK's HanziToPinyin: turns Hanzi into pinyin tokens through pinyin4j.
package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/** Each Hanzi becomes a token of its pinyin (upper case, no tone), each run of other characters one token as it is. */
public class HanziToPinyin {
    private static final HanziToPinyin instance = new HanziToPinyin();

    public static class Token {
        public String target;

        Token(String target) {
            this.target = target;
        }
    }

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private HanziToPinyin() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static HanziToPinyin getInstance() {
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        StringBuilder other = new StringBuilder();
        for (char c : input.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid one
            }
            if (pinyins == null || pinyins.length == 0) {
                other.append(c);
                continue;
            }
            if (other.length() > 0) {
                tokens.add(new Token(other.toString()));
                other.setLength(0);
            }
            tokens.add(new Token(pinyins[0]));
        }
        if (other.length() > 0) {
            tokens.add(new Token(other.toString()));
        }
        return tokens;
    }
}
