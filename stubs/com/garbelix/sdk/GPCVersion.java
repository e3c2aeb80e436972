// Stand-in for the GPC SDK's version value: the SDK is not available here; a name and a build code.
package com.garbelix.sdk;

public class GPCVersion {
    private final String name;
    private final int code;

    public GPCVersion(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getGeneralName() {
        return name;
    }

    /** The name with the build code, e.g. "v2.25.1.113". */
    public String getUserAgentCommentVersionName() {
        return name + "." + code;
    }
}
