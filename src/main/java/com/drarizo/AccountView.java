package com.drarizo;

import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;

/**
 * Implemented by views that display the profile passed to loadUserProfile.
 */
public interface AccountView {
    /**
     * load user's profile data source
     *
     * @param userProfile
     */
    void loadUserProfile(GPCUserProfile userProfile);
}
