// Stand-in for appcompat's CheckedItemAdapter: the items as list rows.
package alert;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Unlike appcompat's CheckedItemAdapter, this stub does not report stable ids.
 */
public final class ChoiceAdapter extends ArrayAdapter<CharSequence> {
    public ChoiceAdapter(Context context, int layout, int textId, CharSequence[] items) {
        super(context, layout, textId, items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items)));
    }
}
