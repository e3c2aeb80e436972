package com.syvitia.sdk.marketing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.syvitia.sdk.DRARIZO;
import com.syvitia.sdk.DRARIZOConstant;
import com.syvitia.sdk.IGGURLHelper;
import com.syvitia.sdk.error.IGGException;
import com.syvitia.sdk.error.utils.IGGExceptionUtils;
import com.syvitia.sdk.service.request.IGGDefaultRequestHeaders;
import com.syvitia.sdk.service.request.IGGService;
import com.syvitia.util.DeviceUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Adwords event reporter. Use the methods of this class to report install event or signup event data.
 */
public class IGGAdwordsEventReporter {
    
    private static final String TAG = "IGGAdwordsEventReporter";

    /**
     * The string values are sent as the event_type request parameter.
     */
    private enum IGGAdwordsEventType {
        INSTALL ("install"),
        SIGNUP	("signup");
        
        private String stringValue;
        
        IGGAdwordsEventType(String value) {
            this.stringValue = value;
        }

        public String getStringValue() {
            return stringValue;
        }
    }
    
    private DRARIZOConstant.IGGIDC idc;
    private IGGAdwordsEventReporterCompatProxy compatProxy;

    /**
     * @hide 
     */
    public IGGAdwordsEventReporter(DRARIZOConstant.IGGIDC idc) {
        this.idc = idc;
        
        // default
        compatProxy = new IGGAdwordsEventReporterCompatDefaultProxy();
    }
    
    /**
     * Returns the compat proxy of event reporter.
     */
    public IGGAdwordsEventReporterCompatProxy getAdwordsEventReporterCompatProxy() {
        return compatProxy;
    }
    
    /**
     * Changes the compat proxy of event reporter.
     *
     * @param eventReportingCompatProxy The compat proxy to change.
     */
    public void changeAdwordsEventReporterCompatProxy(IGGAdwordsEventReporterCompatProxy eventReportingCompatProxy) {
        // sendEvent reads the proxy when it is called, so a change affects only reports started
        // afterwards.
        this.compatProxy = eventReportingCompatProxy;
    }

    /**
     * Report the install event to Google Adwords.
     *
     * @param listener The callback will be called when the event reporting has been finished. 
     * {@link IGGException#isOccurred()} will be true if an error occurred.
     */
    public void reportInstallation(final IGGAdwordsEventReportListener listener) {
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("event_type", IGGAdwordsEventType.INSTALL.getStringValue());
    	sendEvent(params, listener);
    }

    /**
     * Report the signup event to Google Adwords.
     *
     * @param iggId The IGG ID of user who signs up your application.
     * @param listener The callback will be called when the event reporting has been finished. 
     * {@link IGGException#isOccurred()} will be true if an error occurred.
     */
    public void reportSigningUp(String iggId, final IGGAdwordsEventReportListener listener) throws Exception{
    	// Rejected before any request is made: a null or empty id, or any non-digit character. For
    	// example, "12a" throws.
    	if (TextUtils.isEmpty(iggId)) {
    		throw new Exception("IGGId Can not be empty");
		}
    	if (!TextUtils.isDigitsOnly(iggId)) {
    		throw new Exception("IGGId must be a numeric type");
		}
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("event_type", IGGAdwordsEventType.SIGNUP.getStringValue());
    	params.put("iggid", iggId);
    	sendEvent(params, listener);
    }
    
    /**
     * Send event
     */
    private void sendEvent(final HashMap<String, String> params, final IGGAdwordsEventReportListener listener) {

    	// This adds to the caller's map. gid and step are set on the calling thread, while adid
    	// and muid are added later on the worker thread.
    	params.put("gid", compatProxy.getGameId());
    	params.put("step", "1");
    	final IGGService.GeneralRequestListener  requestListener = new IGGService.GeneralRequestListener() {
            @Override
            public void onGeneralRequestFinished(IGGException cause, Integer httpStatusCode, String responseFromServer) {
                if (cause.isOccurred()) {
                    listener.onFinished(toIGGException(cause.getCode()));
                    return;
                }

                try {
                	// The raw body is logged before parsing, so it shows up even when parsing
                	// fails.
                	Log.i(TAG, responseFromServer);
                    JSONObject json = new JSONObject(responseFromServer);
                    if (json.getInt("error_no") == 0) {
                        listener.onFinished(IGGException.noneException());
                    } else {
                        listener.onFinished(toIGGException(json.getString("error_no")));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFinished(IGGExceptionUtils.instantiatedIGGException("280102", "20", 301));
                }

            }
        };
        // The advertising ID lookup blocks and cannot run on the main thread. For that reason the
        // lookup and the request run on a new thread.
        Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// If Play services are unavailable or the lookup throws, adid is simply omitted.
				// The report is still sent.
				try {
		    		if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(DRARIZO.sharedInstance().getApplication()) == ConnectionResult.SUCCESS) { 
		    			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(DRARIZO.sharedInstance().getApplication());
		    			String administrationId = adInfo.getId();
		    			if (!TextUtils.isEmpty(administrationId)) {
		    				params.put("adid", administrationId);
		    			}
		    		}
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
		    	
		    	// muid is omitted when the Android ID is empty or MD5 is unavailable.
		    	String muid = getHashedAndroidId();
		    	if (!TextUtils.isEmpty(muid)) {
		    		params.put("muid", muid);
		    	}
		    	new IGGService().getRequest(IGGURLHelper.getGoogleAdwordsAPI(idc),
	                    params,
	                    new IGGDefaultRequestHeaders(),
	                    requestListener);
			}
		});
    	thread.start();
        
    }
    
    /**
     * Convert to IGGException
     */
    private IGGException toIGGException(String errorNo) {
        IGGException cause = IGGException.exception(errorNo);

        // errorNo must be a decimal integer, because parseInt throws NumberFormatException
        // otherwise.
        int code = Integer.parseInt(errorNo);
        switch (code) {
        case 4000:
        case 6000:
            return IGGException.exception("280101", "32").underlyingException(cause);

        case 5000:
        case 5001:
            return IGGException.exception("280102", "20").underlyingException(cause);

        default:
            // Unlisted codes are not wrapped. The numeric code is passed to
            // instantiatedIGGException instead.
            return IGGExceptionUtils.instantiatedIGGException("280103", "10", code);
        }
    }
    
	/**
	 * Returns the MD5 of the Android ID bytes in URL-safe Base64 with no padding or line break.
	 * The 16-byte digest becomes 22 characters. Returns null if there is no Android ID or MD5 is
	 * unavailable.
	 */
	private String getHashedAndroidId() {
        String androidId = DeviceUtil.getAndroidId(DRARIZO.sharedInstance().getApplication());
        try {
            if (TextUtils.isEmpty(androidId))
                return null;

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(androidId.getBytes());
            byte[] digest = md5.digest();
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * The callback listener used to receive the event reporting result.
     */
    public interface IGGAdwordsEventReportListener {

        /**
         * Called when the event reporting has been finished. {@link IGGException#isOccurred()} will be true if an error occurred.
         */
        void onFinished(IGGException cause);
    }
}
