// Stand-in for the GPC SDK's backup app config: the SDK is not available here; the config kept from an
// earlier start (this stand-in keeps none, so its failback passes null).
package com.garbelix.sdk.bean;

public class GPCPrimaryAppConfigBackup {
    public GPCPrimaryAppConfig appConf;
}
