package com.syvitia.sdk.instagram.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL with GET and parses the body as one JSON object. Errors are logged, not thrown.
 */
public class IGGInstagramJSONParser {

	static JSONObject jsonObject = null;
	static String jsonText = "";
	private static final String TAG = "JSONParser";
	public IGGInstagramJSONParser() {

	}

	// fetches json from url with an HTTP GET request
	public JSONObject getJSONFromUrlByGet(String url) {
		// Each call reads its own response, so calls on several threads don't mix.
		InputStream responseStream = null;
		// making HTTP request
		try {
			URL urlPath = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlPath
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.connect();
			responseStream = conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = "";
		try {
			// The body is decoded as UTF-8 and its lines are re-joined with "\n".
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					responseStream, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			responseStream.close();
			json = sb.toString();
			Log.i(TAG, "tmpJson:" + json);
		} catch (Exception e) {
			Log.e(TAG, "Error converting result " + e.toString());
		}

		// Stays null when the body is empty or is not a JSON object, so callers must check for
		// null.
		JSONObject result = null;
		try {
			result = new JSONObject(json);
		} catch (JSONException e) {
			Log.e(TAG, "Error parsing data " + e.toString());
		}

		return result;
	}

}
