// Stand-in for the optimiser's merge e_2 (Capacitor's bridge builder, the incoming-call view binding
// and a preferences queue): positional fields whose meaning depends on the constructor.
package com.getcapacitor;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class e_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    /** Bridge builder: a saved state, b plugin classes, c and d extra lists, e the activity. */
    public e_2(Activity activity) {
        b = new ArrayList();
        c = new ArrayList();
        d = new ArrayList();
        e = activity;
    }

    /** View binding of activity_incoming_call; f is the root. */
    public e_2(LinearLayout root, ImageButton btnAnswer, ImageButton btnDecline, TextView callKind,
               TextView callerInitials, TextView callerName) {
        a = btnAnswer;
        b = btnDecline;
        c = callKind;
        d = callerInitials;
        e = callerName;
        f = root;
    }
}
