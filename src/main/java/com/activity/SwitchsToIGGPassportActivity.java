package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCPassportLoginContext;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCPassportLoginResult;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCPassportLoginScene;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.error.GPCException;
import com.syvitia.android.conquerors2.CQ2;
import com.syvitia.android.conquerors2.R;
import com.tool.AccountHelper;

/**
 * Empty, titleless screen that runs the passport candidate check, reports the outcome to the game
 * and then finishes.
 */
public class SwitchsToIGGPassportActivity extends BaseActivity {
    private final static String TAG = "SwitchIGGPassport";
    private static CQ2 GameInstance;
    /**
     * Kept static so that the context outlives this activity, which finishes as soon as the check
     * completes; _agreeSwitchIGGPassport later continues from it.
     */
    private static GPCPassportLoginContext m_IggLoginContext;

    public static void init(CQ2 activity) {
        GameInstance = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_empty);
            if (GameInstance == null) {
                return;
            }
            // The dialog shown here is dismissed in onDestroy, which each finish() in the check
            // callback leads to.
            GameInstance.showProgressDialog(this);
            switchIGGPassportLogin();
        } catch (Throwable e) {
            // A failed setup, such as an unprepared guideline, ends as a failed login.
            if (GameInstance != null)
                GameInstance.getJniCall().retLoginError(4, AccountHelper.C_IGG, "");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the SDK so that the browser login it starts from this activity can
        // complete.
        GPCSDK.kungfu().onActivityResult(requestCode, resultCode, data);
    }

    public void switchIGGPassportLogin() {
        GPCSDK.kungfu()
                .getPreparedAccountManagementGuideline()
                .getAccountLoginScene(this)
                .getPassportLoginScene()
                .setBehavior(GPCPassportLoginBehavior.GPCPassportLoginBehaviorBrowser)
                .checkCandidate(this, new GPCPassportLoginScene.GPCPassportLoginCheckListener() {
                    @Override
                    public void onComplete(GPCException e, GPCPassportLoginResult result) {
                        // On error the result is not read; the failure is reported and the screen
                        // closes.
                        if (e.isOccurred()) {
                            //IGG Passport switch login fails
                            onSwitchLoginByIGGPassportFailed(e);
                            finish();
                            return;
                        }

                        boolean hasBound = result.isHasBound();
                        GPCUserProfile userProfile = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile();
                        if (!hasBound) {
                            if (result.getContext() == null) {
                                Log.e(TAG, "IGGPassportLoginContext is null!");
                                GameInstance.getJniCall().retLoginError(4, AccountHelper.C_IGG, "");
                            } else {
                                /**
                                 *  The passport is not bound yet; result 0 is reported
                                 */
                                String userId = result.getUserId();
                                m_IggLoginContext = result.getContext();
                                GameInstance.getJniCall().retSwitchResult(0, AccountHelper.C_IGG, userId);
                            }
                        } else {
                            String userId = result.getUserId();
                            // The profile holds the login type as its value form, so the enum is
                            // converted before comparing.
                            // Once bound, exactly one of these three branches runs: different user
                            // gives 1, same user on the account login type gives 3, same user on
                            // any other type gives 2.
                            if (!userId.equals(userProfile.getUserId())) {
                                /**
                                 *  The passport belongs to another user; result 1 is reported
                                 */
                                m_IggLoginContext = result.getContext();
                                GameInstance.getJniCall().retSwitchResult(1, AccountHelper.C_IGG, userId);
                            } else if (userId.equals(userProfile.getUserId()) && userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GPC_ACCOUNT))) {
                                /**
                                 *  Same user with the same login type; result 3 is reported
                                 */
                                m_IggLoginContext = result.getContext();
                                GameInstance.getJniCall().retSwitchResult(3, AccountHelper.C_IGG, userId);
                            } else if (userId.equals(userProfile.getUserId()) && !userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GPC_ACCOUNT))) {
                                /**
                                 *  Same user with a different login type; result 2 is reported
                                 */
                                m_IggLoginContext = result.getContext();
                                GameInstance.getJniCall().retSwitchResult(2, AccountHelper.C_IGG, userId);
                            }
                        }
                        // Reached on every path after the error check, including the null-context
                        // error.
                        finish();
                    }
                });
    }

    /**
     * Reports a failed IGG Passport switch login to the game
     *
     * @param e the error of the failed login
     */
    public void onSwitchLoginByIGGPassportFailed(GPCException e) {
        // AccountHelper gets the first chance at the error; when it returns true it has reported
        // the error and nothing more is sent.
        if (AccountHelper.handServerLoginError(e, AccountHelper.C_IGG)) {
            return;
        }
        //Error code 114103 is reported as 5
        if ("114103".equals(e.getCode())) {
            GameInstance.getJniCall().retLoginError(5, AccountHelper.C_IGG, "");
        }
        //Error code 114104 is reported as 2
        else if ("114104".equals(e.getCode())) {
            GameInstance.getJniCall().retLoginError(2, AccountHelper.C_IGG, "");
        } else {
            Log.v(TAG, " error code: " + e.getCode() + " " + e.getUnderlyingException().getCode());
            GameInstance.getJniCall().retLoginError(4, AccountHelper.C_IGG, "");
        }
    }

    /**
     * Continues the pending passport login: 0 creates an account and logs in, 1 to 3 log in
     *
     * @param type the game's choice
     */
    public static void _agreeSwitchIGGPassport(int type) {
        // Reached when no check has stored a context; the game gets error 4 instead of a switch
        // result.
        if (m_IggLoginContext == null) {
            Log.e(TAG, "_agreeSwitchIGGPassport: IGGPassportLoginContext is null!");
            GameInstance.getJniCall().retLoginError(4, AccountHelper.C_IGG, "");
            return;
        }
        // 0 matches the unbound result, and 1 to 3 the bound results from the check.
        switch (type) {
            case 0:
                // Register through the SDK
                m_IggLoginContext.createAndLogin(new GPCPassportLoginContext.GPCPassportCreateAndLoginListener() {
                    @Override
                    public void onComplete(GPCException e, GPCSession session) {
                        AccountHelper._callGameSwitchAccount(e, session, false);
                    }
                });
                break;
            case 1:
            case 2:
            case 3:
                //Log in with the pending passport context
                m_IggLoginContext.login(new GPCPassportLoginContext.GPCPassportLoginListener() {
                    @Override
                    public void onComplete(GPCException e, GPCSession session) {
                        AccountHelper._callGameSwitchAccount(e, session, false);
                    }
                });
                break;
            // Any other value does nothing, and no result is reported back to the game.
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with showProgressDialog in onCreate, which shows none without init.
        if (GameInstance != null)
            GameInstance.cancelProgressDialog();
        super.onDestroy();
    }
}
