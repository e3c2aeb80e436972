/*
 * Adds a captcha sid and key to the base profile and overrides toString to write token,
 * captcha_sid and captcha_key as one JSON-style object, leaving platform out.
 */
package com.syvitia.sdk.account.bean;

/** 
* Vkontakte parameters
*/
public class IGGVKAccountAuthenticationProfile extends IGGThirdPartyAuthorizationProfile{
	private String captchaSid;
	private String captchaKey;
	
	public String getCaptchaSid() {
		return captchaSid;
	}
	public void setCaptchaSid(String captchaSid) {
		this.captchaSid = captchaSid;
	}
	public String getCaptchaKey() {
		return captchaKey;
	}
	public void setCaptchaKey(String captchaKey) {
		this.captchaKey = captchaKey;
	}
	
	@Override
	public String toString() {
		StringBuilder tbuilder = new StringBuilder();
		
		tbuilder.append("{");
		// The token is read through the parent getter because the field is private there.
		tbuilder.append("\"").append("token").append("\":\"").append(super.getToken()).append("\"");
		tbuilder.append(",");
		tbuilder.append("\"").append("captcha_sid").append("\":\"").append(captchaSid).append("\"");
		tbuilder.append(",");
		// Values are appended as they are, so token t, sid s and a null key give
		// {"token":"t","captcha_sid":"s","captcha_key":"null"}.
		tbuilder.append("\"").append("captcha_key").append("\":\"").append(captchaKey).append("\"");
		tbuilder.append("}");
		
		return tbuilder.toString();
	}
}
