/*
 * Loads a bitmap from the app's assets, and builds the list of invite entries from the bundled
 * invite XML resource, keeping only the entries that apply to a given locale. initTemplates walks
 * the pull parser one event at a time and turns each qualifying start tag into an InviteElement.
 * It relies on isIn for case-insensitive locale matching, while createBitmap stands apart from the
 * parsing.
 */
package com.syvitia.sdk.invite;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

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
	 * Returns null when the asset cannot be opened, when decoding runs out of memory, or when
	 * BitmapFactory cannot decode the stream; try-with-resources closes the stream in every case.
	 */
	public static Bitmap createBitmap(Context context, String fileName) {
		Bitmap bitmap = null;
		try (InputStream is = context.getResources().getAssets().open(fileName)) {
			bitmap = BitmapFactory.decodeStream(is);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static ArrayList<InviteElement> initTemplates(Context context,
			String _locale) throws ParserConfigurationException, SAXException,
			IOException {
		XmlResourceParser parser = context.getResources().getXml(R.xml.invite);

		ArrayList<InviteElement> xmlElements = new ArrayList<InviteElement>();

		try {
			// Each pass handles the current event and then advances once; a parse error ends the
			// loop, and the entries collected so far are returned.
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				InviteElement elementData = null;
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if (tagName.endsWith("Invite")) {
						String locale = parser.getAttributeValue(null,
								"locale");
						String except = parser.getAttributeValue(null,
								"except");
						// Skip entries not meant for this locale, or excluded from "ALL"
						if (!"ALL"
								.equalsIgnoreCase(locale)) {
							// A specific locale list must contain the requested locale, so
							// locale="en,fr" keeps _locale "EN"; with locale="ALL", the entry is
							// instead dropped when _locale appears in except.
							if (!isIn(_locale, locale.split(","))) {
									// Advancing before continue is required, or the loop would see
									// the same start tag forever.
									parser.next();
								continue;
							}
						} else {
							if (isIn(_locale, except.split(","))) {
								parser.next();
								continue;
							}
						}
						
						elementData = new InviteElement();
						elementData.enable = Boolean
								.parseBoolean(parser.getAttributeValue(null,
										"enable"));
						elementData.name = parser.getAttributeValue(null,
								"name");
						try {
							String icon = parser.getAttributeValue(null,
									"icon");
			                //根据字符串获取资源ID
		                    Field idField = Class.forName("com.syvitia.sdk.invite.R$drawable")
		                            .getField(icon);
		                    // The drawable id is looked up by the icon attribute's name; since the
		                    // field is static, the argument to getInt is ignored, and a failed
		                    // lookup leaves iconRes unset while the entry is still kept.
		                    elementData.iconRes = idField.getInt(idField);	
							System.out.println("data.iconRes="+elementData.iconRes);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
						elementData.packageName = parser.getAttributeValue(null,
								"package");
						elementData.action = parser.getAttributeValue(null,
								"action");
						elementData.type = parser.getAttributeValue(null,
								"type");
						elementData.sdk = parser.getAttributeValue(null,
								"sdk");


					}
				}
				parser.next();
				if (elementData != null) {
					xmlElements.add(elementData);
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		return xmlElements;
	}
	/**
	 * Matches each item exactly, ignoring case but not trimming, so " fr" from "en, fr" never
	 * equals "fr"; gives false for a null or empty substring or array.
	 */
	private static boolean isIn(String substring, String[] source) {  
		  
	    if (source == null || source.length == 0) {  
	        return false;  
	    }  
	    boolean rRet = false;
	    for (String aSource : source) {  
	        if (!TextUtils.isEmpty(substring) &&  substring.equalsIgnoreCase(aSource)) {
	            rRet = true;
	        }  
	    }  
	    return rRet;   
	}
}
