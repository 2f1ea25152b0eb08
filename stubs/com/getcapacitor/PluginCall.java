// Stand-in for Capacitor's PluginCall: one call of a plugin method.
package com.getcapacitor;

public final class PluginCall {
    public final MessageHandler a;
    public final String b;
    public final String c;
    public final String d_2;
    public final JSObject e;

    public PluginCall(MessageHandler handler, String pluginId, String callbackId, String methodName, JSObject options) {
        a = handler;
        b = pluginId;
        c = callbackId;
        d_2 = methodName;
        e = options;
    }
}
