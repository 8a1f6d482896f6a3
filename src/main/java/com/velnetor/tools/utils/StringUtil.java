/*
 * Static string helpers. Blank checks treat whitespace-only strings as empty. Numeric parsing
 * falls back to 0. Masking helpers hide all but a few characters and return too-short input
 * unchanged. Validators check phone, ID-card and bank-card formats, the last two with checksums.
 */
package com.velnetor.tools.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、金额格式、身份证/手机号/银行卡校验、脱敏显示
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, so "  " is empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 非空且不是字符串 "null"
     */
    public static boolean isNotEmptyAndNull(String str) {
        return isNotEmpty(str) && !"null".equalsIgnoreCase(str.trim());
    }

    public static boolean isSameStr(String str1, String str2) {
        // False whenever str1 is null, even if str2 is null too.
        return str1 != null && str1.equals(str2);
    }

    /**
     * 转为 double，格式错误或为空时为 0
     */
    public static double string2double(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            // Trimmed first, so " 12.5 " parses to 12.5; text such as "abc" falls to the catch and
            // gives 0.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 金额保留两位小数，如 "100." -> "100.00"
     */
    public static String formatMoney(String money) {
        // The BigDecimal is built from the exact binary value of the double, so half-up rounding
        // acts on that value, not on the decimal text; unparseable input gives "0.00".
        return new BigDecimal(string2double(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static double formatMoneyDouble(String money) {
        return new BigDecimal(string2double(money)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 卡号后四位
     */
    public static String getAfterFour(String cardNo) {
        // Null, blank and strings of four or fewer characters come back unchanged.
        if (isEmpty(cardNo) || cardNo.length() <= 4) {
            return cardNo;
        }
        return cardNo.substring(cardNo.length() - 4);
    }

    /**
     * 姓名只显示最后一个字，如 张三丰 -> **丰
     */
    public static String nameReplace(String name) {
        if (isEmpty(name)) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        // One star for every character but the last, e.g. a two-character name becomes one star
        // and its last character.
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 身份证号只显示首尾各一位
     */
    public static String idCardReplace(String idCard) {
        // Strings shorter than two characters come back unchanged; an 18-character number becomes
        // its first character, 16 stars and its last character.
        if (isEmpty(idCard) || idCard.length() < 2) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder().append(idCard.charAt(0));
        for (int i = 1; i < idCard.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(idCard.charAt(idCard.length() - 1)).toString();
    }

    /**
     * 手机号中间四位隐藏，如 138****8000
     */
    public static String phoneNumReplace(String phone) {
        // Only exactly 11-character strings are masked: characters 0 to 2 and 7 to 10 are kept.
        if (isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isMobile(String mobile) {
        // Trimmed value must be 11 digits starting with 1.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile.trim());
    }

    /**
     * 15 位或 18 位身份证号（18 位校验最后一位校验码）
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        idCard = idCard.trim().toUpperCase();
        // Fifteen-digit numbers pass on format alone, with no checksum.
        if (Pattern.matches("^\\d{15}$", idCard)) {
            return true;
        }
        if (!Pattern.matches("^\\d{17}[0-9X]$", idCard)) {
            return false;
        }
        // One weight per leading digit; checkCode maps the weighted sum mod 11 to the expected
        // last character.
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checkCode = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weight[i];
        }
        // Example: seventeen zeros give sum 0, checkCode[0] is '1', so "000000000000000001"
        // passes; upper-casing above lets a trailing 'x' match 'X'.
        return checkCode[sum % 11] == idCard.charAt(17);
    }

    /**
     * 银行卡号：16 到 19 位数字，最后一位符合 Luhn 校验
     */
    public static boolean checkBankCard(String cardNo) {
        // Luhn check from the rightmost digit, doubling every second one. E.g. "4111111111111111":
        // eight undoubled 1s give 8, seven doubled 1s give 14, and the doubled 4 gives 8. The
        // total is 30, and 30 mod 10 is 0, so it passes.
        if (cardNo == null || !Pattern.matches("^\\d{16,19}$", cardNo.trim())) {
            return false;
        }
        cardNo = cardNo.trim();
        int sum = 0;
        boolean dbl = false;
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int n = cardNo.charAt(i) - '0';
            if (dbl) {
                n *= 2;
                if (n > 9) {
                    // Subtracting 9 equals adding the two digits of the doubled value, e.g. 7
                    // doubled is 14, counted as 5.
                    n -= 9;
                }
            }
            sum += n;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }
}
