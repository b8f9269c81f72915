/*
 * Validates login and password form input in two styles: predicates that only return a boolean,
 * and check methods that show a message with CommonDialog.showMessage on failure and then return
 * false. Every regular expression test goes through MatchesPattern, and
 * checkPasswordNotSameAsStored reads the saved password through PreferenceUtils.getString2, so it
 * depends on the preferences being available. Because each check returns right after its one
 * message, chaining several checks with && shows only the message of the first field that fails.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public class ValidationUtils
{

    /**
     * 邮箱正则表达式（允许字母数字、下划线、点号、横线）
     */
    private static final String emailRegex = "^[\\w\\-\\.]+@[\\w\\-\\.]+(\\.\\w+)+$";

    /**
     * 字母数字下划线正则表达式
     */
    private static final String alnumRegex = "^[0-9a-zA-Z_]+$";

    /**
     * 字母数字下划线中文正则表达式
     */
    private static final String alnumChineseRegex = "^[0-9a-zA-Z_\u4e00-\u9fa5]+$";

    /**
     * 强密码正则表达式（6-16位非空白字符，不能全为大写字母、小写字母、数字或符号）
     */
    private static final String passwordRegex = "^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?![\\W_]+$)\\S{6,16}$";

    /**
     * Matches a masked number of eleven characters: 1, two digits, four asterisks, four digits, as
     * in 138****1234.
     */
    private static final String maskedPhoneRegex = "^1\\d{2}\\*{4}\\d{4}$";

    /**
     * Non-final, so this hint text can be reassigned at runtime; checkStudentAccountNotEmpty picks
     * between it and studentAccountHint.
     */
    private static String studentOrPhoneHint = "请输入学号或者手机号";

    private static String studentAccountHint = "请输入学生账号";

    private static String passwordHint = "请输入登录密码";

    private static String nameHint = "请输入姓名";

    private static final String phoneInvalidHint = "请输入正确的手机号";

    private static final String verificationCodeError = "验证码错误";

    public static final String passwordFormatHint = "请输入正确的密码";

    public static final String passwordInputHint = "请输入正确的密码";

    public static final String confirmPasswordHint = "请输入正确的确认密码";

    public static final String passwordMismatchMessage = "密码不一致";

    public static final String passwordCharsMessage = "密码仅包含数字、字母、下划线";

    public static final String passwordTooSimpleMessage = "密码过于简单";

    public static final String accountPasswordErrorMessage = "账号密码错误";

    private static final String accountEmptyHint = "请输入您的畅言账号~";

    /**
     * 检查账号是否为空并显示提示
     * 
     * @param context 上下文
     * @param account 账号
     * @return true 表示通过校验，false 表示为空并已提示
     */
    public static boolean checkAccountNotEmpty(Context context, String account)
    {
        if (TextUtils.isEmpty(account))
        {
            CommonDialog.showMessage(context, "请输入您的畅言账号~");
            return false;
        }
        return true;
    }

    /**
     * 检查密码是否为空并显示提示
     * 
     * @param context 上下文
     * @param password 密码
     * @return true 表示通过校验，false 表示为空并已提示
     */
    public static boolean checkPasswordNotEmpty(Context context, String password)
    {
        if (TextUtils.isEmpty(password))
        {
            CommonDialog.showMessage(context, passwordHint);
            return false;
        }
        return true;
    }

    /**
     * 判断是否为手机号掩码
     */
    public static boolean isMaskedPhone(String phone)
    {
        // The length test rejects null and anything not eleven characters before the regex runs;
        // 138****1234 has length 11 and passes both.
        if (phone != null && phone.length() == 11)
            return MatchesPattern(phone, maskedPhoneRegex);
        return false;
    }

    /**
     * 判断是否为有效邮箱地址
     */
    public static boolean isValidEmail(String email)
    {
        if (email == null)
            return false;
        if (email.length() < 7 || email.length() > 50)
            return false;
        // Rejects non-ASCII input such as Chinese characters before the pattern, whose \w could
        // otherwise match them.
        if (!StringUtils.isAsciiOnly(email))
            return false;
        return MatchesPattern(email, emailRegex);
    }

    /**
     * 检查确认密码是否为空并显示提示
     * 
     * @param context 上下文
     * @param confirmPassword 确认密码
     * @return true 表示通过校验，false 表示为空并已提示
     */
    public static boolean checkConfirmPasswordNotEmpty(Context context, String confirmPassword)
    {
        if (TextUtils.isEmpty(confirmPassword))
        {
            CommonDialog.showMessage(context, "确认密码为空");
            return false;
        }
        return true;
    }

    /**
     * 检查学生账号或手机号是否为空并显示提示
     * 
     * @param context 上下文
     * @param account 学生账号或手机号
     * @return true 表示通过校验，false 表示为空并已提示
     */
    public static boolean checkStudentAccountNotEmpty(Context context, String account)
    {
        if (TextUtils.isEmpty(account))
        {
            // A student-only app asks for a student account; any other app type asks for a student
            // number or phone number.
            if (AppType.STUDENT_ONLY == AppConstants.appType)
                CommonDialog.showMessage(context, studentAccountHint);
            else
                CommonDialog.showMessage(context, studentOrPhoneHint);
            return false;
        }
        return true;
    }

    /**
     * 验证用户名是否有效
     * 
     * @param username 用户名
     * @return 有效返回 true，否则返回 false
     */
    public static boolean isValidUsername(String username)
    {
        if (username == null)
            return false;
        // Allows letters, digits, underscore and @, so both plain names and e-mail-like names
        // pass, but an empty string fails because + needs one character.
        return MatchesPattern(username, "^[a-zA-Z0-9_@]+$");
    }

    /**
     * 检查密码是否为空或不符合6-16位规则并显示提示
     * 
     * @param context 上下文
     * @param password 密码
     * @return true 表示通过校验，false 表示为空或不符合规则
     */
    public static boolean checkPasswordLength(Context context, String password)
    {
        if (TextUtils.isEmpty(password))
        {
            CommonDialog.showMessage(context, passwordHint);
            return false;
        }
        // Counts UTF-16 chars: 6 to 16 pass, so 12345 (5) and a 17-character input both fail.
        if (password.length() < 6 || password.length() > 16)
        {
            CommonDialog.showMessage(context, "请输入正确的密码");
            return false;
        }
        return true;
    }

    /**
     * 验证手机号码格式是否合法
     * 
     * @param phoneNumber 手机号码
     * @return 合法返回 true，否则返回 false
     */
    public static boolean isPhoneNumberFormat(String phoneNumber)
    {
        // Same rule as isPhoneNumber: eleven digits starting with 1, e.g. 13800001234 passes and
        // 23800001234 fails.
        if (phoneNumber != null && phoneNumber.length() == 11)
            return MatchesPattern(phoneNumber, "^[1][0-9]{10}$");
        return false;
    }

    /**
     * 检查新密码格式是否正确并显示提示
     * 
     * @param context 上下文
     * @param newPassword 新密码
     * @return true 表示通过校验，false 表示不符合规则
     */
    public static boolean checkNewPasswordFormat(Context context, String newPassword)
    {
        if (TextUtils.isEmpty(newPassword))
        {
            CommonDialog.showMessage(context, "新密码为空");
            return false;
        }
        if (newPassword.length() < 6 || newPassword.length() > 16)
        {
            CommonDialog.showMessage(context, "新密码必须为6-16位");
            return false;
        }
        // Only letters, digits and underscore are allowed after the length check, so abc-12 fails
        // here although its length is fine.
        if (!MatchesPattern(newPassword, alnumRegex))
        {
            CommonDialog.showMessage(context, "密码仅包含数字、字母、下划线");
            return false;
        }
        return true;
    }

    /**
     * 检查当前密码是否为空并显示提示
     * 
     * @param context 上下文
     * @param currentPassword 当前密码
     * @return true 表示通过校验，false 表示为空并已提示
     */
    public static boolean checkCurrentPasswordNotEmpty(Context context, String currentPassword)
    {
        if (TextUtils.isEmpty(currentPassword))
        {
            CommonDialog.showMessage(context, "当前密码为空");
            return false;
        }
        return true;
    }

    /**
     * 检查两个密码是否一致并显示提示
     * 
     * @param context 上下文
     * @param newPassword 新密码
     * @param confirmPassword 确认密码
     * @return true 表示一致，false 表示不一致并已提示
     */
    public static boolean checkPasswordsMatch(Context context, String newPassword, String confirmPassword)
    {
        // newPassword must not be null or this throws NullPointerException; a null confirmPassword
        // just counts as a mismatch.
        if (!newPassword.equals(confirmPassword))
        {
            CommonDialog.showMessage(context, "密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 检查新密码是否与已保存的学生密码相同并显示提示
     * 
     * @param context 上下文
     * @param newPassword 新密码
     * @return true 表示不同，false 表示相同并已提示
     */
    public static boolean checkPasswordNotSameAsStored(Context context, String newPassword)
    {
        // Reads the decrypted stored password, with an empty default when none is saved.
        String myPassword = PreferenceUtils.getString2(PreferenceUtils.studentPwdKey, "");
        // An empty stored value never equals a new password that has passed the earlier non-empty
        // checks; a match shows the too-simple message.
        if (myPassword.equals(newPassword))
        {
            CommonDialog.showMessage(context, "密码过于简单");
            return false;
        }
        return true;
    }

    /**
     * 判断字符串是否是合法的手机号码
     * 
     * @param phoneNumber 待检测的字符串
     * @return 如果是合法的手机号码则返回 true，否则返回 false
     */
    public static boolean isPhoneNumber(String phoneNumber)
    {
        // Duplicate of isPhoneNumberFormat's rule: non-null, eleven characters, first digit 1, all
        // digits.
        if (phoneNumber != null && phoneNumber.length() == 11)
            return MatchesPattern(phoneNumber, "^[1][0-9]{10}$");
        return false;
    }

    /**
     * 检查手机号是否合法并显示提示
     * 
     * @param context 上下文
     * @param phoneNumber 手机号
     * @return true 表示通过校验，false 表示不合法并已提示
     */
    public static boolean checkPhoneNumber(Context context, String phoneNumber)
    {
        // Null and wrong length fail before MatchesPattern, so the regex never receives null.
        if (phoneNumber != null && phoneNumber.length() == 11
                && MatchesPattern(phoneNumber, "^[1][0-9]{10}$"))
        {
            return true;
        }
        CommonDialog.showMessage(context, phoneInvalidHint);
        return false;
    }

    /**
     * 验证密码强度是否符合要求
     * 
     * @param password 密码
     * @return 强度符合要求返回 true，否则返回 false
     */
    public static boolean isStrongPassword(String password)
    {
        if (password == null)
            return false;
        // The lookaheads reject inputs made only of upper case, only lower case, only digits or
        // only symbols, then \S{6,16} sets the length; abcdef fails, abc123 passes, and abc 123
        // fails on the space.
        return MatchesPattern(password, passwordRegex);
    }

    /**
     * 检查姓名是否为空并显示提示
     * 
     * @param context 上下文
     * @param name 姓名
     * @return true 表示通过校验，false 表示为空并已提示
     */
    public static boolean checkNameNotEmpty(Context context, String name)
    {
        if (TextUtils.isEmpty(name))
        {
            CommonDialog.showMessage(context, nameHint);
            return false;
        }
        return true;
    }

    /**
     * 检查验证码是否为空并显示提示
     * 
     * @param context 上下文
     * @param verificationCode 验证码
     * @return true 表示通过校验，false 表示为空并已提示
     */
    public static boolean checkVerificationCodeNotEmpty(Context context, String verificationCode)
    {
        // Same effect as TextUtils.isEmpty: null and empty input both show the verification-code
        // message.
        if (verificationCode == null || verificationCode.length() <= 0)
        {
            CommonDialog.showMessage(context, verificationCodeError);
            return false;
        }
        return true;
    }

    /**
     * Compiles the pattern on every call and uses matches(), which must cover the whole string; a
     * null str throws, which is why callers test for null first.
     */
    public static boolean MatchesPattern(String str, String pattern)
    {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
