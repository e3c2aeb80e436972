// Stand-in for the GPC SDK's notification permission texts (a type the app never names): the SDK is not
// available here; plain English texts for the game's own permission UI.
package com.garbelix.sdk.permision;

public class PermissionText {
    public String getTitle() {
        return "Notifications";
    }

    public String getRequestPermissionText() {
        return "Allow notifications so you do not miss what happens in the game.";
    }

    public String getCancelBtn() {
        return "Not now";
    }

    public String getGrantBtn() {
        return "Allow";
    }

    public String getToSettingPageText() {
        return "Notifications are turned off. You can turn them on in the app's notification settings.";
    }

    public String getKnownBtn() {
        return "OK";
    }

    public String getSettingBtn() {
        return "Settings";
    }
}
