/*
 * Exposes methods to page JavaScript through @JavascriptInterface; the WebView calls these on a
 * background thread and not on the main thread. Every method except version, versionCode and
 * platform first passes isTrustedOrigin. When that check fails, the method returns quietly with
 * nothing, an empty string or "{}". Work that touches the activity is posted through runOnUiThread
 * as small runnables. The state queries read the activity's permission status and the loopin_push
 * preferences and return them as JSON strings.
 */
package app.push

import android.content.Context
import android.net.Uri
import android.os.Build
import android.webkit.JavascriptInterface
import org.json.JSONObject
import us.alranex.app.MainActivity

/** JS'ten çağrılan bridge. Bridge'in hangi sayfadan çağrıldığı kontrol ediliyor; yalnızca
 *  güvenilir ana uygulama origin'inden gelen çağrılara cevap ver. */
class JsBridge(@JvmField val activity: MainActivity) {

    companion object {
        @JvmStatic
        fun isTrustedOrigin(): Boolean {
            // Trust is decided from MainActivity.pendingLink, and a null value refuses the call.
            val pageUrl = MainActivity.pendingLink ?: return false
            // A URL that fails to parse or has no host is refused.
            val pageHost = runCatching {
                Uri.parse(pageUrl).host
            }.getOrNull() ?: return false
            val trustedHost = Uri.parse("https://app.example").host ?: return false
            // Needs the https scheme and a host that is either the trusted host or its www form;
            // sub.<trusted host> fails both comparisons.
            return pageUrl.startsWith("https://") && (pageHost == trustedHost || pageHost == "www.$trustedHost")
        }
    }

    @JavascriptInterface
    fun version(): String = "1.26.0"

    @JavascriptInterface
    fun versionCode(): Int = 12600

    @JavascriptInterface
    fun platform(): String = "android"

    @JavascriptInterface
    fun callMeta(kind: String, name: String?) {
        if (!isTrustedOrigin()) return
        // Posted to the main thread because bridge methods run off it; kind, name and 3 go to the
        // runnable as given.
        activity.runOnUiThread(androidx.emoji2.text.TripleTask(this, kind, name, 3))
    }

    @JavascriptInterface
    fun callState(state: String, value: String?) {
        if (!isTrustedOrigin()) return
        // Uses the same runnable type as requestPermission, built with state and a trailing 1
        // instead of 0.
        activity.runOnUiThread(PermissionRequestRunnable(this, state, 1))
    }

    @JavascriptInterface
    fun autostartBrand(): String {
        // Empty unless MainActivity.getOemVendor() is non-null. The name comes from
        // Build.MANUFACTURER with its first character uppercased, so a lowercase maker name gains
        // a capital.
        if (!isTrustedOrigin() || MainActivity.getOemVendor() == null) return ""
        val vendor = Build.MANUFACTURER ?: return ""
        return vendor.replaceFirstChar { it.uppercase() }
    }

    @JavascriptInterface
    fun openAutostart() {
        if (!isTrustedOrigin()) return
        activity.runOnUiThread(AutostartRunnable(this, 0))
    }

    /** Tüm izinlerin durumu. */
    @JavascriptInterface
    fun permissionState(): String {
        if (!isTrustedOrigin()) return "{}"
        val json = org.json.JSONObject()
        // Each entry of getPermissionStatus becomes one JSON key with its granted flag.
        for ((name, granted) in activity.getPermissionStatus()) json.put(name, granted)
        return json.toString()
    }

    @JavascriptInterface
    fun requestPermission(kind: String) {
        if (!isTrustedOrigin()) return
        activity.runOnUiThread(PermissionRequestRunnable(this, kind, 0))
    }

    @JavascriptInterface
    fun openAppSettings() {
        if (!isTrustedOrigin()) return
        activity.runOnUiThread(AutostartRunnable(this, 1))
    }

    @JavascriptInterface
    fun pushState(): String {
        if (!isTrustedOrigin()) return "{}"
        val perm = activity.getPermissionStatus()
        val prefs = activity.getSharedPreferences("loopin_push", Context.MODE_PRIVATE)
        // token reports the stored has_token flag, while registered is true only when a non-blank
        // token string is stored. Missing keys fall back to false, 0 or an empty string.
        return org.json.JSONObject()
            .put("firebase", PushInitializer.initialized)
            .put("token", prefs.getBoolean("has_token", false))
            .put("registered", !prefs.getString("token", "").isNullOrBlank())
            .put("registeredAt", prefs.getLong("at", 0L))
            .put("lastCode", prefs.getInt("last_code", 0))
            .put("lastMsg", prefs.getString("last_msg", "") ?: "")
            .put("lastTryAt", prefs.getLong("last_try", 0L))
            .put("notifications", perm["notifications"] == true)
            .put("battery", perm["battery"] == true)
            .put("lastPushAt", prefs.getLong("last_push_at", 0L))
            .put("lastPushType", prefs.getString("last_push_type", "") ?: "")
            .toString()
    }

    @JavascriptInterface
    fun registerPush() {
        if (!isTrustedOrigin()) return
        // Runs directly on the bridge thread, not through runOnUiThread, and passes true as the
        // second argument.
        PushRegistry.syncToken(activity.applicationContext, true)
    }

    @JavascriptInterface
    fun signOut() {
        if (!isTrustedOrigin()) return
        PushRegistry.resendToken(activity.applicationContext)
    }
}
