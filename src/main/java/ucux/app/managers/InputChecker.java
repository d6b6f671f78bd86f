/*
 * Static checks for login and registration input, each compiling a regular expression or testing
 * length, plus fixed tip strings shown when a check fails. isValidAccount accepts either a mobile
 * number or a user code.
 */
package ucux.app.managers;

import andme.lang.StringsKm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ucux.lib.configs.AppConfigs;

/**
 * 输入合法性检测类
 */
public class InputChecker {

    /**
     * email格式验证
     */
    public static boolean isValidEmail(String input) {
        String regex="^[A-Za-z0-9\\u4e00-\\u9fa5_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern pt = Pattern.compile(regex);
        Matcher ma = pt.matcher(input);
        return ma.matches();
    }

    //region 带有用户代码的用户账号
    private static boolean isValidUserCode(String userCode) {
        // Six to fifteen letters or digits, nothing else.
        String numberRegex = "^[a-zA-Z0-9]{6,15}$";
        Pattern numberPt = Pattern.compile(numberRegex);
        Matcher numberMa = numberPt.matcher(userCode);
        return numberMa.matches();
    }

    @Deprecated
    private static String getInValidUserCodeTipStr() {
        return String.format("请输入正确的%s\n(6-16位\n字母或数值组合）",
                AppConfigs.appUserCode);
    }

    public static boolean isValidAccount(String input) {
        return isValidTelNumber(input) || isValidUserCode(input);
    }

    public static String getInValidAccountTipStr() {
        return String.format("请输入正确的%s\n(6-16位\n字母或数值组合)或手机号",
                AppConfigs.appUserCode);
    }
    //endregion

    //region 密码验证

    /**
     * 密码验证
     */
    public static boolean isValidPassword(String input) {
        if(StringsKm.isNullOrEmptyJava(input)){
            return false;
        }
        // Only length is checked: 6 to 16 characters, or exactly 32. The characters themselves are
        // not inspected.
        return (input.length() >= 6 && input.length() <= 16) || (input.length() == 32);
    }

    /**
     * 获取非法密码提示语
     */
    public static String getInvalidPsdTipStr(){
        return "密码必须是6-16位字母和数字组合";
    }

    //endregion

    //region 手机号码验证

    /**
     * 手机号码验证
     */
    public static boolean isValidTelNumber(String mobileNo) {
        // Eleven digits starting with 1 and a non-zero second digit, so "13800000000" passes. A
        // null argument makes matcher throw.
        String REGEX_MOBILE = "^[1][123456789]\\d{9}$";
        Pattern p = Pattern.compile(REGEX_MOBILE);
        Matcher m = p.matcher(mobileNo);
        return m.matches();
    }

    /**
     * 获取非法手机号提示语
     */
    public static String getInvalidMoblieNoTip(){
        return "手机号码输入不正确，快快检查！";
    }
    //endregion
}
