package app.push

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.TargetTask
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.Executors
import us.alranex.app.MainActivity

/**
 * Auto-update helper: looks for a newer release, downloads the APK, verifies its
 * signing certificates and offers to install it.
 * Anti-downgrade: checks versionCode before installing.
 */
object UpdateHelper {

    /**
     * Handler bound to the main looper, for posting work onto the UI thread.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single worker thread, so update checks run one at a time in the order they are queued.
     */
    @JvmField val executor = Executors.newSingleThreadExecutor()

    /**
     * Volatile because the calling thread and the executor thread both read it; while this or
     * downloading is true, checks are skipped.
     */
    @JvmField @Volatile var suppressed = false
    @JvmField @Volatile var downloading = false
    /**
     * Start time in milliseconds of the last accepted check; zero lets the first unforced call
     * through.
     */
    @Volatile var lastCheckTime = 0L

    @JvmStatic
    fun checkForUpdates(activity: MainActivity, force: Boolean) {
        if (downloading || suppressed) return

        // At most one check every ten minutes unless forced
        val now = System.currentTimeMillis()
        // Example: last check at 1,000,000 and now 1,500,000 gives 500,000, under 600,000, so the
        // call returns.
        if (!force && now - lastCheckTime < 600_000L) return
        // Set before the work runs, so a check that later fails still counts toward the interval.
        lastCheckTime = now

        executor.execute {
            // Checked again because the flags can change between queuing and running.
            if (downloading || suppressed) return@execute
            try {
                // Runs synchronously on the executor thread.
                TargetTask(10, activity).run()
            } catch (e: Exception) {
                // A failed update check is ignored
            }
        }
    }

    @JvmStatic
    fun downloadFile(urlString: String, destination: File, onProgress: (Int) -> Unit) {
        val conn = URL(urlString).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 15000
            conn.readTimeout = 30000
            // Redirects are not followed, so a 3xx response fails the 200 check below and throws;
            // the finally block still disconnects.
            conn.instanceFollowRedirects = false
            conn.setRequestProperty("User-Agent", "SampleApp/1.26.0 Android")
            if (conn.responseCode != 200) throw IllegalStateException("HTTP ${conn.responseCode}")

            // This is -1 when the server sends no length, and then onProgress is never called.
            val totalSize = conn.contentLengthLong
            var downloaded = 0L
            var lastProgress = -1

            conn.inputStream.use { input ->
                FileOutputStream(destination).use { output ->
                    val buffer = ByteArray(65536)
                    var bytesRead: Int
                    // read returns -1 at end of stream; also stores the count so the loop body can
                    // use it.
                    while (input.read(buffer).also { bytesRead = it } >= 0) {
                        output.write(buffer, 0, bytesRead)
                        downloaded += bytesRead
                        if (totalSize > 0) {
                            // Example: 32,768 of 131,072 bytes gives 25; the callback fires only
                            // when this whole percentage changes.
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

    @JvmStatic
    fun hasMatchingSignature(activity: MainActivity, apkFile: File): Boolean {
        val pm = activity.getPackageManager()
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES else @Suppress("DEPRECATION") PackageManager.GET_SIGNATURES
        val info = pm.getPackageArchiveInfo(apkFile.absolutePath, flags)
        // The archive must parse and carry the same package name as the running app.
        if (info == null || info.packageName != activity.getPackageName()) return false

        val currentDigests = getSigningDigests(pm.getPackageInfo(activity.getPackageName(), flags))
        val apkDigests = getSigningDigests(info)
        // True when at least one APK certificate digest matches an installed one; an empty set on
        // either side gives false.
        return currentDigests.isNotEmpty() && apkDigests.isNotEmpty() && apkDigests.any { it in currentDigests }
    }

    @JvmStatic
    fun computeSha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(65536)
            var bytesRead: Int
            while (input.read(buffer).also { bytesRead = it } >= 0) {
                digest.update(buffer, 0, bytesRead)
            }
        }
        // Lower-case hex, two characters per byte, so 64 characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun getSigningDigests(info: PackageInfo?): Set<String> {
        if (info == null) return emptySet()
        val signers = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val signingInfo = info.signingInfo ?: return emptySet()
            // Without multiple signers, the certificate history is used, which lists earlier
            // certificates as well as the current one.
            if (signingInfo.hasMultipleSigners()) signingInfo.apkContentsSigners else signingInfo.signingCertificateHistory
        } else {
            @Suppress("DEPRECATION")
            info.signatures
        }) ?: emptyArray()
        // One digest instance is reused; each digest call resets it for the next signer.
        val sha256 = MessageDigest.getInstance("SHA-256")
        return signers.map { sha256.digest(it.toByteArray()).joinToString("") { b -> "%02x".format(b) } }.toSet()
    }
}
