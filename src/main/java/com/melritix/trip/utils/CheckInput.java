/*
 * Static checks for identity-card numbers, email, mobile and phone numbers, usernames and
 * passwords. All except isUsernameOK return a boolean silently. isUsernameOK also shows a Toast
 * through the static context, so a CheckInput must be constructed before its failure branches run.
 */
package com.melritix.trip.utils;

import android.content.Context;
import android.widget.Toast;

public class CheckInput {

    /**
     * Static, so the context from the most recently constructed instance is the one every Toast
     * uses.
     */
    private static Context mContext = null;

    public CheckInput(Context c) {
        mContext = c;
    }

    /**
     * Accepts 15 digits, or 18 where the last may be x/X; for example, "11010519491231002X" passes
     * (15 + 2 digits + X).
     */
    public static boolean isIdnumberOK(String id_number) {
        return id_number.matches("^\\d{15}(\\d{2}[0-9xX])?$"); // 15或18位,最后一位有可能是字母x
    }

    public static boolean isEmailOK(String email) {
        return email.matches("^\\w+([\\.-]?\\w+)*@"
                + "\\w+([\\.-]?\\w+)*(\\.\\w{2,})+$"); // 验证邮件
    }

    /**
     * Exactly 11 digits: a 1, then 3/4/5/7/8, then 9 more. "13812345678" passes and "16012345678"
     * fails.
     */
    public static boolean isPhoneNumberOK(String phone_number) {
        String pattern = "^1[34578]\\d{9}$";
        return phone_number.matches(pattern);
    }

    public static boolean isTelNumberOK(String tel_number) {
        // Digits only, with any length of at least one. An empty string fails.
        return tel_number.matches("^\\d+$");
    }

    /**
     * Length is checked before the pattern so that too-short and too-long inputs get their own
     * message. The pattern allows a letter plus 3–15 more characters, 4–16 in total. So a
     * 20-character name passes both length checks yet fails the pattern and gets the generic
     * error.
     */
    public static boolean isUsernameOK(String user_name) {
        if (user_name.length() < 4) {
            Toast.makeText(mContext, "用户名不能小于4位！", Toast.LENGTH_LONG).show();
            return false;

        } else if (user_name.length() > 20) {
            Toast.makeText(mContext, "用户名不能大于20位！", Toast.LENGTH_LONG).show();
            return false;

        } else if (user_name
                .matches("^[a-zA-Z]{1}[一-龥_a-zA-Z0-9_]{3,15}$")) // 字母开头，包括中文
            return true;
        else {
            Toast.makeText(mContext, "用户名输入有误，请检查！", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * 用户名是否全为中文
     */
    public static boolean isChinses(String username) {
        // Every character must lie in the 一–鿿 block. The + means an empty string returns false.
        if (username.matches("^[一-鿿]+$"))
            return true;
        else {
            return false;
        }

    }


    /**
     * 用户名校验：4到16位，小写字母、数字或中文
     */

    public static boolean isUsernameBaWangFenOK(String user_name) {
        boolean isOk = false;
        // Rejects anything outside 4–16 characters before the pattern is tried.
        if (user_name.length() < 4 || user_name.length() > 16) {
            isOk = false;
        } else {
            String pattern = "[a-z\\d\\u4E00-\\u9FA5]{0,16}$*";
            if (user_name.matches(pattern)) {
                isOk = true;
            }
        }
        return isOk;
    }

    public static boolean isPwOK(String pw) {
        boolean isOk = false;
        // Length 6–16 first. Then the loop stops at the first character that is neither an ASCII
        // letter nor a digit, so "abc12!" fails at '!'. Character.isDigit also accepts non-ASCII
        // digits such as full-width ones.
        if (pw.length() < 6 || pw.length() > 16) {
            isOk = false;
        } else {
            for (int i = 0; i < pw.length(); i++) {
                char c = pw.charAt(i);
                if (Character.isDigit(c)
                        || ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                    isOk = true;
                } else {
                    isOk = false;
                    break;
                }
            }
        }
        return isOk;
    }

    public static boolean isPwConfirmOK(String pw_confirm, String pw) {
        // compareTo returns 0 only for identical strings, so this is an exact, case-sensitive
        // match.
        return pw_confirm.compareTo(pw) == 0;
    }

}
