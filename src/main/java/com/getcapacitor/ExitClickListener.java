package com.getcapacitor;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button listener; kind 1 is the forced update's Exit, which closes the app.
 */
public final class ExitClickListener implements DialogInterface.OnClickListener {
    public final int a;
    public final Activity b;

    public ExitClickListener(int kind, Activity activity) {
        a = kind;
        b = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        b.finishAffinity();
    }
}
