// Stand-in for Firebase's RemoteMessage: the push's extras; data is built from them by the receiver.
package message;

import android.os.Bundle;

import java.util.Map;

public final class PushMessage {
    public final Bundle bundle;
    public Map<String, String> data;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
