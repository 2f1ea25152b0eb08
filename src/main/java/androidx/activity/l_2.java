/*
 * Thin static helpers that call newer platform APIs directly: fetching an activity's
 * back-invocation dispatcher, reading a typed parcelable from a bundle, querying accessibility
 * node data, and registering or unregistering a back callback.
 */
package androidx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import kotlin.jvm.internal.Intrinsics;

import result.ParcelableRequest;

public abstract class l_2 {
    /**
     * Returns the activity's dispatcher, failing through Intrinsics if the platform hands back
     * null.
     */
    public static OnBackInvokedDispatcher a(Activity activity) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = activity.getOnBackInvokedDispatcher();
        Intrinsics.checkNotNullExpressionValue(onBackInvokedDispatcher, "getOnBackInvokedDispatcher(...)");
        return onBackInvokedDispatcher;
    }

    /**
     * Uses the overload that takes the expected class, ParcelableRequest, instead of an untyped
     * lookup.
     */
    public static Object b(Bundle bundle, String s) {
        return bundle.getParcelable(s, ParcelableRequest.class);
    }

    public static String c(AccessibilityNodeInfo info) {
        return info.getUniqueId();
    }

    public static boolean d(AccessibilityNodeInfo info) {
        return info.isTextSelectable();
    }

    /**
     * Both arguments are typed as Object so callers need not name the platform types; they are
     * cast here, and 0 is the default priority.
     */
    public static void e(Object dispatcher, Object callback) {
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        Intrinsics.checkNotNullParameter(callback, "callback");
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(0, (OnBackInvokedCallback) callback);
    }

    /**
     * Must receive the same callback instance that was passed to e for the unregistration to take
     * effect.
     */
    public static void f(Object dispatcher, Object callback) {
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        Intrinsics.checkNotNullParameter(callback, "callback");
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
