// Stand-in for the GPC SDK's assigned agreements: the SDK is not available here.
package com.garbelix.sdk.agreementsigning.bean;

import java.util.List;

public class GPCAssignedAgreements {
    private final List<GPCAgreement> agreements;

    public GPCAssignedAgreements(List<GPCAgreement> agreements) {
        this.agreements = agreements;
    }

    public List<GPCAgreement> getAgreements() {
        return agreements;
    }
}
