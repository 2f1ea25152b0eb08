package app.push

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.Executors
import us.alranex.app.BuildConfig
import us.alranex.app.MainActivity
import us.alranex.app.R

/**
 * Auto-update helper: looks for a newer release, downloads the APK, verifies its
 * signing certificates and offers to install it.
 * Anti-downgrade: checks versionCode before installing.
 */
object UpdateHelper {

    val mainHandler = Handler(Looper.getMainLooper())
    val executor = Executors.newSingleThreadExecutor()

    @Volatile var suppressed = false
    @Volatile var downloading = false
    @Volatile var lastCheckTime = 0L

    fun checkForUpdates(activity: MainActivity, force: Boolean) {
        if (downloading || suppressed) return

        // At most one check every ten minutes unless forced
        val now = System.currentTimeMillis()
        if (!force && now - lastCheckTime < 600_000L) return
        // Stamped before the work, so a failing check still counts toward the ten-minute window.
        lastCheckTime = now

        executor.execute {
            // Checked again on the executor thread, because a queued task may run after a download
            // began or updates were suppressed.
            if (downloading || suppressed) return@execute
            try {
                val releaseJson = JSONObject(
                    ApiClient.get(UPDATE_CHECK_URL, activity.extractToken(), BRIDGE_SECRET)
                )
                val latestVersionName = releaseJson.getString("tag_name")

                val currentVersionName = BuildConfig.VERSION_NAME
                // Only equality is tested here. The versionCode comparison after download guards
                // against an older build.
                if (latestVersionName == currentVersionName) return@execute

                val assets = releaseJson.getJSONArray("assets")
                var apkUrl: String? = null
                var apkName: String? = null

                for (i in 0 until assets.length()) {
                    val asset = assets.getJSONObject(i)
                    val name = asset.getString("name")
                    if (!name.endsWith(APK_EXTENSION)) continue

                    // The first asset naming any supported ABI wins and ends the search. Otherwise
                    // the first APK seen is kept as the fallback.
                    if (Build.SUPPORTED_ABIS.any { abi -> name.contains(abi, ignoreCase = true) }) {
                        apkUrl = asset.getString("browser_download_url")
                        apkName = name
                        break
                    }
                    if (apkUrl == null) {
                        apkUrl = asset.getString("browser_download_url")
                        apkName = name
                    }
                }

                if (apkUrl == null || apkName == null) return@execute

                // Set before the progress view appears, so overlapping checks return at the
                // guards.
                downloading = true

                val progressView = activity.showDownloadProgress(latestVersionName) ?: run { downloading = false; return@execute }

                try {
                    val context = activity
                    val apkFile = File(context.cacheDir, apkName)
                    if (apkFile.exists()) apkFile.delete()

                    downloadFile(apkUrl, apkFile) { progress ->
                        mainHandler.post {
                            // progress runs 0..100 and a drawable level spans 0..10000, so 50%
                            // becomes level 5000.
                            progressView.indeterminateDrawable.level = progress * 100
                        }
                    }

                    // Cleared before verification, so a rejected APK leaves no progress view
                    // behind.
                    mainHandler.post {
                        downloading = false
                        activity.hideDownloadProgress()
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                        val currentInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                        val apkInfo = context.packageManager.getPackageArchiveInfo(apkFile.absolutePath, 0)
                        if (apkInfo != null && apkInfo.versionCode < currentInfo.versionCode) {
                            return@execute
                        }
                    }

                    if (!hasMatchingSignature(context, apkFile)) {
                        val signMsg = if (BuildConfig.DEBUG) "Security check failed, update rejected." else "Update verification failed"
                        mainHandler.post {
                            context.showError(signMsg)
                        }
                        return@execute
                    }

                    val uri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}$FILE_PROVIDER_SUFFIX",
                        apkFile
                    )

                    mainHandler.post {
                        android.app.AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.update_ready, latestVersionName))
                            .setMessage(R.string.update_desc)
                            .setPositiveButton(R.string.update_install) { _, _ ->
                                val intent = Intent(Intent.ACTION_VIEW).apply {
                                    setDataAndType(uri, "application/vnd.android.package-archive")
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                                context.startActivity(intent)
                            }
                            .setNegativeButton(R.string.update_later) { _, _ ->
                                context.showInfo(context.getString(R.string.update_reminder))
                            }
                            .setNeutralButton(R.string.update_suppress, null)
                            .setCancelable(false)
                            .show().also { dlg ->
                                dlg.getButton(android.app.AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                                    // Lives only in this object, so suppression lasts until the
                                    // process ends.
                                    suppressed = true
                                    dlg.dismiss()
                                }
                            }
                    }
                } catch (e: Exception) {
                    android.util.Log.e(LogTags.UPDATE_HELPER, "Update download error: ${e.message}", e)
                    mainHandler.post {
                        activity.hideDownloadProgress()
                        downloading = false
                    }
                }
            } catch (e: Exception) {
                // A failed update check is ignored
            }
        }
    }

    fun downloadFile(urlString: String, destination: File, onProgress: (Int) -> Unit) {
        val conn = URL(urlString).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 15000
            conn.readTimeout = 30000
            // Redirects are not followed, so a 3xx reply fails the 200 check below.
            conn.instanceFollowRedirects = false
            conn.setRequestProperty("User-Agent", "SampleApp/1.26.0 Android")
            if (conn.responseCode != 200) throw IllegalStateException("HTTP ${conn.responseCode}")

            val totalSize = conn.contentLengthLong
            var downloaded = 0L
            var lastProgress = -1

            conn.inputStream.use { input ->
                FileOutputStream(destination).use { output ->
                    val buffer = ByteArray(65536)
                    var bytesRead: Int
                    while (input.read(buffer).also { bytesRead = it } >= 0) {
                        output.write(buffer, 0, bytesRead)
                        downloaded += bytesRead
                        // Without a Content-Length the length is -1 and no progress is reported.
                        if (totalSize > 0) {
                            // Computed in Long before dividing, so 3,000,000 of 12,000,000 bytes
                            // gives 25 without overflow. Only changed values are reported, so at
                            // most 101 posts reach the main thread.
                            val progress = (downloaded * 100 / totalSize).toInt()
                            if (progress != lastProgress) {
                                lastProgress = progress
                                onProgress(progress)
                            }
                        }
                    }
                }
            }
        } finally {
            conn.disconnect()
        }
    }

    fun hasMatchingSignature(activity: MainActivity, apkFile: File): Boolean {
        val pm = activity.getPackageManager()
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES else @Suppress("DEPRECATION") PackageManager.GET_SIGNATURES
        val info = pm.getPackageArchiveInfo(apkFile.absolutePath, flags)
        // An archive that cannot be parsed, or that declares another package name, is rejected
        // before any digest is computed.
        if (info == null || info.packageName != activity.getPackageName()) return false

        val currentDigests = getSigningDigests(pm.getPackageInfo(activity.getPackageName(), flags))
        val apkDigests = getSigningDigests(info)
        // Both digest sets must be non-empty, so an archive or install with no readable signers
        // never counts as a match. One shared certificate digest is enough.
        return currentDigests.isNotEmpty() && apkDigests.isNotEmpty() && apkDigests.any { it in currentDigests }
    }

    /**
     * Streams in 64 KiB chunks and returns 64 lowercase hex characters.
     */
    fun computeSha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(65536)
            var bytesRead: Int
            while (input.read(buffer).also { bytesRead = it } >= 0) {
                digest.update(buffer, 0, bytesRead)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /**
     * Returns an empty set for null info or absent signers, which the caller treats as no match.
     */
    fun getSigningDigests(info: PackageInfo?): Set<String> {
        if (info == null) return emptySet()
        val signers = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val signingInfo = info.signingInfo ?: return emptySet()
            // With several signers the current content signers are compared. With one signer the
            // whole rotation history is used, so an APK signed with a rotated key whose lineage
            // includes the installed certificate still matches.
            if (signingInfo.hasMultipleSigners()) signingInfo.apkContentsSigners else signingInfo.signingCertificateHistory
        } else {
            @Suppress("DEPRECATION")
            info.signatures
        }) ?: emptyArray()
        val sha256 = MessageDigest.getInstance("SHA-256")
        // Each certificate becomes a SHA-256 hex string, two lowercase digits per byte, so 32
        // bytes give 64 characters. One MessageDigest is reused because digest() resets it.
        return signers.map { sha256.digest(it.toByteArray()).joinToString("") { b -> "%02x".format(b) } }.toSet()
    }
}
