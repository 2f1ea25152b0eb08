// Stand-in for Capacitor's MockCordovaInterfaceImpl; this app has no Cordova plugins, so no result is
// theirs and every result goes on to the activity.
package com.getcapacitor.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;

import org.apache.cordova.PluginManager;

public final class MockCordovaInterfaceImpl {
    public final Activity activity;
    public PluginManager pluginManager;

    public MockCordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    public void restoreInstanceState(Bundle state) {}

    public void onCordovaInit(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    /**
     * Always false, so no permission result is ever claimed; Capacitor's version hands a result to
     * a waiting Cordova plugin callback.
     */
    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public Object getActivityResultCallback() {
        return null;
    }
}
