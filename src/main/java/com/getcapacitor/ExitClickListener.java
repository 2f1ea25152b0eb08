/*
 * Dialog click handler that closes every activity in the given activity's task.
 */
package com.getcapacitor;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button listener; kind 1 is the forced update's Exit, which closes the app.
 */
public final class ExitClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ExitClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
