// Stand-in for the GPC SDK's passport login result: the SDK is not available here; whether the signed-in
// passport is bound, to which user, and the context to go on with.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

public class GPCPassportLoginResult {
    private final boolean hasBound;
    private final String userId;
    private final GPCPassportLoginContext context;

    GPCPassportLoginResult(boolean hasBound, String userId, GPCPassportLoginContext context) {
        this.hasBound = hasBound;
        this.userId = userId;
        this.context = context;
    }

    public boolean isHasBound() {
        return hasBound;
    }

    public GPCPassportLoginContext getContext() {
        return context;
    }

    /** The bound user's id, "" when the passport is bound to nobody. */
    public String getUserId() {
        return userId;
    }
}
