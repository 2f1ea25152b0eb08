/*
 * Tests the in-app update flow driven by UpdateHelper. Starting MainActivity fetches
 * /api/app/version, an offer shows a dialog, and tapping Update downloads the APK, checks its
 * SHA-256 and signer, then launches the installer. Helpers set the version reply, start the
 * activity and wait for the dialog, and fake the package signers through ShadowPackageManager.
 * They also run a check to completion by draining UpdateHelper's executor and then the main
 * looper. The dialog body is a LinearLayout whose children are the changelog text, a progress bar
 * and a status line.
 */
package us.alranex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.push.UpdateHelper;

import java.io.File;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateTest {
    /**
     * The bytes served at /u.apk; their hash is what a valid offer advertises.
     */
    static final byte[] APK = "apk-bytes".getBytes();
    static final String V = "/api/app/version";
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.reply("/u.apk", 200, APK);
    }

    @After
    public void tearDown() {
        // Turns install permission back off for the activity after each test that built one.
        if (activity != null) shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    /**
     * Lowercase hex SHA-256, two digits per byte, 64 characters in all.
     */
    static String sha(byte[] b) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) s.append(String.format("%02x", x));
        return s.toString();
    }

    /**
     * Serves a version reply named 1.27.0 with the given code, url, hash and forced flag; the
     * changelog is always Fixes.
     */
    static void version(int code, String url, String sha, boolean forced) {
        TestServer.reply(V, 200, "{\"status\":\"success\",\"versionName\":\"1.27.0\",\"versionCode\":" + code
                + ",\"url\":\"" + url + "\",\"sha256\":\"" + sha + "\",\"changelog\":\"Fixes\",\"forced\":" + forced + "}");
    }

    static void offer(boolean forced) throws Exception {
        // Code 12700 with the https app.example URL and the true hash makes an offer the app
        // accepts.
        version(12700, "https://app.example/u.apk", sha(APK), forced);
    }

    /**
     * Install permission starts denied, and tests that need it call sign. The launch itself runs
     * one version check, which is awaited through the dialog it shows.
     */
    AlertDialog start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * A SigningInfo holding one signature built from the text's bytes, so equal strings stand for
     * the same signer.
     */
    SigningInfo signer(String cert) {
        SigningInfo info = new SigningInfo();
        ((ShadowSigningInfo) Shadow.extract(info)).setSignatures(new Signature[]{new Signature(cert.getBytes())});
        return info;
    }

    /**
     * Allows installs and sets both the installed app's signer and the signer read from the
     * archive at apkFile(), so tests can pick matching or different certificates.
     */
    void sign(String installed, String archive) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.setCanRequestPackageInstalls(true);
        pm.getInternalMutablePackageInfo(activity.getPackageName()).signingInfo = signer(installed);
        PackageInfo apk = new PackageInfo();
        apk.packageName = activity.getPackageName();
        apk.signingInfo = signer(archive);
        pm.setPackageArchiveInfo(apkFile().getAbsolutePath(), apk);
    }

    File apkFile() {
        // The download path under the cache dir, named from the versionName 1.27.0.
        return new File(activity.getCacheDir(), "updates/exampleapp-1.27.0.apk");
    }

    LinearLayout body(AlertDialog d) {
        return (LinearLayout) shadowOf(d).getView();
    }

    String status(AlertDialog d) {
        // Child 2 of the dialog body is the status line.
        return ((TextView) body(d).getChildAt(2)).getText().toString();
    }

    /**
     * Runs one check and waits for it: the executor drain finishes the network work, and idling
     * the looper runs what that work posted to the main thread.
     */
    void check(boolean force) throws Exception {
        UpdateHelper.checkForUpdates(activity, force);
        UpdateHelper.executor.submit(() -> {}).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void updateIsOfferedDownloadedVerifiedAndInstalled() throws Exception {
        offer(false);
        AlertDialog d = start();
        assertEquals("Update available: 1.27.0", shadowOf(d).getTitle().toString());
        assertEquals("Fixes", ((TextView) body(d).getChildAt(0)).getText().toString());
        assertEquals("Later", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        Button update = d.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Update", update.getText().toString());
        // The same cert on both sides, so the signer check passes.
        sign("cert", "cert");
        // Collects every status text that is shown, because the test reads the list only after the
        // flow has ended.
        java.util.List<String> shown = new java.util.ArrayList<>();
        ((TextView) body(d).getChildAt(2)).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) { shown.add(s.toString()); }
            public void afterTextChanged(android.text.Editable s) {}
        });

        update.performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a content URI from the app's file provider for cache/updates, not a
        // file path.
        assertEquals("content://us.alranex.app.fileprovider/cache/updates/exampleapp-1.27.0.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apkFile().isFile());
        assertEquals(100, ((ProgressBar) body(d).getChildAt(1)).getProgress());
        // Progress is reported at 0% and 100% for this 9-byte file, followed by the verify and
        // install steps.
        assertEquals(java.util.List.of("Downloading… 0%", "Downloading… 100%", "Verifying…", "Installing…"), shown);
        assertFalse(d.isShowing());
        // There is one version request in all, because the tap downloads without checking again.
        assertEquals(1, TestServer.to(V).size());
    }

    @Test
    public void forcedUpdateCannotBeCancelledAndExitClosesTheApp() throws Exception {
        offer(true);
        AlertDialog d = start();
        assertEquals("Required update: 1.27.0", shadowOf(d).getTitle().toString());
        // A forced offer cannot be dismissed, and its negative button finishes the activity
        // instead.
        assertFalse(shadowOf(d).isCancelable());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offersOutsideTheRulesShowNoDialog() throws Exception {
        // 12600 is not offered. Three bad offers follow: an http URL, a host that only ends in
        // app.example, and a hash one hex digit short.
        version(12600, "https://app.example/u.apk", sha(APK), false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        check(true);
        String[][] bad = {
                {"http://app.example/u.apk", sha(APK)},
                {"https://evilapp.example/u.apk", sha(APK)},
                {"https://app.example/u.apk", sha(APK).substring(1)}};
        for (String[] b : bad) {
            version(12700, b[0], b[1], false);
            check(true);
        }
        // Five requests: the launch check, the 12600 check and the three bad offers, none of which
        // showed a dialog.
        assertEquals(5, TestServer.to(V).size());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A real subdomain of app.example is accepted.
        version(12700, "https://dl.app.example/u.apk", sha(APK), false);
        check(true);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterChecksWaitForDismissalAndTenMinutes() throws Exception {
        offer(false);
        AlertDialog d = start();
        // A forced check while the offer is still showing sends no request.
        check(true);
        assertEquals(1, TestServer.to(V).size());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        // Right after the last check, an unforced check is skipped, while a forced one fetches
        // again and shows a new dialog.
        check(false);
        assertEquals(1, TestServer.to(V).size());
        check(true);
        assertEquals(2, TestServer.to(V).size());
        assertNotSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void installTapNeedsPermissionAndReportsEachFailure() throws Exception {
        offer(false);
        AlertDialog d = start();
        Button update = d.getButton(AlertDialog.BUTTON_POSITIVE);
        // Without install permission, the tap only sends the user to the unknown-sources settings
        // for this package and downloads nothing.
        update.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Allow installs from LoopIn, then tap Update again.", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:us.alranex.app", settings.getDataString());
        assertTrue(TestServer.to("/u.apk").isEmpty());

        // Permission is granted but the archive's signer differs, so even a download with the
        // right hash fails at the signer check.
        sign("cert", "other");
        // Each case gives the bytes served, or a 404 when null, and the status line expected.
        String[][] cases = {
                {"tampered", "Update failed: The download is damaged (checksum mismatch)."},
                {null, "Update failed: HTTP 404"},
                {"apk-bytes", "Update failed: The update is not signed by LoopIn."}};
        for (String[] c : cases) {
            TestServer.reply("/u.apk", c[0] == null ? 404 : 200, c[0] == null ? new byte[0] : c[0].getBytes());
            update.performClick();
            // The button is disabled while the work runs and enabled again once it fails, which
            // the test waits for.
            assertFalse(update.isEnabled());
            TestServer.await(update::isEnabled);
            assertEquals(c[1], status(d));
            // A failed attempt leaves no downloaded file and keeps the dialog open for another
            // try.
            assertFalse(apkFile().exists());
            assertTrue(d.isShowing());
        }
        // No installer was ever started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
