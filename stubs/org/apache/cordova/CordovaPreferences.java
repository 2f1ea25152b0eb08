// Stand-in for Cordova's CordovaPreferences: a(name, default) reads a boolean preference.
package org.apache.cordova;

import java.util.HashMap;
import java.util.Map;

public final class CordovaPreferences {
    public final Map<String, String> values = new HashMap<>();

    public boolean a(String name, boolean defaultValue) {
        String value = values.get(name.toLowerCase());
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
