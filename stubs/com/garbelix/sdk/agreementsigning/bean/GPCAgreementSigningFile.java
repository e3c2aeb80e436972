// Stand-in for the GPC SDK's file of agreements to sign: the SDK is not available here.
package com.garbelix.sdk.agreementsigning.bean;

import java.util.List;

public class GPCAgreementSigningFile {
    private final List<GPCAgreement> agreements;

    public GPCAgreementSigningFile(List<GPCAgreement> agreements) {
        this.agreements = agreements;
    }

    public List<GPCAgreement> getAgreements() {
        return agreements;
    }

    public String getLocalizedTitle() {
        return "Agreements";
    }

    public String getLocalizedCaption() {
        StringBuilder names = new StringBuilder();
        for (GPCAgreement a : agreements) {
            names.append(names.length() == 0 ? "" : ", ").append(a.getLocalizedName());
        }
        return "Please read and accept: " + names;
    }

    public String getLocalizedActionSign() {
        return "Accept";
    }
}
