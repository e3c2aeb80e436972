// Stand-in for the GPC SDK's signing status: the SDK is not available here; holds the unsigned agreements.
package com.garbelix.sdk.agreementsigning.bean;

import java.util.ArrayList;
import java.util.List;

public class GPCAgreementSigningStatus {
    private final List<GPCAgreement> unsigned;

    public GPCAgreementSigningStatus(List<GPCAgreement> unsigned) {
        this.unsigned = unsigned;
    }

    /** The unsigned agreements of the given types, in that order; null when none is left to sign. */
    public GPCAgreementSigningFile prepareFileToBeSigned(List<Integer> types) {
        List<GPCAgreement> toSign = new ArrayList<>();
        for (Integer type : types) {
            for (GPCAgreement a : unsigned) {
                if (type != null && a.getType() == type) {
                    toSign.add(a);
                }
            }
        }
        return toSign.isEmpty() ? null : new GPCAgreementSigningFile(toSign);
    }
}
