// Stand-in for Cordova's ConfigXmlParser: preferences and plugin entries of res/xml/config.xml; this
// app ships no config.xml, so both stay empty.
package com.getcapacitor;

import android.content.Context;

import java.util.ArrayList;

public final class n0_2 {
    public final ArrayList b = new ArrayList();
    public final e4.o_2 e = new e4.o_2();

    public void f(Context context) {}
}
