/*
 * Holds the SDK version object and derives from it the plain version name and the
 * "GPCSDK/"-prefixed user-agent token.
 */
package com.garbelix.util;

import com.garbelix.sdk.GPCVersion;

public class VersionUtil {

    public static GPCVersion version = new GPCVersion("v2.25.1",113);

    public static String getSDKVersion(){
        return version.getGeneralName();
    }

    public static String getSDKVersionUserAgent(){
        return "GPCSDK/" + version.getUserAgentCommentVersionName();
    }

}
