/*
 * Posts the text of each alarm set by localPush as a notification, using the application context,
 * since the receiver's context lives only for this call.
 */
package com.evnoMex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tool.CommonUtility;

public class AlarmReceiver extends BroadcastReceiver {

	public AlarmReceiver()
	{
		
	}
	@Override
	public void onReceive(Context context, Intent inte) {
		Log.v("AlarmReceiver","onReceive start");
		// A missing or empty text posts nothing.
		String sPushTxt = inte.getStringExtra(localPush.m_sTid);
		if(sPushTxt ==null || sPushTxt.isEmpty())
		{
			Log.v("AlarmReceiver","本地推送错误！");
			return;
		}
		// putNotification adds this 1 to a time-based random ID, so alarms firing one after
		// another add notifications rather than replace each other.
		CommonUtility.putNotification(context.getApplicationContext(), 1, sPushTxt);		
		Log.v("AlarmReceiver","putNotification:"+sPushTxt);
	}
}
