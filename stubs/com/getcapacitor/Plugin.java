// Stand-in for Capacitor's Plugin: lifecycle hooks are no-ops unless a plugin overrides them; a saved
// call survives in the instance state as its options.
package com.getcapacitor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class Plugin {
    protected Bridge bridge;
    private PluginCall savedCall;

    public void load() {}

    public Bridge getBridge() { return bridge; }

    public void saveCall(PluginCall call) { savedCall = call; }

    public PluginCall getSavedCall() { return savedCall; }

    public Bundle saveInstanceState() {
        if (savedCall == null) return null;
        Bundle state = new Bundle();
        // Unlike Capacitor, which skips null options, this stub calls toString on them.
        state.putString("_json", savedCall.e.toString());
        return state;
    }

    public void restoreState(Bundle state) {}

    public void handleOnStart() {}

    public void handleOnRestart() {}

    public void handleOnResume() {}

    public void handleOnPause() {}

    public void handleOnStop() {}

    public void handleOnDestroy() {}

    public void handleOnNewIntent(Intent intent) {}

    public void handleOnConfigurationChanged(Configuration newConfig) {}

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {}

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
