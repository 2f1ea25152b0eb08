// Stand-in for Firebase's WithinAppServiceConnection bind request (optimiser leftover): an intent and
// its completion.
package support;

import android.content.Intent;

import java.util.concurrent.CompletableFuture;

public final class IntentTask {
    public final Intent intent;
    public final CompletableFuture<Void> completion = new CompletableFuture<>();

    public IntentTask(Intent intent) {
        this.intent = intent;
    }
}
