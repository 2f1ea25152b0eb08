/*
 * Immutable holder for one offered release, read by the update download task for its URL, name and
 * hash.
 */
package app.push;

/**
 * One release offered by {@code GET /api/app/version}.
 */
public final class UpdateInfo {
    public final String versionName;
    public final int versionCode;
    public final String url;
    /**
     * Compared with Intrinsics.areEqual against the hash computed from the downloaded APK, so its
     * case and format must match computeSha256's output exactly.
     */
    public final String sha256;
    public final String changelog;
    public final boolean forced;

    public UpdateInfo(String versionName, int versionCode, String url, String sha256, String changelog, boolean forced) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.url = url;
        this.sha256 = sha256;
        this.changelog = changelog;
        this.forced = forced;
    }
}
