// Stand-in for Capacitor's MessageHandler: hands JavaScript calls to its bridge (c).
package com.getcapacitor;

public final class MessageHandler {
    public final Bridge c;

    public MessageHandler(Bridge bridge) {
        c = bridge;
    }
}
