/*
 * Hosts the Cocos2d-x game as the main Android activity and acts as the Java side of the native
 * bridge: native code calls its static and instance methods, and results go back through the
 * shared jniCallback returned by getJniCall. Lifecycle callbacks drive side services: onPause
 * starts local push scheduling, and onResume clears it, re-reads the message-marker state and
 * re-checks the notification and exact-alarm permissions. Many requests are posted to the UI
 * thread through the static s_Instance, which onCreate sets and closeGameActive clears, so the
 * static entry points expect the activity to exist. Storage-permission prompts, Google account
 * selection, Credential Manager sign-in, Play Games achievements and sharing each start here, and
 * most end in a callback that sends a numeric code back to native code.
 */
package com.syvitia.android.conquerors2;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.activity.SwitchsToGmailLoginActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.share.Sharer;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.garbelix.operations.OPSOnPreparedListener;
import com.garbelix.operations.OperationsSDK;
import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.operations.utils.ExcutorUtils;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.permision.PermissionsController;
import com.garbelix.sdk.permision.listener.OnPermissionCustomUIOperationListener;
import com.garbelix.sdk.permision.listener.OnRequestPermissionResultListener;
import com.garbelix.sdk.permision.listener.OnShowPermissionCustomNotificationUI;
import com.garbelix.sdk.push.GPCMessageMarker;
import com.garbelix.util.DeviceUtil;
import com.drarizo.DataAnalyticsHelper;
import com.drarizo.LinkHelper;
import com.jalvono.InviteManager;
import com.evnoMex.localPush;
import com.tool.AccountHelper;
import com.tool.CommonUtility;
import com.tool.InvokeHelper;
import com.tool.MailAccount;
import com.tool.ProductHelper;
import com.tool.jniCallback;
import com.tool.url;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CQ2 extends Cocos2dxActivity {

	/**
	 * One callback object is shared by every instance and static method, so all results reach
	 * native code through the same object whichever path produced them.
	 */
	private static jniCallback m_jniCallback = new jniCallback();
	/**
	 * Set in onCreate and cleared in closeGameActive. setClipboard and setPlayerInfo dereference
	 * it without a null check, so they must only run while the activity is alive.
	 */
	static CQ2 s_Instance  = null;
    private static String m_strDeviceInfo = "";

    private static final String LAST_RECORDED_VERSION_KEY = "last_recorded_app_version";
    private static final int MY_PERMISSIONS_DOWNLOADXAPK_CONTACTS = 110;
    private static final String LOG_TAG = "log---";

    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

	static{
		 // The native library must load before any native method on this activity or the callback
		 // object can be used, so a load failure ends the process at once instead of letting the
		 // activity start.
		 try {
			 Log.i("cq_game", "System.loadLibrary ");
			 System.loadLibrary("game");
         } catch(Throwable e){
             e.printStackTrace();
             Log.e("cq_game", "can't open game!!!------------------");
             System.exit(0);
         }
		 s_strCurrentGMail = null;
	}

    public jniCallback getJniCall()
    {
        return m_jniCallback;
    }

    /**
     * Any exception from the SDK lookup becomes null. Every caller returns early on null, so when
     * the SDK is not ready the permission methods send nothing to native code.
     */
    private PermissionsController getPermissionsController() {
        try {
            return GPCSDK.kungfu().getPermissionsController();
        } catch (Exception e) {
        }
        return null;
    }

	/**
	 * The result of the expansion check is ignored, so this method reports true in every case.
	 */
	boolean  expansionFilesDelivered()
	{
        InvokeHelper.IsApkExpansion();
		return true;
	}

    private boolean mbPermissionsPass = false;
	
	private ProgressDialog progressDialog=null;
	
	/**
	 * Only one dialog is kept at a time: a second call while one is showing does nothing, and
	 * cancelProgressDialog must run before a new one can appear.
	 */
	public void showProgressDialog(Context context)
	{
		if(progressDialog!=null)
		{
			return;
		}
        progressDialog= ProgressDialog.show(context, null, getString(R.string.submitting_settings), false);
	}
	public void cancelProgressDialog()
	{
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
			progressDialog=null;
		}

	}

    public static void autoSendLog(){

    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Log.v(LOG_TAG, "--->onCreate01)");
        super.onCreate(savedInstanceState);
        // s_Instance is assigned before the helper inits because DataAnalyticsHelper.init below
        // reads the application through s_Instance.
        s_Instance= this;

        mbPermissionsPass = false;

        InvokeHelper.sharedInstance().init(this);
        url.init(this);
        CommonUtility.init(this);
	    AccountHelper.init(this);

        LinkHelper.Init(this);
        MailAccount.init(this);

        productHelper = ProductHelper.init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DataAnalyticsHelper.init(s_Instance.getApplication());
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

		localPush.init(s_Instance);

        initOperationsSDK();

        // When Play Services is unavailable the sign-in client stays null, and checkGamePlayState
        // later reports that case as RetAchievementErr(1).
        if (isHaveGPSApi()) {
            PlayGamesSdk.initialize(this);
            mGamesSignInClient = PlayGames.getGamesSignInClient(this);
        }

    	Log.v(LOG_TAG, "--->onCreate_end)");

    }

    /**
     * For each signing certificate this hashes the certificate bytes with the SHA algorithm and
     * Base64-encodes the digest. The value is only logged, with one line per signature, and any
     * failure is ignored without a trace.
     */
    public void createKey(Activity activity)
    {
        String cur_hash_key = "";
        try
        {
            PackageInfo info = activity.getPackageManager().getPackageInfo(InvokeHelper.getAndroidPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                cur_hash_key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.v("might", "hash key: " + cur_hash_key);
            }
        } catch (Throwable e)
        {
        }
    }

	@Override
    public void onStart() {
        // An exception thrown by the base onStart is caught and printed, so the activity keeps
        // going instead of crashing.
        try{
            super.onStart();
        }catch(Throwable e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        Log.v(LOG_TAG, "protected void onStop");
        super.onStop();
    }

    static private String s_strCurrentGMail;
    ProductHelper productHelper = null;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 10;

    private boolean bGmailIsLogin = true;

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            Log.v(LOG_TAG, "requestCode :" + requestCode + ",resultCode : ");
            super.onActivityResult(requestCode, resultCode, data);

            // The product helper sees every activity result first, including the sign-in request
            // codes and the achievements screen's RC_UNUSED, before the sign-in codes are checked
            // below.
            if(productHelper!=null)
            {
                productHelper.onActivityResult(requestCode, resultCode, data);
            }
            // Only failures are reported here. A non-OK result for either the login or the bind
            // request sends retLoginError(5, C_GOOGLE_PLAY). RESULT_OK produces no call from this method.
            if (requestCode == REQ_SIGN_IN_REQUIRED_Login) {
                if (resultCode != Activity.RESULT_OK) {

                    Log.v(LOG_TAG, "switchGoogleEmails error");

                    CQ2.s_Instance.getJniCall().retLoginError(5, AccountHelper.C_GOOGLE_PLAY, "");


                }
            } else  if (requestCode == REQ_SIGN_IN_REQUIRED_Bind) {
                if (resultCode != Activity.RESULT_OK) {

                    Log.v(LOG_TAG, "BindGoogleEmails error");


                    CQ2.s_Instance.getJniCall().retLoginError(5, AccountHelper.C_GOOGLE_PLAY, "");

                }
            }
        } catch (Throwable e) {
            Log.e("onActivityResult", e.toString());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        Log.v(LOG_TAG, "onDestroy()");
        super.onDestroy();
        // Local push scheduling is started again here as well as in onPause.
        if(CQ2.s_Instance!=null)
        {
			CQ2.s_Instance.starColService();
        }
        productHelper.onDestroy();
    }
    @Override
    public void finish()
    {
        Log.v(LOG_TAG, "finish()");
        super.finish();
    }
    /**
     * Static so native code can call it from any thread. The work is posted to the UI thread,
     * where the activity is finished, the static reference is cleared and the process exits. If
     * s_Instance is already null, nothing happens.
     */
    public static void closeGameActive()
    {
        try{
            Log.v(LOG_TAG, "closeGameActive()");

            if(CQ2.s_Instance!=null)
            {
                CQ2.s_Instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(LOG_TAG, "closeGameActive()2");
                        CQ2.s_Instance.finish();
                        CQ2.s_Instance = null;
                        System.exit(0);
                    }
                });
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Despite its name, nMaxValue holds the current music volume, and each volume key moves it
        // by one step with the system volume UI shown. Example: at volume 7, volume up requests 8
        // and volume down requests 6.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int nMaxValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nMaxValue+1, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nMaxValue-1, AudioManager.FLAG_SHOW_UI);
                break;

            default:
        }
        // The method returns true for every key code without calling the base class, so every
        // key-down event is consumed here.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent makes the getIntent() call in onResume read this new intent
        // instead of the one that launched the activity.
        setIntent(intent);
        try{
        GPCMessageMarker.onMessageUpdateState(this, intent);
        }catch(Throwable e){
            e.printStackTrace();
        }
        //调用gpc sdk的函数
        Log.i(LOG_TAG, "onNewIntent");
    }

    @Override
    protected void onResume() {
        Log.v(LOG_TAG, "protected void onResume()");
        super.onResume();

        Intent intent = getIntent();

        try{
            GPCMessageMarker.onMessageUpdateState(this, intent);
            //调用gpc sdk的函数
        }catch(Throwable e){
            e.printStackTrace();
        }

        try {
            Log.v(LOG_TAG, "try to stopColService");
			// The clear in onResume and the start in onPause bracket the foreground period:
			// scheduled local pushes are cleared while the game is visible and set up again when
			// it leaves the foreground.
			downColService();
			
        }catch(Throwable e){
            e.printStackTrace();		
        }
        // Each check sends its result to native code on every resume, so a permission the user
        // changed in system settings is reported when they come back. This includes a return from
        // gotoScheduleExactAlarmsSettings.
        try {
            checkHasPostNotificationsPermission();
        }catch(Throwable e){
        }
        try {
            checkHasScheduleExactAlarmsPermission();
        }catch(Throwable e){
        }
	}

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(LOG_TAG, "try to starColService");
		try{
            starColService();
		}catch(Throwable e){
			e.printStackTrace();
		}
    }
   
    static String s_strContent;
    /**
     * Caches the collected device string, which getDeviceInfo later returns as UTF-8 bytes. Native
     * code must call this first to receive real data.
     */
    public static void setDeviceInfo() {
		m_strDeviceInfo = CommonUtility.getCollectDeviceInfo();
        Log.v(LOG_TAG, "setDeviceInfo():" + m_strDeviceInfo);
    }

    public void starColService()
    {  
        Log.v(LOG_TAG, "starColService begin");
        localPush.pushBeg();
    }
	
	private void downColService()
	{
        localPush.pushClear();
	}

	static String s_strTestLog = "s:";
    /**
     * The decoded text goes into a static field before the task is posted, and the UI task reads
     * that field when it runs. If two calls arrive before the first task runs, both tasks copy the
     * second string.
     */
    public static void setClipboard(final byte[] strContent)
    {
        s_strContent = new String(strContent, Charset.forName("UTF-8"));
        s_Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    ClipboardManager clipboardManager = (ClipboardManager) s_Instance.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(s_strContent);
                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * An encoding failure returns null instead of throwing, so native callers must handle a null
     * array.
     */
    public static byte[] getDeviceInfo()
	{
        try{
            return  m_strDeviceInfo.getBytes("UTF-8");
        }catch ( Throwable e){
            
            e.printStackTrace();
            return null;
        }
    }
	
	public static String getCurrentGMail()
	{
		return s_strCurrentGMail;
	}

    /**
     * The account helper is called on the UI thread through s_Instance, not through this, so the
     * posted work depends on the static reference.
     */
    public void setPlayerInfo( final String strIggId , final String strServerId)
    {
        s_Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountHelper.getLoginHelper().setPlayInfo(strIggId, strServerId);

            }
        });
    }
    public static void PrintLog(final String strLog)
    {
		Log.d(LOG_TAG,strLog);
    }

    /**
     * Each call appends to one static string that is never reset and logs the whole string.
     * Example: PrintLog2("a") then PrintLog2("b") logs "s:a" and then "s:ab".
     */
    public static void PrintLog2(final String strLog)
    {
        s_strTestLog += strLog;
        Log.d(LOG_TAG, s_strTestLog);
    }
    /**
     * The share callbacks are empty, so native code gets no result for an invite, unlike
     * moreAppShare.
     */
    public void inviteFriends( final String  strCaption, final String strContent , final String strLink){
        InviteManager.invite(this, Locale.ENGLISH, strCaption, strContent, strLink, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {

            }
        });
    }
    public void moreAppShare( final String  strCaption, final String strContent , final String strLink) {
        // Success sends 1, and both cancel and error send 0, so native code cannot tell a cancel
        // from an error.
        InviteManager.moreAppShare(this,Locale.ENGLISH,strCaption,strContent,strLink,new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.e(LOG_TAG , "More App Share onSuccess");
                CQ2.s_Instance.getJniCall().onMoreAppShareCallback(1);

            }

            @Override
            public void onCancel() {
                Log.e(LOG_TAG , "More App Share onCancel");
                CQ2.s_Instance.getJniCall().onMoreAppShareCallback(0);
            }

            @Override
            public void onError(FacebookException e) {

                Log.e(LOG_TAG , "More App Share "+e.toString());
                CQ2.s_Instance.getJniCall().onMoreAppShareCallback(0);
            }
        });
    }
    /**
     * Time of the last storage-permission request. onRequestPermissionsResult compares it with the
     * time the result arrives to pick which dialog to show.
     */
    private long mlRequestTime = 0;

    /**
     * Returns false only when no rationale is due and write access is already granted. Example:
     * with no rationale and the permission granted, bRet becomes true and false is returned. With
     * no rationale and no grant, true is returned.
     */
    private boolean showPermissionDialog()
    {
        boolean bRet = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        bRet = (!bRet && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        return !bRet;
    }
    /**
     * Once mbPermissionsPass is set this returns true at once. Otherwise the check is posted to
     * the UI thread and false is returned right away, and the final answer reaches native code
     * later through PermissionsRet.
     */
    public boolean requestAndroidPermissions()
    {
        boolean bRet = true;
            if(mbPermissionsPass)
                return bRet;

        {
            s_Instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A false return means nothing is waiting on the user, because access was
                    // already granted or the pass flag was set, so the grant path runs right away
                    // instead of waiting for onRequestPermissionsResult.
                    if(requestREADWRITEExternalPermission() == false) {
                        requestREADWRITEExternalPermission_next();
                    }
                }
            });
            bRet = false;

        }

        return  bRet;

    }
    private boolean requestREADWRITEExternalPermission()
    {
        if(mbPermissionsPass)
            return false;

        try{

        if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED )
        {
            return false;
        }else{
            // The time is recorded just before the request so that the result handler can measure
            // how quickly the answer came back.
            mlRequestTime = System.currentTimeMillis();
            requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_DOWNLOADXAPK_CONTACTS);
            return true;
        }
        }catch (Throwable e)
        {
            // If the check or request throws, true is returned, so the caller does not call the
            // grant path and no PermissionsRet is sent from here.
            return true;
        }


    }
    private void requestREADWRITEExternalPermission_next()
    {
        // The flag is set before the delayed callback, so a requestAndroidPermissions call that
        // arrives during the one-second wait already returns true.
        mbPermissionsPass = true;
        try{

            Handler handler = new Handler();

            // PermissionsRet(0) is sent one second later on the handler's thread. If the handler
            // cannot be created, it is sent at once instead.
            handler.postDelayed(new Runnable() {

                @Override

                public void run() {
                    m_jniCallback.PermissionsRet(0);
                }
            }, 1000);


        }catch(Throwable e){
            e.printStackTrace();
            Log.d(LOG_TAG,"new Handler() error!");

            m_jniCallback.PermissionsRet(0);

        }


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission SDK sees the result first, before the storage request code is handled
        // below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final PermissionsController permissionsController = getPermissionsController();
        if (permissionsController != null) {
            Log.i(LOG_TAG, "onRequestPermissionsResult: "+permissionsController);
            permissionsController.onRequestPermissionResult(this,requestCode, permissions, grantResults);
        }
        switch (requestCode) {
            case MY_PERMISSIONS_DOWNLOADXAPK_CONTACTS: {
                // Only the first result is checked, which belongs to the write permission, the
                // first entry in the requested array.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestREADWRITEExternalPermission_next();

                } else if(System.currentTimeMillis() - mlRequestTime < 400){
                    ShowMessageBox(R.string.permission_downloadxapk2, R.string.Exit, 0, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (which == DialogAction.POSITIVE) {
                                closeGameActive();
                            }
                        }
                    } );
                }else{
                    ShowMessageBox(R.string.permission_downloadxapk1, R.string.OK,R.string.Exit, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (which == DialogAction.POSITIVE) {
                                try{
                                    // Resetting the timestamp lets the next answer be timed from
                                    // this new request, so the 400 ms test is measured again.
                                    mlRequestTime = System.currentTimeMillis();
                                    s_Instance.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_DOWNLOADXAPK_CONTACTS);
                                }catch (Throwable e){
                                    e.printStackTrace();
                                }
                            }else if (which == DialogAction.NEGATIVE){
                                closeGameActive();
                            }
                        }
                    } );
                }
            }
        }
    }

    /**
     * true starts the login request and false the bind request. Both open the same activity with
     * isSwitch as an extra. The field is written before posting, so the UI task reads the current
     * value. When offline, retLoginError(1, C_GOOGLE_PLAY) is sent and nothing starts.
     */
    public void selectGoogleAccount( boolean isSwitch)
    {
        bGmailIsLogin = isSwitch;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{

                    if(!DeviceUtil.isNetworkConnected(s_Instance)) {

                        s_Instance.getJniCall().retLoginError(1, AccountHelper.C_GOOGLE_PLAY, "");

                    }else{
                        Intent intent = new Intent();
                        // The extra and the request code both come from bGmailIsLogin.
                        // onActivityResult tells the login and bind outcomes apart only by the
                        // request code.
                        intent.putExtra("isSwitch",bGmailIsLogin);
                        if(bGmailIsLogin) {
                            intent.setClass(s_Instance, SwitchsToGmailLoginActivity.class);
                            s_Instance.startActivityForResult(intent, REQ_SIGN_IN_REQUIRED_Login);
                        }
                        else
                        {
                            intent.setClass(s_Instance, SwitchsToGmailLoginActivity.class);
                            s_Instance.startActivityForResult(intent, REQ_SIGN_IN_REQUIRED_Bind);
                        }


                    }
                }catch(Throwable e)
                {
                    e.printStackTrace();
                }

            }
        });



    }

    /**
     * A negativeTextId of 0 means no negative button. onAny receives every action, so listeners
     * must check which one fired. Tapping outside does not dismiss the dialog.
     */
    public void ShowMessageBox(int message,int positiveTextId,int negativeTextId,MaterialDialog.SingleButtonCallback listener)
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .iconRes(R.drawable.icon)
                .title(getString(R.string.Note))
                .titleColor(Color.BLACK)
                .content(getString(message))
                .backgroundColor(Color.WHITE)
                .contentColor(Color.BLACK)
                .positiveText(getString(positiveTextId))
