/*
 * Holds a third-party platform name and token; toString writes only the token as a one-field
 * JSON-style object, and platform is left out.
 */
package com.syvitia.sdk.account.bean;

public class IGGThirdPartyAuthorizationProfile {
	private String platform;
	private String token;
	
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	@Override
	public String toString() {
		StringBuilder tbuilder = new StringBuilder();
		
		tbuilder.append("{");
		// A null token is written as null inside the quotes.
		tbuilder.append("\"").append("token").append("\":\"").append(token).append("\"");
		tbuilder.append("}");
		
		return tbuilder.toString();
	}
}
