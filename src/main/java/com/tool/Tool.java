/*
 * Holds the fixed settings passed to the SDKs and picks a localisation key and game ID from the
 * device locale. initLocalGPCText and getGameIdByLocalLanguage derive a key from Locale.getDefault
 * and map it to one of five game IDs, while setLocalTextType maps an ID back to a key. The two
 * registering methods then add that ID and key pair to the i18n of both GPCSDK and OperationsSDK.
 * The two enums turn stored codes and names into language keys and push services, each falling
 * back to a default on unknown input.
 */
package com.tool;

import android.app.Activity;
import android.util.Log;

import com.garbelix.operations.OperationsSDK;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.syvitia.android.conquerors2.CQ2;

import java.util.Locale;

public class Tool {

    /**
     * Same value as the en entry in the locale mappings below.
     */
    public static final String kGameID = "10910102021";
    public static final String ProductChannel = "android";
    public static final GPCSDKConstant.PaymentType PAYMENT_TYPE = GPCSDKConstant.PaymentType.GOOGLE_PLAY;
    public static final String PAYMENT_KEY = "YOUR_PAYMENT_KEY";
    public static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";
    public static boolean inComplianceReview = false;

    public static PushType pushType = PushType.FCM;
    public static int iapItemsPageSize = 100;

    /**
     * Pairs a numeric language code with the key used for it; NONE and ENGLISH share en.
     */
    public enum LanguageType {
        NONE(0, "en"),//none
        ENGLISH(1, "en"),//英语
        CHINESE_CN(2, "zh-cn"),//中文简体
        CHINESE_TW(3, "zh-tw"),//中文繁体
        RUSSIAN(9, "ru"),//俄语
        ARABIC(14, "ar"),//阿拉伯语
        TURKISH(17, "tr");//土耳其

        private int type;
        private String name;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        LanguageType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        /**
         * Linear search on the code: 9 gives ru, and a code with no entry, such as 5, gives en.
         */
        public static String nameOf(int type) {
            for (LanguageType languageType : values()) {
                if (languageType.getType() == type)
                    return languageType.getName();
            }

            return "en";
        }
    }

    public enum PushType {
        FCM("FCM", com.garbelix.sdk.push.bean.PushType.FCM),       //默认使用FCM(Firebase Cloud Messaging)推送
        ADM("ADM", com.garbelix.sdk.push.bean.PushType.ADM),       //ADM(Amazon Device Messaging)推送
        GeTui("GeTui", com.garbelix.sdk.push.bean.PushType.GETUI);   //个推推送

        private String name;
        private com.garbelix.sdk.push.bean.PushType pushType;

        PushType(String name, com.garbelix.sdk.push.bean.PushType pushType) {
            this.name = name;
            this.pushType = pushType;
        }

        public String getName() {
            return name;
        }

        /**
         * Exact, case-sensitive match on the name, so fcm or null both fall back to FCM while ADM
         * returns ADM.
         */
        public static PushType nameOf(String name) {
            for (PushType pushType : values()) {
                if (pushType.name.equals(name))
                    return pushType;
            }

            return FCM;
        }

        public com.garbelix.sdk.push.bean.PushType getPushType() {
            return pushType;
        }
    }


    public static String getEncryptionKey(String strKey, String strValue) {
        return "";
    }

    public static String getHtml(String strUrl, String strParams) throws Exception {
        return null;
    }

    public static void autoSendLog() {
        CQ2.autoSendLog();
    }


    //初始化语言
    public static void initLocalGPCText(Activity activity) {
        String strLocalType;
        try {
            // Java reports Indonesian as in, which is rewritten to id. Chinese is split by
            // country, so zh_CN gives zh-cn and every other Chinese locale, zh_TW included, gives
            // zh-tw.
            strLocalType = Locale.getDefault().getLanguage();
            if (strLocalType.equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN")) {
                    strLocalType = "zh-cn";
                } else {
                    strLocalType = "zh-tw";
                }
            } else if (strLocalType.equals("ko")) {
                strLocalType = "kr";
            } else if (strLocalType.equals("in")) {
                strLocalType = "id";//Kungfu系统设置i18n的键来标识当前语言=必须
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            strLocalType = "en";
        }

        String gameID = "";
        // Only the keys ar, zh-cn, tr and ru have a game ID of their own. Every other key takes the
        // en ID, as in getGameIdByLocalLanguage.
        if (strLocalType.equals("ar")) {
            gameID = "10911802021";
        } else if (strLocalType.equals("en")) {
            gameID = "10910102021";
        } else if (strLocalType.equals("zh-cn")) {
            gameID = "10911902021";
        } else if (strLocalType.equals("tr")) {
            gameID = "10911602021";
        } else if (strLocalType.equals("ru")) {
            gameID = "10910702021";
        } else {
            gameID = "10910102021";
        }

        // For example, a zh_TW device gets key zh-tw with the en game ID, and that pair is added
        // to both i18n registries.
        GPCSDK.kungfu().getI18N().add(activity, gameID, strLocalType);  //请避免设置 activity 为常驻app
        OperationsSDK.sharedInstance().getI18N().addGameLanguage(gameID, strLocalType);
    }


    //根据系统语言获取游戏ID
    public static String getGameIdByLocalLanguage() {
        String strLocalType;
        try {
            strLocalType = Locale.getDefault().getLanguage();
            // Chinese keys here are cn and tw rather than zh-cn and zh-tw, but each locale still
            // ends on the same ID as in initLocalGPCText.
            if (strLocalType.equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN")) {
                    strLocalType = "cn";
                } else {
                    strLocalType = "tw";
                }
            } else if (strLocalType.equals("ko")) {
                strLocalType = "kr";
            } else if (strLocalType.equals("in")) {
                strLocalType = "id";//Kungfu系统设置i18n的键来标识当前语言=必须
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            strLocalType = "en";
        }

        String gameID = "";
        if (strLocalType.equals("ar")) {
            gameID = "10911802021";
        } else if (strLocalType.equals("en")) {
            gameID = "10910102021";
        } else if (strLocalType.equals("cn")) {
            gameID = "10911902021";
        } else if (strLocalType.equals("tr")) {
            gameID = "10911602021";
        } else if (strLocalType.equals("ru")) {
            gameID = "10910702021";
        } else {
            gameID = "10910102021";
        }
        return gameID;
    }
    //初始化语言
    public static void setLocalTextType(Activity activity, String gameID) {
        // Reverse of the mapping above: an unknown ID keeps en, and the Chinese ID always gives
        // zh-cn. gameID must not be null.
        String strLocalType = "en";
        if (gameID.equals("10911802021")) {
            strLocalType = "ar";
        } else if (gameID.equals("10910102021")) {
            strLocalType = "en";
        } else if (gameID.equals("10911902021")) {
            strLocalType = "zh-cn";
        } else if (gameID.equals("10911602021")) {
            strLocalType = "tr";
        } else if (gameID.equals("10910702021")) {
            strLocalType = "ru";
        }
        Log.i("Tool", "setLocalTextType: " + gameID + "-" + strLocalType);

        GPCSDK.kungfu().getI18N().add(activity, gameID, strLocalType);  //请避免设置 activity 为常驻app
        OperationsSDK.sharedInstance().getI18N().addGameLanguage(gameID, strLocalType);
    }

}
