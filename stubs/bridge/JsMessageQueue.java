// Stand-in for Cordova's NativeToJsMessageQueue (optimiser leftover): messages for the page, oldest first.
package bridge;

import java.util.ArrayDeque;

public final class JsMessageQueue {
    private final ArrayDeque<String> messages = new ArrayDeque<>();

    public synchronized String popMessage() {
        return messages.poll();
    }
}
