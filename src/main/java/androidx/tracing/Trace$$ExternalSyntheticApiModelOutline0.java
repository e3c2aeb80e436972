/*
 * Static one-line helpers, each building a platform object or making a single platform call, so
 * callers reach newer Android APIs through these methods; the no-argument void methods have empty
 * bodies and do nothing.
 */
package androidx.tracing;

import android.adservices.topics.GetTopicsRequest;
import android.os.LocaleList;
import android.view.WindowManager;
import android.window.OnBackInvokedDispatcher;

import com.garbelix.photoselector.base.BaseActivity;
import com.garbelix.photoselector.base.BaseDialog;

import dalvik.system.DelegateLastClassLoader;

import java.util.Comparator;
import java.util.Locale;
import java.util.PriorityQueue;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static void m$1() {
    }

    /**
     * Builds a class loader that searches the given path before asking the parent loader,
     * reversing the usual parent-first lookup order.
     */
    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static GetTopicsRequest.Builder m() {
        return new GetTopicsRequest.Builder();
    }

    public static LocaleList m(Locale[] localeArr) {
        return new LocaleList(localeArr);
    }

    /**
     * The queue's head is chosen by the given comparator instead of natural ordering.
     */
    public static PriorityQueue m(Comparator comparator) {
        return new PriorityQueue(comparator);
    }

    public static void m$2() {
    }

    /**
     * Returns the activity's dispatcher, where back-navigation callbacks are registered.
     */
    public static OnBackInvokedDispatcher m(BaseActivity baseActivity) {
        return baseActivity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedDispatcher m(BaseDialog baseDialog) {
        return baseDialog.getOnBackInvokedDispatcher();
    }

    /**
     * Stores i into the layout params as given, with no range check.
     */
    public static void m(WindowManager.LayoutParams layoutParams, int i) {
        layoutParams.layoutInDisplayCutoutMode = i;
    }

    public static void m_2() {
    }
}
