/*
 * Reads the invite XML resource into InviteElement objects, keeping only the tags that apply to a
 * given country, and decodes bitmaps from assets. A tag applies when its locale list names the
 * country, or when its locale is ALL and its except list does not name it. An icon named in the
 * XML becomes a drawable id through reflection on the generated R class.
 */
package com.jalvono;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.syvitia.android.conquerors2.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InviteParseFromXml {
	/**
	 * Returns null when the asset cannot be opened or decoding runs out of memory; the stream is
	 * closed in every case.
	 */
	public static Bitmap createBitmap(Context con, String uri) {
		try (InputStream is = con.getResources().getAssets().open(uri)) {
			return BitmapFactory.decodeStream(is);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ArrayList<InviteElement> initTemplates(Context context,
			String country) throws ParserConfigurationException, SAXException,
			IOException {
		XmlResourceParser appXml = context.getResources().getXml(R.xml.invite);
		InviteElement inviteItem = null;
		ArrayList<InviteElement> list = new ArrayList<InviteElement>();
		try {
			// The loop advances with next() at the end of each pass; the continue branches call
			// next() themselves because they skip that step.
			while (appXml.getEventType() != XmlPullParser.END_DOCUMENT) {
				switch (appXml.getEventType()) {
				case XmlPullParser.START_TAG:
					// Every tag whose name ends in Invite is read; other tags pass through
					// unchanged.
					if (appXml.getName().endsWith("Invite")) {
						String locale = appXml.getAttributeValue(null, "locale");
						String except = appXml.getAttributeValue(null, "except");
						// Example with country FR: locale ALL with except DE,FR skips the tag,
						// locale FR,IT keeps it, and locale DE skips it.
						if("ALL".equalsIgnoreCase(locale)){
							if(isIn(country, except.split(","))){
								appXml.next();
								continue;
							}
						}else if(!isIn(country, locale.split(","))){
							appXml.next();
							continue;
						}
						inviteItem = new InviteElement();
						inviteItem.enable = Boolean.parseBoolean(appXml.getAttributeValue(
								null, "enable"));
						inviteItem.name = appXml.getAttributeValue(null,
								"name");
						String icon = appXml.getAttributeValue(null, "icon");
						try {
							Class<?> clazz = Class
									.forName("com.syvitia.android.conquerors2.R$drawable");
							// getField needs a public field with the icon's name, and on any
							// failure iconRes stays 0. Because the field is static, the argument
							// passed to getInt is ignored.
							Field field = clazz.getField(icon);
							inviteItem.iconRes = field.getInt(field);
							System.out.println("data.iconRes="
									+ inviteItem.iconRes);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
						inviteItem.packageName = appXml.getAttributeValue(
								null, "package");
						inviteItem.action = appXml.getAttributeValue(null,
								"action");
						inviteItem.type = appXml.getAttributeValue(null,
								"type");
						inviteItem.sdk = appXml.getAttributeValue(null,
						"sdk");
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				appXml.next();
				// An element built during this START_TAG is added after next(), so each matching
				// tag gives one entry, in document order.
				if (inviteItem != null) {
					list.add(inviteItem);
					inviteItem = null;
				}
			}
		} catch (XmlPullParserException e) {
			// Malformed XML stops the parsing, but the elements gathered so far are still
			// returned.
			e.printStackTrace();
		} finally {
			appXml.close();
		}
		return list;
	}
	/**
	 * Case-insensitive membership test that is false for an empty country. Entries are not
	 * trimmed, so "US" matches "us,gb" but "GB" does not match "us, gb".
	 */
	private static boolean isIn(String country, String[] arr){
		boolean isIn = false;
		if(arr != null && arr.length > 0){
			for(String l : arr){
				if(!TextUtils.isEmpty(country) && country.equalsIgnoreCase(l)){
					isIn = true;
				}
			}
			return isIn;
		}
		return false;
	}
}
