// Stand-in for Cordova's PluginManager; this app has no Cordova plugins.
package e4;

public final class i0_2 {}
