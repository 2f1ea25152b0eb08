// Stand-in for Cordova's PluginManager; this app has no Cordova plugins.
package org.apache.cordova;

public final class PluginManager {}
