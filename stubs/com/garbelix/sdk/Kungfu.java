// Stand-in for the GPC SDK's Kungfu: the SDK is not available here; prepares the SDK's parts in process,
// reads the app config asset and logs the device in against the in-memory account server.
package com.garbelix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.garbelix.sdk.account.GPCAccountServer;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagementGuideline;
import com.garbelix.sdk.agreementsigning.GPCAgreementSigning;
import com.garbelix.sdk.apprating.GPCAppRating;
import com.garbelix.sdk.bean.GPCEasternStandardTime;
import com.garbelix.sdk.bean.GPCPrimaryAppConfig;
import com.garbelix.sdk.bean.GPCPrimaryAppConfigBackup;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.garbelix.sdk.kit.listener.GPCQuickLoginListener;
import com.garbelix.sdk.payment.GPCPayment;
import com.garbelix.sdk.permision.PermissionsController;
import com.garbelix.sdk.translate.GPCTranslator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Kungfu {
    private static final String TAG = "GPCSDK";
    private String gameId;
    private GPCConfigurationProvider provider;
    private final GPCI18N i18n = new GPCI18N();
    private GPCAccountManagementGuideline guideline;
    private GPCAgreementSigning agreementSigning;
    private GPCAppRating appRating;
    private GPCCompliance compliance;
    private GPCPayment payment;
    private GPCTranslator translator;
    private GPCURLBundle urlBundle;
    private PermissionsController permissionsController;

    Kungfu() {
    }

    void setGameId(String gameId) {
        this.gameId = gameId;
    }

    GPCConfigurationProvider getConfigurationProvider() {
        return provider;
    }

    public String getGameId() {
        return gameId;
    }

    /** The application given with the configuration provider, or null before it is set. */
    public Application getApplication() {
        return provider == null ? null : provider.getApplication();
    }

    /** Generated once per device and kept in the device's preferences; "" while no application is known. */
    public String UDID() {
        Application app = getApplication();
        if (app == null) {
            return "";
        }
        SharedPreferences prefs = app.getSharedPreferences(GPCAccountServer.DEVICE_PREFS, Context.MODE_PRIVATE);
        String udid = prefs.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs.edit().putString("udid", udid).apply();
        }
        return udid;
    }

    public GPCI18N getI18N() {
        return i18n;
    }

    public PermissionsController getPermissionsController() {
        if (permissionsController == null) {
            permissionsController = new PermissionsController();
        }
        return permissionsController;
    }

    public GPCAccountManagementGuideline getPreparedAccountManagementGuideline() {
        return guideline;
    }

    public GPCAgreementSigning getPreparedAgreementSigning() {
        return agreementSigning;
    }

    public GPCAppRating getPreparedAppRating() {
        if (appRating == null) {
            appRating = new GPCAppRating();
        }
        return appRating;
    }

    public GPCCompliance getPreparedCompliance() {
        if (compliance == null) {
            compliance = new GPCCompliance();
        }
        return compliance;
    }

    public GPCPayment getPreparedInAppPurchase() {
        return payment;
    }

    public GPCTranslator getPreparedTranslator() {
        return translator;
    }

    public GPCURLBundle getPreparedURLBundle() {
        return urlBundle;
    }

    /** Reads the named asset as the primary app config; without it (or if it is no JSON) falls back. */
    public void initialize(String configName, GPCAppConfListener listener) {
        GPCEasternStandardTime now = new GPCEasternStandardTime(System.currentTimeMillis() / 1000);
        GPCPrimaryAppConfig config = null;
        Application app = getApplication();
        if (app != null) {
            try (InputStream in = app.getAssets().open(configName)) {
                config = GPCPrimaryAppConfig.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.w(TAG, "no app config " + configName);
            }
        }
        if (config != null) {
            listener.onInitialized(config, now);
        } else {
            listener.onFailback(null, now);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GPCAccountServer.onActivityResult(requestCode, resultCode, data);
    }

    public void prepareAccountManagementGuideline(GPCOnPreparedListener listener) {
        if (guideline == null) {
            guideline = new GPCAccountManagementGuideline();
        }
        listener.onPrepared(GPCException.noneException());
    }

    public void prepareAgreementSigning(GPCOnPreparedListener listener) {
        if (agreementSigning == null) {
            agreementSigning = new GPCAgreementSigning();
        }
        listener.onPrepared(GPCException.noneException());
    }

    public void prepareInAppPurchase(Activity activity, GPCSDKConstant.PaymentType type, GPCPayment.GPCPurchaseListener listener) {
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        GPCPayment p = new GPCPayment(activity, type, getGameId(), session == null ? "" : session.getUserId());
        payment = p;
        p.initialize(listener);
    }

    public void prepareTranslator(GPCOnPreparedListener listener) {
        if (translator == null) {
            translator = new GPCTranslator();
        }
        listener.onPrepared(GPCException.noneException());
    }

    public void prepareURLBundle(GPCOnPreparedListener listener) {
        if (urlBundle == null) {
            urlBundle = new GPCURLBundle();
        }
        listener.onPrepared(GPCException.noneException());
    }

    /** Logs in the device's last login again, or the device's guest user (created on first use). */
    public void quickLogin(GPCQuickLoginListener listener) {
        listener.OnLoggedIn(GPCAccountServer.quickLogin(UDID()));
    }

    public void registerGlobalCallback(Object callbacks) {
    }

    public void setConfigurationProvider(GPCConfigurationProvider provider) {
        this.provider = provider;
    }

    public void startup() {
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        Log.i(TAG, "startup game " + gameId + " user " + (session == null ? "" : session.getUserId()));
    }

    public interface GPCAppConfListener {
        void onInitialized(GPCPrimaryAppConfig config, GPCEasternStandardTime easternStandardTime);

        void onFailback(GPCPrimaryAppConfigBackup backup, GPCEasternStandardTime easternStandardTime);
    }
}
