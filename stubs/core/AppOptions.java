// Stand-in for Firebase's FirebaseOptions: the push config's ids.
package core;

public final class AppOptions {
    public final String applicationId;
    public final String apiKey;
    public final String senderId;
    public final String projectId;

    public AppOptions(String applicationId, String apiKey, String senderId, String projectId) {
        // Accepts an empty applicationId; FirebaseOptions rejects it.
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.senderId = senderId;
        this.projectId = projectId;
    }
}
