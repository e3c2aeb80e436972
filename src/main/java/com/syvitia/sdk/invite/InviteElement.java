/*
 * One invite target: its label and icon, the intent action, MIME type and package to launch, or an
 * activity class name held in sdk.
 */
package com.syvitia.sdk.invite;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class InviteElement {
	public String name;
	public int iconRes;
	public Bitmap icon;
	public String action;
	public String sdk;
	public String type;
	public String packageName;
	public boolean enable;
	

	
	/**
	 * Matches by packageName when this element has one, otherwise by type; with neither set it
	 * matches nothing, not even itself.
	 */
	public boolean isSame(InviteElement e2) {
		
		
		if (!TextUtils.isEmpty(packageName)) {
			return packageName.equals(e2.packageName);
		}
		
		if (!TextUtils.isEmpty(type)) {
			return type.equals(e2.type);
		}
		
		return false;
	}

}
