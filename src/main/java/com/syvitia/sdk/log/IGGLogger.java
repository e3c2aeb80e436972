/*
 * Reports login and ad events to a logging service whose endpoints depend on the data-centre value
 * given at construction. Each report sends a GET request with the game id and the current
 * session's IGG id, then passes one IGGException to the listener. That result is either none on
 * success, a server error number, a parse failure, or a mapped transport error.
 * IGGSession.currentSession must be set before either report is made.
 */
package com.syvitia.sdk.log;

import com.syvitia.sdk.DRARIZO;
import com.syvitia.sdk.DRARIZOConstant;
import com.syvitia.sdk.account.IGGSession;
import com.syvitia.sdk.error.IGGException;
import com.syvitia.sdk.error.utils.IGGExceptionUtils;
import com.syvitia.sdk.log.listener.LoggerListener;
import com.syvitia.sdk.service.request.IGGDefaultRequestHeaders;
import com.syvitia.sdk.service.request.IGGService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IGGLogger {
	private DRARIZOConstant.IGGIDC idc;
	
	public IGGLogger(DRARIZOConstant.IGGIDC idc) {
		this.idc = idc;
	}
	
	/**
	 * Adds ad_str and from to the shared parameters and sends them to the login log endpoint.
	 */
	public void loginLog(String ad_str, String from, final LoggerListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("g_id", DRARIZO.sharedInstance().getGameId());
		params.put("userid", IGGSession.currentSession.getIGGId());
		params.put("ad_str", ad_str);
		params.put("from", from);
		
		new IGGService().getRequest(IGGLoggerHelper.loginLogAPI(this.idc), 
				params, 
				new IGGDefaultRequestHeaders(), 
				new IGGService.GeneralRequestListener() {
					
					@Override
					public void onGeneralRequestFinished(IGGException exception,
							Integer httpStatusCode, String responseFromServer) {
						
						// Transport failures skip response parsing and are translated by
						// mapLoginException.
						if (exception.isOccurred()) {
							listener.onFinished(mapLoginException(exception));
							return;
						}
						try {
							JSONObject json = new JSONObject(responseFromServer);
							// An error_no of 0 means success; any other value, such as 12, is
							// reported as 270101 with "10" and carries that number.
							if (json.getInt("error_no") == 0) {
								listener.onFinished(IGGException.noneException());
							} else {
								IGGException cause = IGGExceptionUtils.
										instantiatedIGGException("270101", "10", json.getInt("error_no"));
								listener.onFinished(cause);
							}
							
						} catch (JSONException e) {
							// A body that is not JSON, or that lacks error_no, is reported as
							// 270103 with 301.
							e.printStackTrace();
							listener.onFinished(IGGExceptionUtils.
									instantiatedIGGException("270103", "20", 301));
						}
					}
				});
	}
	
	/**
	 * Follows the same flow as loginLog, but sends channel and ADId to the ADX log endpoint and
	 * uses the 2702xx codes.
	 */
	public void adLog(String channel, String ADId, final LoggerListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("g_id", DRARIZO.sharedInstance().getGameId());
		params.put("userid", IGGSession.currentSession.getIGGId());
		params.put("channel", channel);
		params.put("ADId", ADId);
		
		new IGGService().getRequest(IGGLoggerHelper.ADXLogAPI(this.idc), 
				params, 
				new IGGDefaultRequestHeaders(), 
				new IGGService.GeneralRequestListener() {
					
					@Override
					public void onGeneralRequestFinished(IGGException exception,
							Integer httpStatusCode, String responseFromServer) {
						
						if (exception.isOccurred()) {
							listener.onFinished(mapAdLogException(exception));
							return;
						}
						try {
							JSONObject json = new JSONObject(responseFromServer);
							if (json.getInt("error_no") == 0) {
								listener.onFinished(IGGException.noneException());
							} else {
								IGGException cause = IGGExceptionUtils.
										instantiatedIGGException("270201", "10", json.getInt("error_no"));
								listener.onFinished(cause);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onFinished(IGGExceptionUtils.
									instantiatedIGGException("270203", "20", 301));
						}
					}
				});
	}
	
	/**
	 * Maps the transport code: 4000 or 6000 give 270102, 5000 or 5001 give 270103, and any other
	 * value gives 270101, each keeping the original code as the underlying cause.
	 */
	private IGGException mapLoginException(IGGException iggException) {
		
		IGGException cause = IGGException.exception(""+iggException.getCode());
		int iggCode = 0;
		try {
			// A code that is not numeric leaves iggCode at 0, which falls to the default 270101
			// case.
			iggCode = Integer.parseInt(iggException.getCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		IGGException exception = null;
		switch (iggCode) {
		case 4000:
		case 6000:
			exception = IGGException.exception("270102", "32").underlyingException(cause);
			break;
		case 5000:
		case 5001:
			exception = IGGException.exception("270103", "20").underlyingException(cause);
			break;
		default:
			exception = IGGException.exception("270101", "10").underlyingException(cause);
			break;
		}
		return exception;
	}
	
	/**
	 * Uses the same mapping as mapLoginException, with 270202, 270203 and 270201 in place of the
	 * login codes.
	 */
	private IGGException mapAdLogException(IGGException iggException) {
		
		IGGException cause = IGGException.exception(iggException.getCode());
		int iggCode = 0;
		try {
			iggCode = Integer.parseInt(iggException.getCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		IGGException exception = null;
		switch (iggCode) {
		case 4000:
		case 6000:
			exception = IGGException.exception("270202", "32").underlyingException(cause);
			break;
		case 5000:
		case 5001:
			exception = IGGException.exception("270203", "20").underlyingException(cause);
			break;
		default:
			exception = IGGException.exception("270201", "10").underlyingException(cause);
			break;
		}
		return exception;
	}
}
