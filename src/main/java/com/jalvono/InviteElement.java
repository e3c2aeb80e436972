/*
 * Holds one share target: a label, an icon, intent launch data, or a class name that is started
 * directly.
 */
package com.jalvono;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class InviteElement {
	public boolean enable;
	public String name;
	public int iconRes;
	public String packageName;
	public String action;
	public String type;
	public String sdk;
	public Bitmap icon;
	/**
	 * Matches by package when it is set, otherwise by type; with neither set, nothing matches.
	 */
	public boolean isSame(InviteElement compare){
		if(!TextUtils.isEmpty(packageName)){
			return packageName.equals(compare.packageName);
		}
		if(!TextUtils.isEmpty(type)){
			return type.equals(compare.type);
		}
		return false;
	}
}
