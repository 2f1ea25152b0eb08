// Stand-in for appcompat's AlertDialog: a themed dialog with its controller.
package alert;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.app.AlertController;

public final class AppDialog extends Dialog {
    public final AlertController controller = new AlertController(this);

    public AppDialog(Context context, int theme) {
        super(context, resolveTheme(context, theme));
    }

    /** A theme resource is kept as it is; otherwise the context theme's alertDialogTheme is used. */
    public static int resolveTheme(Context context, int theme) {
        if (((theme >>> 24) & 0xff) >= 1) return theme;
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }
}
