/*
 * Declares the native callbacks through which Java code hands results to the game's native side,
 * covering login and account state, agreement and permission prompts, product list, purchase
 * results and translations among others. None of the methods has a Java body, so a call needs the
 * native library loaded and its symbol bound; otherwise the JVM throws UnsatisfiedLinkError.
 */
package com.tool;

/**
 * ProductHelper uses three of these. retProductList gets one string of id;price;currency/ entries,
 * and retBuyProduct gets a result code with a product ID. retTranslate gets the chat ID with the
 * text, or an empty string and false on failure.
 */
public class jniCallback
{


    public native void  onOldPlayerReturn();

    //是否是gdpr国家打开显示 gdpr输入界面
    public native void retShowAgreement(String[] globalags);

    //是否是gdpr国家关闭显示 gdpr输入界面
    public native void retNotShowAgreement();

    //弹出系統权限需要在游戏确认通知的界面
    public native void showRequestPermissionDialog(String title, String message, String PositiveText, String NegativeText);

    //GDPR的条款
    public native void retAgreementUrl(String[] globalags);

    //强制弹出系统权限的提示
    public native void showGotoSettingDialog(String title, String message, String PositiveText, String NegativeText);

    //WeGamer游戏广场公告提示
    public native void onWeGamerBtnShow(boolean bShow);

    //weGamer 未读消息提示
    public native void onWeGamerBtnUnRead(boolean bShow);

    //游戏配置信息返回回调
    public native void retGameConfig(String strConfig, long id, String iggid);

    //翻译返回
    public native void retTranslate(long id, String strContent, boolean success);

    //游戏产品列表返回回调
    public native void retProductList(String ret);

    //游戏内支付
    public native void retBuyProduct(int ret, long productID);

    //客户端返回查询消息结果
    public native void retAccountInfo(int retCount, String strInfo, String[] userArrays);

    public native void PermissionsRet(int state);

    public native void RetAchievementErr(int errCode);

    //SSO返回
    public native void requestSSOTokenCallback(String userKey, String accountID);

    public native void requestItemsByWeb();

    public native void retSwitchResult(int status, int loginType, String userId);

    //eamil 登陆
    public native void onMailLoginResult(int result, String info);

    //绑定邮箱账号
    public native void onMailBindState(int result, String info);

    public native void retLoginError(int errorCode, int loginType, String info);

    //邮箱验证码倒计时
    public native void retMailVerifyCodeCD(int nTime, String info, boolean resend);

    public native void onMailVerificationRet(int result);

    public native void retLoginAccontSuccess(String igg_id, String igg_key, boolean newPlayer, int reg_clause, String login_poi);

    //apps 分享回调
    public native void onFacebookAppshareCallback(int code);

    //apps 分享回调
    public native void onMoreAppShareCallback(int code);

    //重新获取token
    public native void onFetchToken(String token);

    //监听请求权限信息，弹框描述
    public native void retPostNotificationsPermission(int permission);

    //监听精确闹钟权限信息，弹框描述
    public native void retScheduleExactAlarmsPermission(int api, int permission);

    public native void drariZoInitFinishCallBack();
}
