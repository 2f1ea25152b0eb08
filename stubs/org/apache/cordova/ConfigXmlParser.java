// Stand-in for Cordova's ConfigXmlParser: preferences and plugin entries of res/xml/config.xml; this
// app ships no config.xml, so both stay empty.
package org.apache.cordova;

import android.content.Context;

import java.util.ArrayList;

public final class ConfigXmlParser {
    public final ArrayList b = new ArrayList();
    public final CordovaPreferences e = new CordovaPreferences();

    public void f(Context context) {}
}
