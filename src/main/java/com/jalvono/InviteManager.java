/*
 * Singleton behind two share flows: invite opens FriendInviteActivity, and moreAppShare lists the
 * device's plain-text ACTION_SEND targets in a dialog. Both entry points first store the locale,
 * context, title, content, data, orientation and Facebook callback on the shared instance, and
 * later steps read these fields. addRecommend needs the locale set first, because it builds an
 * InvitePanel from the XML templates for that locale's country and records the panel's elements so
 * the share list can leave out the apps they already cover. A tap on a panel icon goes to
 * doInvite; a tap on a dialog row goes to createShare and then reports success to the callback.
 */
package com.jalvono;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.syvitia.android.conquerors2.R;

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
    /**
     * Values stored through setScreenOrientation; the overloads that take no orientation pass
     * ORIENTATION_PORTRAIT.
     */
    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    private int screenOrientation;
    /**
     * Created eagerly, so getInstance never returns null; all the state below is shared and
     * overwritten by each entry point.
     */
    private static InviteManager instance = new InviteManager();
    /**
     * Set by every entry point; addRecommend reads its country, and BaseActivity applies it to the
     * resources.
     */
    private Locale mLocale;
    InvitePanel invatePanel;
    /**
     * Elements from the InvitePanel built by addRecommend; addMoreInvate skips any share target
     * that matches one of them.
     */
    private ArrayList<InviteElement> recommend = new ArrayList<InviteElement>();
    Context context;
    String content;
    String title;
    String data;
    FacebookCallback<Sharer.Result> callback;


    private InviteManager() {

    }

    /**
     * Dialog of the more-apps flow, kept so that a row tap can cancel it; it is set to null after
     * cancelling.
     */
    private MaterialDialog m_materialDialog = null;

    /**
     * Clears the recommended list, so no share target is excluded. The dialog is built on the main
     * thread, whose Looper the Toast and the dialog need, so no thread is left blocked in a loop.
     */
    public static void moreAppShare(Context context, Locale locale, int screenOrientation, String title, String content, String data,
                                    FacebookCallback<Sharer.Result> callback) {
        InviteManager.getInstance().setLocale(locale);
        InviteManager.getInstance().setContext(context);
        InviteManager.getInstance().setData(data);
        InviteManager.getInstance().setTitle(title);
        InviteManager.getInstance().setScreenOrientation(screenOrientation);
        InviteManager.getInstance().setContent(content);
        InviteManager.getInstance().setCallback(callback);
        InviteManager.getInstance().clearRecommend();
        // Posting also defers building the list until after this call has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InviteManager.getInstance().addMoreInvate();
            }
        });
    }

    public static void moreAppShare(Context context, Locale locale, String title, String content, String data,
                                    FacebookCallback<Sharer.Result> callback) {
        moreAppShare(context, locale, ORIENTATION_PORTRAIT, title, content, data, callback);
    }

    public static void invite(Context context, Locale locale, int screenOrientation, String title, String content, String data,
                              FacebookCallback<Sharer.Result> callback) {
        InviteManager.getInstance().setLocale(locale);
        InviteManager.getInstance().setContext(context);
        InviteManager.getInstance().setData(data);
        InviteManager.getInstance().setTitle(title);
        InviteManager.getInstance().setScreenOrientation(screenOrientation);
        InviteManager.getInstance().setContent(content);
        InviteManager.getInstance().setCallback(callback);
        // The recommend list keeps whatever earlier calls added; only moreAppShare clears it.
        InviteManager.getInstance().startInviteActivity();
    }

    public static void invite(Context context, Locale locale, String title, String content, String data,
                              FacebookCallback<Sharer.Result> callback) {
        invite(context, locale, ORIENTATION_PORTRAIT, title, content, data, callback);
    }

    public static void invite(Context context, String title, String content, String data,
                              FacebookCallback<Sharer.Result> callback) {
        // Uses the device's default locale, whose country selects which XML templates are read.
        invite(context, Locale.getDefault(), ORIENTATION_PORTRAIT, title, content, data, callback);
    }


    private void startInviteActivity() {
        // Any failure to launch is caught and dropped here, so the caller gets no signal.
        try {
            Intent intent = new Intent(context, FriendInviteActivity.class);
            context.startActivity(intent);
        } catch (Throwable t) {

        }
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

    public void setCallback(FacebookCallback<Sharer.Result> callback ) {
        this.callback=callback;
    }

    public void setLocale(Locale locale) {
        this.mLocale = locale;
    }

    public void clearRecommend() {
        recommend.clear();
    }

    /**
     * Also rebinds the shared context to the one given, which later intents, toasts and dialogs
     * use. Parse exceptions from the panel pass up to the caller.
     */
    void addRecommend(Context context, LinearLayout container) throws ParserConfigurationException, SAXException,
            IOException {
        this.context = context;
        invatePanel = new InvitePanel(context, container, mLocale.getCountry());
        invatePanel.setListener(new OnInviteListener() {
            @Override
            public void onInvite(InviteElement data) {
                doInvite(data);
            }
        });
        // Appends rather than replaces, so elements from several panels build up until
        // clearRecommend runs.
        recommend.addAll(invatePanel.getElements());
    }

    /**
     * A target counts as recommended when an element names its package, or, for an element with no
     * package, when the target's package also answers that element's action and type. Example: an
     * element with action SEND, type text/plain and no package marks every app that answers that
     * query.
     */
    private boolean isRecommend(ResolveInfo resolveInfo) {
        for (InviteElement elem : recommend) {
            if (!TextUtils.isEmpty(elem.packageName)) {
                if (elem.packageName.equals(resolveInfo.activityInfo.packageName)) {
                    return true;
                }
                continue;
            }
            // Runs one PackageManager query per element without a package for every target
            // checked, so the cost grows with both lists.
            List<ResolveInfo> lst = getResolveInfoByType(elem);
            for (ResolveInfo ri : lst) {
                if (resolveInfo.activityInfo.packageName.equals(ri.activityInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    void addMoreInvate() {
        // Keyed by app label, so two activities of one app, or two apps with the same label, fold
        // into one entry, and the last one put wins.
        final Map<String, ResolveInfo> appInfo = new HashMap<String, ResolveInfo>();
        List<ResolveInfo> ls = getShareTargets();
        List<InviteElement> objects = new ArrayList<InviteElement>();
        if (ls.size() > 0) {
            for (int i = 0; i < ls.size(); i++) {
                ResolveInfo resolveInfo = ls.get(i);
                String value = resolveInfo.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                if (isRecommend(resolveInfo)) {
                    continue;
                }
                appInfo.put(value, resolveInfo);
            }
            Iterator<Map.Entry<String, ResolveInfo>> iter = appInfo.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, ResolveInfo> entry = iter.next();
                InviteElement item = new InviteElement();
                item.name = entry.getKey();
                try {
                    // An icon that is not a BitmapDrawable throws here; the item keeps a null icon
                    // and still stays in the list.
                    item.icon = ((BitmapDrawable) entry.getValue().activityInfo.loadIcon(context.getPackageManager())).getBitmap();
                } catch (Throwable e) {
                }
                objects.add(item);
            }
            // Reached when the query found apps but every one of them was filtered out as
            // recommended.
            if (appInfo.size() < 1) {
                Toast.makeText(context.getApplicationContext(), R.string.friend_invate_no_app, Toast.LENGTH_SHORT).show();
                return;
            }
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The tag is the row index set by ShareView, which follows the order of
                    // objects; the row's name maps back to its ResolveInfo in appInfo.
                    int pos = (Integer) view.getTag();
                    createShare(title, content, appInfo.get(objects.get(pos).name));
                    // Reported right after createShare returns; the result carries nothing back
                    // from the target app.
                    callback.onSuccess( new Sharer.Result("1"));
                    if (m_materialDialog != null) {
                        m_materialDialog.cancel();
                        m_materialDialog = null;
                    }
                }
            };

            // Rows follow HashMap iteration order, so their order is not specified.
            ShareView view = new ShareView(context, objects, listener);


            m_materialDialog = new MaterialDialog.Builder(context)
                    .iconRes(R.drawable.icon)
                    .title(R.string.friend_invite_send_via)
                    .titleColor(Color.BLACK)
                    .customView(view, false)
                    .cancelable(true)
                    .show();

        } else {
            Toast.makeText(context.getApplicationContext(), R.string.friend_invate_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获得可分享列表
     */
    private List<ResolveInfo> getShareTargets() {
        // Returns every activity that declares ACTION_SEND with CATEGORY_DEFAULT for text/plain;
        // flags of 0 add no match restriction.
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    private List<ResolveInfo> getResolveInfoByType(InviteElement item) {
        // Uses the same action and type as the element's own launch, so the query lists the
        // installed apps that element already covers.
        Intent intent = new Intent(item.action, null);
        intent.setType(item.type);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    private void createShare(String title, String message, ResolveInfo resInfo) {
        try {
            // create the send intent
            Intent dirIntent = new Intent(Intent.ACTION_SEND);
            // Setting the exact component opens the chosen app directly, with no chooser.
            dirIntent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));

            dirIntent.setType("text/plain");
            dirIntent.putExtra(Intent.EXTRA_TEXT, message);
            // NEW_TASK allows the start from the stored context even when it is not an Activity,
            // such as the application context.
            dirIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dirIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doInvite(InviteElement data) {
        // Defaults are written back into the shared fields, so they persist for later shares until
        // an entry point overwrites them.
        if (TextUtils.isEmpty(content)) {
            content = context.getString(R.string.friend_invite_text);
        }
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.friend_invite_subject);
        }
        // Three paths: a class name in sdk starts that activity; otherwise a package sends the
        // content straight to that app; otherwise a chooser opens for the action and the optional
        // type.
        if (TextUtils.isEmpty(data.sdk)) {
            if (!TextUtils.isEmpty(data.packageName)) {
                Intent i = new Intent(data.action, null);
                i.setType(data.type);
                // setPackage limits resolution to the named app; if that app is not installed,
                // startActivity throws and the toast names the element.
                i.setPackage(data.packageName);
                i.putExtra(Intent.EXTRA_TEXT, content);
                try {
                    context.startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.friend_invite_app_uninstall, data.name), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                Intent i = new Intent(data.action, null);
                i.putExtra(Intent.EXTRA_SUBJECT, title);
                i.putExtra(Intent.EXTRA_TEXT, content);
                // sms_body carries the same text for messaging apps that read that extra instead
                // of EXTRA_TEXT.
                i.putExtra("sms_body", content);
                if (!TextUtils.isEmpty(data.type)) {
                    i.setType(data.type);
                }
                try {
                    context.startActivity(Intent.createChooser(i, context.getString(R.string.friend_invite_send_via)));
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.friend_invite_app_uninstall, data.name), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            try {
                // A missing class, or one that is no declared activity, shows the toast.
                Intent i = new Intent(context, Class.forName(data.sdk));
                context.startActivity(i);
            } catch (ClassNotFoundException | ActivityNotFoundException e) {
                Toast.makeText(context, "请检查" + data.name + "的SDK类路径是否正确!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Inflates share_view and adds one row per object to its container; each row is tagged with
     * its index for the shared click listener.
     */
    class ShareView extends LinearLayout {

        private LinearLayout mContainer;

        public ShareView(Context context, List<InviteElement> objects, View.OnClickListener listener) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.share_view,
                    this);
            mContainer = (LinearLayout) this.findViewById(R.id.container);
            for (int i = 0; i < objects.size(); i++) {
                FrameLayout convertView = new FrameLayout(context);
                // This index tag is what the click listener in addMoreInvate reads back.
                convertView.setTag(i);
                LayoutInflater.from(context).inflate(R.layout.listitem_invite_more, convertView);
                convertView.setBackgroundColor(Color.TRANSPARENT);
                InviteElement info = objects.get(i);

                TextView text = (TextView) convertView.findViewById(android.R.id.text1);
                text.setTextColor(Color.DKGRAY);
                text.setText(info.name);

                ImageView icon = (ImageView) convertView.findViewById(com.garbelix.sdk.R.id.icon);
                icon.setImageBitmap(info.icon);

                mContainer.addView(convertView);
                convertView.setOnClickListener(listener);
            }
        }

    }

    /**
     * Null until an entry point sets it, and in that case BaseActivity skips applying it.
     */
    public Locale getLocale() {
        return mLocale;
    }
}
