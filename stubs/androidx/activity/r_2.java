// Stand-in for androidx.activity's ComponentActivity context-aware part (optimiser leftover): its
// context-available listeners.
package androidx.activity;

import android.app.Activity;

public abstract class r_2 extends Activity {
    public final s_2 a = new s_2();
}
