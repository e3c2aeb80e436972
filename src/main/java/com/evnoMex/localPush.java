/*
 * Schedules local notifications from a text file in the engine's writable directory, where each
 * line holds an absolute time in epoch seconds and a text joined by "&". pushBeg reads the file
 * under a lock, cancels the alarms with request codes 0 through 9, then sets one alarm per entry
 * still in the future, using the entry's line index as request code. Each alarm fires
 * AlarmReceiver, which reads the text back under the shared key m_sTid. init must run first:
 * without it push returns at once and clearPush fails inside its own catch.
 */
package com.evnoMex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.syvitia.android.conquerors2.CQ2;
import com.tool.CommonUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxHelper;

public class localPush {
	final private static String TAG = "localPush";
	/**
	 * Activity that supplies the context and the alarm service; null until init.
	 */
	static CQ2 m_com = null;
	public static void init(CQ2 igame) {
		m_com = igame;
	}
	/**
	 * Public entry that also catches Errors, which clearPush's own handler does not.
	 */
	public static void pushClear()
	{
		try {
			clearPush();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * File read by getPushData, one notification per line.
	 */
	static String getNotifyPath() {
		return Cocos2dxHelper.getCocos2dxWritablePath() + "/conquerors2_notify_file.txt";
	}
	
	public static void pushBeg()
	{
		Log.v(TAG, "pushBeg");
		try {
			ArrayList<PushData> notifyList = getPushData();
			// Cancels earlier alarms before rescheduling, so entries that were dropped from the
			// file stop firing, all of them when none is left.
			if(notifyList==null || notifyList.isEmpty())
			{
				clearPush();
				return;
			}
			Log.v(TAG, "notifyList length " + notifyList.size());
			clearPush();
			// Epoch seconds, the unit of iPushTime: an entry at 1000100 with now at 1000000 gives
			// a delay of 100 seconds.
			long timeNow = (new Date().getTime()) / 1000l;
			for(int i=0;i< notifyList.size();i++)
			{
				PushData notify = notifyList.get(i);
				long timePush = notify.iPushTime - timeNow;
				Log.v(TAG, "notify iPushTime "+ notify.iPushTime +" timeNow"+timeNow);
				// Past or current entries are skipped, but the index still counts, so request
				// codes keep matching file lines.
				if(timePush>0)
				{
					push((int)timePush,notify.sPushTxt,i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static void push(int time,String text,int id)
	{
		Log.v(TAG, "push "+text);
		if (m_com == null)
			return;
		// Adds five seconds, so the 100-second example fires 105 seconds from now.
		time = time+5;
		try {
			Intent intent = new Intent(m_com.getApplicationContext(), AlarmReceiver.class);
			intent.putExtra(m_sTid,text);

			Calendar calendar = Calendar.getInstance();
			// Calendar is used only to add seconds to milliseconds since boot, the clock
			// ELAPSED_REALTIME_WAKEUP expects: 50000 ms plus 105 s gives 155000.
			calendar.setTimeInMillis(SystemClock.elapsedRealtime());
			calendar.add(Calendar.SECOND, time);	
			AlarmManager aManager = (AlarmManager) m_com.getSystemService(Context.ALARM_SERVICE);	
			// FLAG_UPDATE_CURRENT puts the new text into an existing PendingIntent with the same
			// request code; Android 12 and later require a mutability flag.
			int flag = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= 23) {
				flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			}
			Log.v(TAG, "push getBroadcast");
			// Intents differing only in extras count as equal, so the request code id is what
			// keeps one alarm per entry.
			PendingIntent pIntent = PendingIntent.getBroadcast(m_com.getApplicationContext(), id, intent, flag);
			// From Android 12 an exact alarm needs permission; without it this entry is left
			// unscheduled and nothing is logged.
			if (Build.VERSION.SDK_INT >= 31) {//S
				boolean canSchedule = aManager.canScheduleExactAlarms();
				if (canSchedule)
				{
					aManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,calendar.getTimeInMillis(), pIntent);
				}
			} else if (Build.VERSION.SDK_INT >= 23) {  //Andorid 6.0适配
				aManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,calendar.getTimeInMillis(), pIntent);
			} else if (Build.VERSION.SDK_INT >= 19) {
				aManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,calendar.getTimeInMillis(), pIntent);
			} else {
				aManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,calendar.getTimeInMillis(), pIntent);
			}
			Log.v(TAG, "time:"+time + " text:" + text + " id:" + id);
		}catch(Throwable e){
			Log.v(TAG, e.toString());
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds the same Intent with no extras for request codes 0 to 9; extras don't count in
	 * PendingIntent matching, so these match push's alarms and cancel removes them.
	 */
	private static void clearPush()
	{
		Log.v(TAG,"clearPush");
		try {
			final int maxLength = 10;
			AlarmManager aManager = (AlarmManager) m_com.getSystemService(Context.ALARM_SERVICE);

			int flag = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= 23) {
				flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			}
			for (int i = 0; i < maxLength; i++) {
				Intent intent = new Intent(m_com.getApplicationContext(),AlarmReceiver.class);
				PendingIntent pIntent = PendingIntent.getBroadcast(m_com.getApplicationContext(), i, intent, flag);
				if (pIntent != null)
				{
					if (Build.VERSION.SDK_INT >= 31) {
						if (pIntent.isBroadcast())
							aManager.cancel(pIntent);
					}
					else {
						aManager.cancel(pIntent);
					}
				}
			}
		} catch (Exception e) {
			Log.v(TAG, "error");
			e.printStackTrace();
		}
	}
	/**
	 * Serializes reads of the notify file.
	 */
	private static  Object m_lock = new Object();
	static  private String m_splitNotify = "&";
	/**
	 * Parses lines such as "1000100&Come back" into a time of 1000100 and the text "Come back".
	 * Returns null when the file is missing or unreadable. An empty file gives one empty line
	 * whose parse fails, so the catch also returns null.
	 */
	private static ArrayList<PushData> getPushData()
	{
		synchronized (m_lock) {
			try {
				String lineSeparator = System.getProperty("line.separator");
				String[] sPushContent = CommonUtility.getFileBySplit(getNotifyPath(), lineSeparator);
				if (sPushContent != null) {
					ArrayList<PushData> notifyList = new ArrayList<PushData>();
					notifyList.clear();
					for (String content : sPushContent) {
						// Only the part between the first and second "&" becomes the text, so an
						// "&" inside the text cuts it short.
						String[] body = content.split(m_splitNotify);
						PushData pushData = new PushData();
						// The time must be a decimal within int range; one bad line or a line with
						// no "&" throws, and the whole list becomes null.
						pushData.iPushTime = Integer.parseInt(body[0]);
						pushData.sPushTxt = body[1];
						notifyList.add(pushData);
					}
					return notifyList;
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Extra key shared with AlarmReceiver.
	 */
	final public static String m_sTid = "pusgstr";
	/**
	 * One scheduled entry: absolute epoch seconds and the notification text.
	 */
	public static class PushData
	{
		public long iPushTime;
		public String sPushTxt;
	}
}
