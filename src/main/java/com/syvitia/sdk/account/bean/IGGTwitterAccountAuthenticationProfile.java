/*
 * Adds a token secret to the base profile and rebuilds the whole JSON-style text itself, with
 * token and token_secret fields, instead of reusing the parent's output.
 */
package com.syvitia.sdk.account.bean;

public class IGGTwitterAccountAuthenticationProfile extends IGGThirdPartyAuthorizationProfile{
	private String tokenSecret;

	public String getTokenSecret() {
		return tokenSecret;
	}
	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}
	
	@Override
	public String toString() {
		StringBuilder tbuilder = new StringBuilder();
		
		tbuilder.append("{");
		// The parent's token field is private, so it is read through the getter.
		tbuilder.append("\"").append("token").append("\":\"").append(super.getToken()).append("\"");
		tbuilder.append(",");
		tbuilder.append("\"").append("token_secret").append("\":\"").append(tokenSecret).append("\"");
		tbuilder.append("}");
		
		return tbuilder.toString();
	}
}
