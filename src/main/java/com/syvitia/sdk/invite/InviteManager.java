/*
 * Holds the invite settings in one shared instance and launches the invite flows. invite stores
 * title, content, data, callback, locale and orientation, then starts FriendInviteActivity, which
 * calls addRecommend to lay out the country's template targets and record them in recommend.
 * Tapping a template runs doInvite. The more button, or moreAppShare, runs addMoreInvate, which
 * shows a dialog of every plain-text share app not already covered by recommend. Each entry point
 * overwrites the shared fields, so the last caller's settings apply to any flow still open.
 */
package com.syvitia.sdk.invite;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class InviteManager {

	public interface  InviteResultListener {
		int CODE_SUCCESS = 1;
		int CODE_FAIL = 0;
		void onInviteResult(int status);
	}


	/**
	 * Templates shown in the panel, used here only to filter the more list. addRecommend appends
	 * without clearing, so entries pile up across screens until clearRecommend runs.
	 */
	private ArrayList<InviteElement> recommend = new ArrayList<InviteElement>();
	/**
	 * These equal ActivityInfo SCREEN_ORIENTATION_LANDSCAPE (0) and SCREEN_ORIENTATION_PORTRAIT
	 * (1), so the stored value can go straight to setRequestedOrientation.
	 */
	public static final int ORIENTATION_LANDSCAPE = 0;

	public static final int ORIENTATION_PORTRAIT = 1;
	private static InviteManager instance = new InviteManager();
	 String title;
	 String content;
	 String data;
	 FacebookCallback<Sharer.Result> callback;
	 /**
	  * Set by each entry point and replaced by the invite activity in addRecommend; dialogs,
	  * toasts and startActivity calls all use whichever context was set last.
	  */
	 Context context;
	private int screenOrientation;
	private Locale mLocale;

	
	private InviteManager() {
	}
	
	/**
	 * Stores the settings and empties the recommended list, so no share target is filtered out. It
	 * then builds the share dialog on the main thread.
	 */
	public static void moreAppShare(final Context context,
			final Locale locale, final int screenOrientation, 
			final String title, final String content,
			final String data,final FacebookCallback<Sharer.Result> callback) {
	
		getInstance().setLocale(locale);
		getInstance().setContext(context);
		getInstance().setData(data);
		getInstance().setTitle(title);
		getInstance().setScreenOrientation(screenOrientation);
		getInstance().setContent(content);
		getInstance().setCallback(callback);

		getInstance().clearRecommend();
		// The dialog and toasts made in addMoreInvate need a Looper; the main one outlives them, so
		// no thread is left blocked in a loop of its own.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				InviteManager.getInstance().addMoreInvate();
			}
		});
		
		
	}
	
	public static void moreAppShare(final Context context,final Locale locale, 
			final String title,final String content,final String data,
			final FacebookCallback<Sharer.Result> callback) 
	{
		moreAppShare(context, locale, InviteManager.ORIENTATION_PORTRAIT, title, content, data, callback);
	}
	
	public static void invite(final Context context, final Locale locale, 
			final int screenOrientation, 
			final String title,final String content,final String data,
			final FacebookCallback<Sharer.Result> callback) {
	
		getInstance().setLocale(locale);
		getInstance().setContext(context);
		getInstance().setData(data);
		getInstance().setTitle(title);
		getInstance().setScreenOrientation(screenOrientation);
		getInstance().setContent(content);
		getInstance().setCallback(callback);
		// The activity reads these fields as it starts, so every setter must run before this call.
		getInstance().startInviteActivity();
		
	}
	
	public static void invite(final Context context, final Locale locale,
			final String title,final String content,final String data,
			final FacebookCallback<Sharer.Result> callback) 
	{
		invite(context, locale, InviteManager.ORIENTATION_PORTRAIT, title, content, data, callback);
	}

	public static void invite(final Context context, 
			final String title, final String content ,final String data,
			final FacebookCallback<Sharer.Result> callback) {
		// Uses the device default locale, whose country chooses the templates.
		invite(context, Locale.getDefault(), InviteManager.ORIENTATION_PORTRAIT, title, content, data, callback);
	}
	
	private  void startInviteActivity() {
		Intent intent = new Intent(context, FriendInviteActivity.class);
		context.startActivity(intent);
	}
	
	private void setContext(Context context) {
		this.context = context;
	}
	
	public static InviteManager getInstance() {
		return instance;
	}

	
	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
	
	public String getData() {
		return data;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public void setData(String data) {
		this.data = data;
	}

	public void setCallback(FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void setLocale(Locale locale) {
		mLocale = locale;
	}

	public void clearRecommend() {
		this.recommend.clear();
	}
	
	/**
	 * mLocale must be set first, because getCountry is called on it to choose the templates. Each
	 * call builds a fresh panel in the given layout and appends that panel's elements to
	 * recommend.
	 */
	void addRecommend(Context context, LinearLayout l) throws ParserConfigurationException, SAXException, IOException {
		this.context = context;
		invatePanel =  new InvitePanel(context, l, mLocale.getCountry());
		invatePanel.setListener(new OnInviteListener() {
			
			@Override
			public void onInvite(InviteElement e) {
				doInvite(e);
			}
		});
		this.recommend.addAll(invatePanel.getElements());
	}
	
	/**
	 * Templates with a package match by package name. Others match any app that can handle the
	 * template's action and type, so a template for a mail type excludes every app that accepts
	 * that type.
	 */
	private boolean isRecommend(ResolveInfo remoteRI) {
		
		for (InviteElement e : recommend) {
			if (!TextUtils.isEmpty(e.packageName)) {
				if (e.packageName.equals(remoteRI.activityInfo.packageName)) {
					return true;
				}
				continue;
			}
			
			
			List<ResolveInfo> queryIntentActivities = getResolveInfoByType(e);

			for (ResolveInfo localRI : queryIntentActivities) {

				if (remoteRI.activityInfo.packageName
						.equals(localRI.activityInfo.packageName)) {
					return true;
				}
			}	
		}
		return false;
	}
	
	void addMoreInvate() {
		// Keyed by app label, so two share activities whose apps have the same label keep only the
		// last one, and HashMap order makes the dialog order vary.
		final Map<String, ResolveInfo> appInfo = new HashMap<String, ResolveInfo>();
		List<ResolveInfo> shareTargets = getShareTargets();
		final List<InviteElement> list = new ArrayList<InviteElement>();
		if (shareTargets.size() > 0) {
			for (int i = 0; i < shareTargets.size(); i++) {
				ResolveInfo info = shareTargets.get(i);
				String name = info.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
				
				if (isRecommend(info)) {
					continue;
				}
				
				appInfo.put(name, info);

			}
			
			Iterator<Map.Entry<String, ResolveInfo>> it = appInfo.entrySet().iterator();

			while (it.hasNext()) {
				InviteElement bi = new InviteElement();
				Map.Entry<String, ResolveInfo> entry = it.next();
				bi.name = entry.getKey();
				try {
					// loadIcon may return a drawable that is not a BitmapDrawable; the failed cast
					// is swallowed and that row shows no icon.
					bi.icon = ((BitmapDrawable) entry.getValue().activityInfo.loadIcon(context.getPackageManager())).getBitmap();
				} catch (Throwable e) {
				}
				list.add(bi);
			}
			// Share apps exist but every one is covered by a template, so there is nothing to
			// list.
			if (appInfo.size() < 1) {
				Toast.makeText(context.getApplicationContext(), R.string.friend_invate_no_app, Toast.LENGTH_SHORT).show();  
				return;
			}
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int item) {
					// The adapter shows list in this same order, so item indexes list, and the
					// label then finds the target in appInfo.
					ResolveInfo resolveInfo = appInfo.get(list.get(item).name);
					createShare(InviteManager.this.title, InviteManager.this.content, resolveInfo);
					// Success is reported as soon as createShare returns, even when it caught a
					// failed start.
					callback.onSuccess(new Sharer.Result("1"));
					dialog.cancel();
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.friend_invite_send_via);
			
			MyAdapter adapter = new MyAdapter(context, R.layout.listitem_invite_more, list);

			builder.setAdapter(adapter, listener);
			
			builder.show();
			
		} else {
			Toast.makeText(context.getApplicationContext(), R.string.friend_invate_no_app, Toast.LENGTH_SHORT).show();  
		}

	}
	
	private List<ResolveInfo> getShareTargets() {
		// Every activity that accepts plain text through ACTION_SEND; an empty result shows the
		// no-app toast.
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		return context.getPackageManager().queryIntentActivities(intent, 0);
	}
	
	private List<ResolveInfo> getResolveInfoByType(InviteElement e) {
		Intent intent = new Intent(e.action, null);
		intent.setType(e.type);
		return context.getPackageManager().queryIntentActivities(intent, 0);
	}
	
	/**
	 * Sends content as EXTRA_TEXT to the exact activity the user picked; NEW_TASK lets the start
	 * work from a context that is not an Activity.
	 */
	private void createShare(String title, String content, ResolveInfo resolveInfo) {
		try {

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,resolveInfo.activityInfo.name));
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, content);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Launches a template in one of three ways: directly to its package, through a chooser
	 * filtered by action and type, or as the activity class named in sdk. A missing title or
	 * content is filled from string resources and kept in the fields for later calls.
	 */
	private void doInvite(InviteElement e) {
			if (TextUtils.isEmpty(content)) {
				content = context.getString(R.string.friend_invite_text);
			}
			
			if (TextUtils.isEmpty(title)) {
				title = context.getString(R.string.friend_invite_subject);
			}
			
			if (TextUtils.isEmpty(e.sdk)) {

				if (!TextUtils.isEmpty(e.packageName)) {
					Intent intent = new Intent(e.action, null);
					intent.setType(e.type);
					// Targets that package's handler for the action and type; if it is not
					// installed, startActivity throws and a toast names the element.
					intent.setPackage(e.packageName);
					intent.putExtra(Intent.EXTRA_TEXT, content);
					try {
						context.startActivity(intent);	
					} catch (Exception exception) {
						Toast.makeText(context,context.getString(R.string.friend_invite_app_uninstall, e.name), Toast.LENGTH_LONG).show();
						exception.printStackTrace();
					}
					
					
				} else {
					Intent intent = new Intent(e.action, null);
					intent.putExtra(Intent.EXTRA_SUBJECT, title);
					intent.putExtra(Intent.EXTRA_TEXT, content);		
					// sms_body carries the text for SMS apps that read it instead of EXTRA_TEXT.
					intent.putExtra("sms_body", content);
					// Without a type, the chooser lists apps by action alone.
					if (!TextUtils.isEmpty(e.type)) {
						intent.setType(e.type);							
					}

					try {
						context.startActivity(Intent.createChooser(intent, context.getString(R.string.friend_invite_send_via)));
					} catch (Exception exception) {
						Toast.makeText(context,context.getString(R.string.friend_invite_app_uninstall, e.name), Toast.LENGTH_LONG).show();
					}
				}

			} else {

			      Intent intent;
				try {
					// e.sdk is a fully qualified class name loaded by reflection. A missing
					// class, or one that is no declared activity, shows the toast.
					intent = new Intent(context, Class.forName(e.sdk));
					context.startActivity(intent); 
				} catch (ClassNotFoundException | ActivityNotFoundException exception) {
					Toast.makeText(context,"请检查" + e.name
							+ "的SDK类路径是否正确!", Toast.LENGTH_LONG).show();
					exception.printStackTrace();
				}
	

			}
			
	}

	void setScreenOrientation(int mScreenOrientation) {
		this.screenOrientation = mScreenOrientation;
	}
	
	/**
	 * Read by FriendInviteActivity and passed to setRequestedOrientation.
	 */
	int getScreenOrientation() {
		return this.screenOrientation;
	}
	InvitePanel invatePanel;

	public Locale getLocale() {
		return mLocale;
	}

	/**
	 * Builds each dialog row from listitem_invite_more, which must hold android.R.id.text1 and
	 * R.id.icon; a new row is inflated for every position.
	 */
	class MyAdapter extends ArrayAdapter<InviteElement> {
		int res;
		Context context;
		public MyAdapter(Context context, int resource,
				List<InviteElement> objects) {
			super(context, resource, objects);
			this.res = resource;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View rowView = inflater.inflate(res, null);
			rowView.setBackgroundColor(Color.TRANSPARENT);
			InviteElement bi = getItem(position);
			TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
			textView.setTextColor(Color.DKGRAY);
			textView.setText(bi.name);
			ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
			icon.setImageBitmap(bi.icon);
			return rowView;
		}
	}

}
