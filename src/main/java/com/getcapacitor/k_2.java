package com.getcapacitor;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button listener; kind 1 is the forced update's Exit, which closes the app.
 */
public final class k_2 implements DialogInterface.OnClickListener {
    public final int a;
    public final Activity b;

    public k_2(int kind, Activity activity) {
        a = kind;
        b = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        b.finishAffinity();
    }
}
