/*
 * Integer status codes returned by the server. JBHRequest checks NEEDLOGIN,
 * AccountOtherPlacesLogin and InterfaceAccountBan to turn matching responses into errors.
 */
package com.qualerex.dcyy.common.netservice;

public class JBHStatusCode {
    public static final int SUCCESS = 1000;
    public static final int FAILED = 999;
    public static final int NEEDLOGIN = 9997;

    /**
     * Shares the value 10001 with InvalidPin, so one switch cannot use both as case labels, and a
     * code of 10001 matches either.
     */
    public static final int VerificationCodeError = 10001;       //验证码错误
    public static final int CodeOneMinutes = 10003;       //间隔一分钟发送新验证码
    public static final int FreezeUser = 10009;       //冻结用户
    public static final int InvalidEmail = 1012;   //邮箱错误
    public static final int InvalidPhone = 1010;
    public static final int InvalidRegisterCode = 1009;
    public static final int UnRegisterEmail = 10013;
    public static final int UnRegisterPhone = 10014;
    public static final int LoginInvalidUserNameOrPassword = 1011;
    public static final int RegisterCodeError = 1015;

    //注册失败接口
    public static final int PhoneRregistered = 1001;        //手机号注册
    public static final int INVALIDPHONE = 1006;
    public static final int EmailRegistered = 1003;   //己注册
    public static final int RegisterCodeValidFailed = 1005;    //注册验证码验证失败：

    public static final int InvalidPin = 10001;              //错误验证码
    public static final int SMSTooFrequently = 1007;        //验证码发送太频繁

    /**
     * This code and InterfaceAccountBan are both intercepted in JBHRequest and delivered through
     * onError.
     */
    public static final int AccountOtherPlacesLogin = 10019;

    public static final int InterfaceAccountBan = 10018;

}
