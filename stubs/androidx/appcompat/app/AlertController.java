// Stand-in for appcompat's AlertController: what an alert dialog shows (title, icon or custom title,
// list) and the layouts of its list.
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public final class AlertController {
    public final Dialog dialog;
    /**
     * These layouts are fixed here, while appcompat reads them from the dialog theme's AlertDialog
     * attributes.
     */
    public final int listLayout = us.alranex.app.R.layout.select_dialog;
    public final int singleChoiceLayout = android.R.layout.select_dialog_singlechoice;
    public final int listItemLayout = android.R.layout.select_dialog_item;
    public View customTitleView;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public ImageView iconView;
    public ListAdapter adapter;
    public int checkedItem = -1;
    public ListView listView;

    public AlertController(Dialog dialog) {
        this.dialog = dialog;
    }

    /** The dialog's list view. */
    public static class RecycleListView extends ListView {
        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
