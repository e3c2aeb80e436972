/*
 * Runs the SDK's passport binding for the game and reports the outcome back through the game's JNI
 * bridge. init must store the CQ2 instance before launch, because onCreate returns early without
 * it. onCreate shows a progress dialog and starts the bind, and onActivityResult hands activity
 * results to the SDK so its bind flow can complete. The bind listener turns the outcome into a
 * retLoginError code, loads the user profile on success, and finishes. onDestroy then closes the
 * progress dialog.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCPassportBindingScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCPassportLoginContext;
import com.garbelix.sdk.error.GPCException;
import com.syvitia.android.conquerors2.CQ2;
import com.syvitia.android.conquerors2.R;
import com.tool.AccountHelper;

public class BindingToIGGPassportActivity extends BaseActivity {
    private static final String TAG = "BindingIGGPassport";
    /**
     * Static so that init can set it before the activity is created; every instance shares it.
     */
    private static CQ2 GameInstance=null;

    private static GPCPassportLoginContext m_IggLoginContext=null;

    public BindingToIGGPassportActivity()
    {

    }

    public static void init(CQ2 g)
    {
        GameInstance = g;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_empty);
            // Without a game instance there is no dialog and no bind, and the empty activity stays
            // open.
            if (null == GameInstance){
                return;
            }
            GameInstance.showProgressDialog(this);
            bindToIGGPassport();

        }catch (Throwable t) {
            // A failed setup, such as an unprepared guideline, ends as a failed binding.
            if (GameInstance != null)
                GameInstance.getJniCall().retLoginError(12, AccountHelper.C_IGG, "");
            finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the SDK, which needs them to finish a bind it started from this
        // activity.
        GPCSDK.kungfu().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Gets the bind scene from the prepared guideline, so a guideline that is not ready throws
     * here and ends in onCreate's catch.
     */
    public void bindToIGGPassport(){
        {
            GPCPassportBindingScene passportBindingScene =
                    GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(this).getPassportBindingScene();
            // Runs the passport login in a browser rather than another login behavior.
            passportBindingScene.setBehavior(GPCPassportLoginBehavior.GPCPassportLoginBehaviorBrowser);
            passportBindingScene.bind(this, new GPCPassportBindingScene.GPCPassportBindingListener() {
                @Override
                public void onComplete(GPCException exception, String errCode) {
                    // A true result means AccountHelper already dealt with the error, so the
                    // activity closes without sending a code of its own.
                    if (AccountHelper.handServerLoginError(exception, AccountHelper.C_IGG)){
                        finish();
                        return;
                    }
                    if (exception.isOccurred()) {
                        // Codes sent to retLoginError are 11 when errCode text is present, 5 and 2
                        // for two specific exception codes, 12 for any other failure, and 10 on
                        // success. The second argument is always C_IGG.
                        if (!TextUtils.isEmpty(errCode)) {
                            GameInstance.getJniCall().retLoginError(11
                                    , AccountHelper.C_IGG, errCode);
                        } else if ("114103".equals(exception.getCode())) {
                            GameInstance.getJniCall().retLoginError(5
                                    , AccountHelper.C_IGG, "");
                        } else if ("114104".equals(exception.getCode())) {
                            GameInstance.getJniCall().retLoginError(2
                                    , AccountHelper.C_IGG, "");
                        } else {
                            GameInstance.getJniCall().retLoginError(12
                                    , AccountHelper.C_IGG, "");
                        }
                    } else    {
                        GameInstance.getJniCall().retLoginError(10
                                , AccountHelper.C_IGG, "");

                        // Once success is reported, the prepared guideline's current user profile
                        // is handed to AccountHelper.
                        AccountHelper.retLoadUser(GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile());
                    }
                    // Every path that reaches here closes the activity, which makes onDestroy
                    // close the progress dialog.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The check allows for init never having been called.
        if (GameInstance != null)
            GameInstance.cancelProgressDialog();
        super.onDestroy();
    }

}