.canceledOnTouchOutside(false).
                        onAny(listener);
        if(negativeTextId != 0){
            Log.v( LOG_TAG ,"negative" );
            builder.negativeText(getString(negativeTextId));
        }
        builder.show();
    }
    /**
     * The two codes must stay different from each other and from RC_UNUSED, because
     * onActivityResult routes results by matching these values.
     */
    private static final int REQ_SIGN_IN_REQUIRED_Login = 55663;
    private static final int REQ_SIGN_IN_REQUIRED_Bind = 55664;
    public void signIn() {
        // Instantiate a Google sign-in request
        GetSignInWithGoogleOption signInWithGoogleOption =
                new GetSignInWithGoogleOption.Builder("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
                        .build();
        // Create the Credential Manager request
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build();

        CancellationSignal cancellationSignal = new CancellationSignal();
        CredentialManager credentialManager = CredentialManager.create(this);
        // The callback runs on the executor from ExcutorUtils, not on the UI thread. onResult
        // moves its work to the UI thread, while onError calls the native callback from the
        // executor thread.
        credentialManager.getCredentialAsync(this,
                request,
                cancellationSignal,
                ExcutorUtils.instanceExecutor(),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        runOnUiThread(() -> {
                            Credential credential = result.getCredential();
                            // Only a Google ID token credential is handled. Any other credential
                            // type falls through, and native code receives nothing.
                            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                                try {
                                    // The token is parsed only to confirm that the credential data
                                    // is valid; the token string is not kept. A parse failure goes
                                    // to the catch and sends retBuyProduct(4, 0L), the same code
                                    // as onError.
                                    GoogleIdTokenCredential.createFrom(credential.getData()).getIdToken();
                                    Log.d(LOG_TAG, "Google login: GoogleIdToken received");
                                    productHelper.reInit();
                                } catch (Exception e) {
                                    Log.e(LOG_TAG, "Google login: failed: " + e.getMessage());
                                    CQ2.s_Instance.getJniCall().retBuyProduct(4,  0L);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        Log.e(LOG_TAG, "Google login: failed: " + e.getMessage());
                        CQ2.s_Instance.getJniCall().retBuyProduct(4,  0L);
                    }
                }
        );
    }

    /**
     * Returns true when a package named com.android.vending is among the installed packages the
     * package manager reports. A null list gives false.
     */
    public boolean isMarketInstall() {
        PackageManager manager = s_Instance.getPackageManager();
        List<PackageInfo> packages = manager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (packages != null) {
            for (PackageInfo pInfo : packages) {
                String packageName = pInfo.packageName;
                pName.add(packageName);
            }
        }
        return pName.contains("com.android.vending");
    }

    public void registerPush()
    {

    }
    public void unregisterPush()
    {

    }


    /**
     * With no controller nothing is sent to native code. Otherwise exactly one
     * retPostNotificationsPermission call reports 1 for granted or 0 for not granted.
     */
    public void checkHasPostNotificationsPermission() {
        final PermissionsController permissionsController = getPermissionsController();
        if (permissionsController == null) {
            return;
        }
        //查询用户是否同意通知权限

        Boolean hasPermission = permissionsController.hasPostNotificationsPermission(this);

        if (hasPermission) {
            getJniCall().retPostNotificationsPermission(1);
        }
        else {// 用户不同意
            getJniCall().retPostNotificationsPermission(0);
        }

    }

    public void showPostNotificationsPermission() {
        final PermissionsController permissionsController = getPermissionsController();
        if (permissionsController == null) {
            return;
        }
        //查询用户是否同意通知权限

        Boolean hasPermission = permissionsController.hasPostNotificationsPermission(this);
        // The current state is reported before any prompt. When permission is missing, native code
        // first gets 0 here and later a second value from the listener below, except when the
        // settings page is opened, which sends nothing.
        if (hasPermission) {
            getJniCall().retPostNotificationsPermission(1);
        }
        else {// 用户不同意
            getJniCall().retPostNotificationsPermission(0);
        }

        Log.i(LOG_TAG, "showPostNotificationsPermission: "+hasPermission);
        if (!hasPermission) {
            //sdk 询问用户是否同意通知权限
            permissionsController.requestPostNotificationsPermission(this, new OnRequestPermissionResultListener() {
                @Override
                public void onPermissionGranted() {//允许权限
                    Log.i(LOG_TAG, "\u6709\u6743\u9650");
                    getJniCall().retPostNotificationsPermission(1);
                }

                @Override
                public void onPermissionDenied() {//权限被拒绝
                    Log.i(LOG_TAG, "\u6743\u9650\u88ab\u62d2\u7edd");
                    getJniCall().retPostNotificationsPermission(0);
                }

                @Override
                public void onPermissionDeniedAndNoAsked() {//权限被拒绝且不再询问
                    Log.i(LOG_TAG, "\u6743\u9650\u88ab\u62d2\u7edd\u4e14\u4e0d\u518d\u8be2\u95ee");
                    getJniCall().retPostNotificationsPermission(0);
                }

                @Override
                public void onGotoPermissionSettingPage() {//去系统设置页面修改权限
                    Log.i(LOG_TAG, "\u8fdb\u5165\u8bbe\u7f6e\u9875\u9762");
                }
            }, new OnShowPermissionCustomNotificationUI(){
                @Override
                public void showRequestNotificationUI(OnPermissionCustomUIOperationListener permissionsOperationListener) {
                    if(permissionsOperationListener==null){
                        return;
                    }
                    // The SDK's listener is stored so that the native dialog's buttons can answer
                    // it later through agreePostNotificationsPermission or
                    // disagreePostNotificationsPermission.
                    CQ2.this.permissionsOperationListener = permissionsOperationListener;
                    String title = permissionsController.getPostNotificationsPermissionText().getTitle();
                    String contentText = permissionsController.getPostNotificationsPermissionText().getRequestPermissionText();

                    String cancelBtn = permissionsController.getPostNotificationsPermissionText().getCancelBtn();
                    String grantBtn = permissionsController.getPostNotificationsPermissionText().getGrantBtn();
                    //游戏自行展示UI

                    Log.i(LOG_TAG, "showRequestNotificationUI: "+contentText);
                    getJniCall().showRequestPermissionDialog(title,contentText,cancelBtn,grantBtn);


                }

                @Override
                public void showNoAskedNotificationUI(OnPermissionCustomUIOperationListener permissionsOperationListener) {
                    if(permissionsOperationListener==null){
                        return;
                    }
                    CQ2.this.permissionsOperationListener = permissionsOperationListener;
                    String title = permissionsController.getPostNotificationsPermissionText().getTitle();
                    String contentText = permissionsController.getPostNotificationsPermissionText().getToSettingPageText();
                    String knownBtn = permissionsController.getPostNotificationsPermissionText().getKnownBtn();
                    String settingBtn = permissionsController.getPostNotificationsPermissionText().getSettingBtn();

                    //游戏自行展示UI
                    Log.i(LOG_TAG, "showNoAskedNotificationUI: "+contentText);
                    getJniCall().showGotoSettingDialog(title,contentText,knownBtn,settingBtn);

                }
            });
        }
    }


    /**
     * Holds the listener from the most recent custom-UI callback. It is never cleared, so a later
     * agree or disagree call goes to the last stored listener.
     */
    private OnPermissionCustomUIOperationListener permissionsOperationListener;


    /**
     * This does nothing until one of the custom-UI callbacks in showPostNotificationsPermission
     * has stored a listener.
     */
    public void agreePostNotificationsPermission()
    {
        Log.i(LOG_TAG, "agreePostNotificationsPermission: "+permissionsOperationListener);
        if (permissionsOperationListener!=null) {
            permissionsOperationListener.onPositiveClick();
        }

    }

    public void disagreePostNotificationsPermission()
    {
        Log.i(LOG_TAG, "disagreePostNotificationsPermission: "+permissionsOperationListener);
        if (permissionsOperationListener!=null) {
            permissionsOperationListener.onNegativeClick();
        }
    }
    private boolean _bRegPushFlag = false;

    private void initOperationsSDK() {
        OperationsSDK.sharedInstance().init(new OPSOnPreparedListener() {
            @Override
            public void onPrepared(GPCException e) {

                OperationsSDK.sharedInstance().setProxy(new OperationsSDKDefaultCompatProxy());
            }
        });
    }
    public void checkHasScheduleExactAlarmsPermission( )
    {
        try{
            // The first argument tells native code whether the check applies: 1 on API 31 and
            // above, with the second argument giving the real result. Below 31, and on any
            // exception, (0, 1) is sent.
            if(Build.VERSION.SDK_INT >= 31)
            {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                boolean bRet = alarmManager.canScheduleExactAlarms();
                getJniCall().retScheduleExactAlarmsPermission(1,bRet ? 1:0);
            }else{
                getJniCall().retScheduleExactAlarmsPermission(0,1);
            }
        }catch (Throwable e){
            getJniCall().retScheduleExactAlarmsPermission(0,1);
        }
    }
    /**
     * A successful start sends nothing here; the new state arrives from the check in onResume
     * after the user returns. Only a failure to open settings reports (0, 1) right away.
     */
    public void gotoScheduleExactAlarmsSettings( ){
        try{
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            startActivity(intent);
        }catch(Throwable e) {
            getJniCall().retScheduleExactAlarmsPermission(0, 1);
        }
    }



    private GamesSignInClient mGamesSignInClient = null;
    private AchievementsClient mAchievementsClient = null;


    private static final int RC_UNUSED = 52001;

    /**
     * Three outcomes reach native code: 1 when no sign-in client exists, 3 once signed in and the
     * achievements client is created, and 2 when an interactive sign-in succeeds but the player is
     * still not authenticated. A failed sign-in task only logs.
     */
    public void checkGamePlayState()
    {
        if(mGamesSignInClient == null){
            s_Instance.getJniCall().RetAchievementErr(1);
            return;
        }
        mGamesSignInClient.isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> {
            // A failed isAuthenticated task counts as not signed in, so it leads to an interactive
            // sign-in attempt instead of an error code.
            boolean isAuthenticated =
                    (isAuthenticatedTask.isSuccessful() &&
                            isAuthenticatedTask.getResult().isAuthenticated());

            if (isAuthenticated) {
                // Continue with Play Games Services
                onPlayGamesSignedIn();
            } else {
                // Not signed in yet: ask the player to sign in
                startPlayGamesSignIn();
            }
        });
    }

    /**
     * Both this and unlockAchievement do nothing until onPlayGamesSignedIn has created the
     * achievements client, so checkGamePlayState must succeed first.
     */
    public void showAchievements(){
        if(mAchievementsClient == null)
            return;
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_UNUSED);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("showAchievements", "failed: " + e.getMessage());
                    }
                });

    }
    public void unlockAchievement(String achievementId){
        if(mAchievementsClient == null)
            return;
        mAchievementsClient.unlock(achievementId);
    }

    /**
     * The achievements client is created before the success code is sent, so native code can call
     * showAchievements or unlockAchievement as soon as it receives code 3.
     */
    private void onPlayGamesSignedIn() {
        mAchievementsClient = PlayGames.getAchievementsClient(this);
        s_Instance.getJniCall().RetAchievementErr(3);
    }
    private void startPlayGamesSignIn() {

        if(mGamesSignInClient == null){
            return;
        }
        mGamesSignInClient.signIn().addOnCompleteListener(signInTask -> {
            if (signInTask.isSuccessful()) {
                boolean isAuthenticated =
                        (signInTask.getResult().isAuthenticated());

                if (isAuthenticated) {
                    // Continue with Play Games Services
                    onPlayGamesSignedIn();
                } else {
                    s_Instance.getJniCall().RetAchievementErr(2);

                }
            } else {
                Log.e("startPlayGamesSignIn", "err:"+signInTask.getException());

            }
        });
    }


    /**
     * Only a SUCCESS status counts; any other result, such as a version that needs an update, is
     * treated as unavailable.
     */
    private boolean isHaveGPSApi() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    /**
     * Always returns null.
     */
    public String[] getObbPaths() {
        return null;
    }

}
