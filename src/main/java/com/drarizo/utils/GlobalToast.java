/*
 * Process-wide singleton that shows short toast messages from any thread. Each show variant posts
 * to the main looper when called off it, and every showMessage overload reuses the single Toast
 * created in init, replacing its text; before init, messages are only logged as a warning.
 * Overloads accept text, a string resource id or a GPCException, shown as "Error:" plus its
 * integer code.
 */
package com.drarizo.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garbelix.sdk.error.GPCException;
import com.garbelix.util.LogUtils;

public class GlobalToast {
    private static final String TAG = "GlobalToast";

    /**
     * Created lazily under the class lock by sharedInstance, so concurrent first calls share one
     * instance.
     */
    private static GlobalToast instance;
    private boolean isInited = false;
    /**
     * One Toast is reused, so a new message replaces the text of the current toast instead of
     * creating another.
     */
    private Toast toast;
    /**
     * Bound to the main looper so posted runnables reach the UI thread whatever the caller's
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized GlobalToast sharedInstance() {
        if (instance == null) {
            instance = new GlobalToast();
        }
        return instance;
    }

    /**
     * Must run before any show call has effect; isInited is set only after the toast exists.
     */
    public void init(Application application) {
        toast = Toast.makeText(application, "", Toast.LENGTH_SHORT);
        isInited = true;
    }

    public void show(final String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage(message);
                }
            });
        } else {
            showMessage(message);
        }
    }

    private void showMessage(String message) {
        if (isInited) {
            toast.setText(message);
            toast.show();
        } else {
            LogUtils.w(TAG, "Not Initialized");
        }
    }

    public void show(final int resId) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage(resId);
                }
            });
        } else {
            showMessage(resId);
        }
    }

    private void showMessage(int resId) {
        if (isInited) {
            toast.setText(resId);
            toast.show();
        } else {
            LogUtils.w(TAG, "Not Initialized");
        }
    }

    public void show(final GPCException ex) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage(ex);
                }
            });
        } else {
            showMessage(ex);
        }
    }

    /**
     * Off the main thread the text is built from the exception chain: for an exception with code
     * "1200" and base code "40" whose single underlying exception has no further cause, the loop
     * runs once and the result is "1200-40".
     */
    public void showUnderlyingException(final GPCException ex) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String code = ex.getCode();
                    GPCException tempEx = ex;
                    while (tempEx.getUnderlyingException() != null) {
                        code = code + "-" + tempEx.getBaseErrorCode();
                        tempEx = tempEx.getUnderlyingException();
                    }
                    showMessage(code);
                }
            });
        } else {
            showMessage(ex);
        }
    }

    private void showMessage(GPCException ex) {
        if (isInited) {
            toast.setText("Error:" + ex.getCodeInteger());
            toast.show();
        } else {
            LogUtils.w(TAG, "Not Initialized");
        }
    }
}
