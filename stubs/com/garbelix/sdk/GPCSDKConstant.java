// Stand-in for the GPC SDK's constants: the SDK is not available here; login types carry the type names
// that bindings and profiles use.
package com.garbelix.sdk;

public class GPCSDKConstant {
    public enum GPCLoginType {
        NONE(""), GUEST("guest"), GOOGLE_PLAY("googleplus"), GPC("gpc"), GPC_ACCOUNT("gpc_account"),
        FACEBOOK("facebook"), WECHAT("wechat"), TWITTER("twitter"), Email("email");

        private final String value;

        GPCLoginType(String value) {
            this.value = value;
        }

        public static String getLoginTypeValue(GPCLoginType type) {
            return type.value;
        }

        /** The type with that name; NONE for an unknown or null name. */
        public static GPCLoginType getInstanceFromTypeName(String name) {
            for (GPCLoginType type : values()) {
                if (type.value.equals(name)) {
                    return type;
                }
            }
            return NONE;
        }
    }

    public enum PaymentType {
        GOOGLE_PLAY
    }

    public enum GPCTranslationType {
        NORMAL
    }
}
