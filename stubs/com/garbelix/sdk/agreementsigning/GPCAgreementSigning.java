// Stand-in for the GPC SDK's agreement signing: the SDK is not available here. Agreement types 1 and 2
// are assigned to the game; a type stays to be signed until sign() records it (in memory, per process).
package com.garbelix.sdk.agreementsigning;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreement;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningFile;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningStatus;
import com.garbelix.sdk.agreementsigning.bean.GPCAssignedAgreements;
import com.garbelix.sdk.agreementsigning.listener.GPCAssignedAgreementsRequestListener;
import com.garbelix.sdk.agreementsigning.listener.GPCSigningListener;
import com.garbelix.sdk.agreementsigning.listener.GPCStatusRequestListener;
import com.garbelix.sdk.error.GPCException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GPCAgreementSigning {
    private static final int[] ASSIGNED_TYPES = {1, 2};
    private static final String NOTHING_TO_SIGN = "130001";
    private static final Set<Integer> signedTypes = new HashSet<>();

    public void requestStatus(GPCStatusRequestListener l) {
        List<GPCAgreement> unsigned = new ArrayList<>();
        for (GPCAgreement a : assigned()) {
            if (!signedTypes.contains(a.getType())) {
                unsigned.add(a);
            }
        }
        l.onResponse(GPCException.noneException(), new GPCAgreementSigningStatus(unsigned));
    }

    public void sign(GPCAgreementSigningFile file, GPCSigningListener l) {
        if (file == null || file.getAgreements().isEmpty()) {
            l.onSigned(GPCException.exception(NOTHING_TO_SIGN));
            return;
        }
        for (GPCAgreement a : file.getAgreements()) {
            signedTypes.add(a.getType());
        }
        l.onSigned(GPCException.noneException());
    }

    public void requestAssignedAgreements(GPCAssignedAgreementsRequestListener l) {
        l.onResponse(GPCException.noneException(), new GPCAssignedAgreements(assigned()));
    }

    private static List<GPCAgreement> assigned() {
        List<GPCAgreement> list = new ArrayList<>();
        for (int type : ASSIGNED_TYPES) {
            list.add(new GPCAgreement(type));
        }
        return list;
    }
}
