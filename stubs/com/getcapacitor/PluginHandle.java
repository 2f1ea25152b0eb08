// Stand-in for Capacitor's PluginHandle: a loaded plugin instance.
package com.getcapacitor;

public final class PluginHandle {
    public final Bridge bridge;
    public final Plugin e;

    public PluginHandle(Bridge bridge, Plugin plugin) {
        this.bridge = bridge;
        this.e = plugin;
    }
}
