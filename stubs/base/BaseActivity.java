// Stand-in for androidx.activity's ComponentActivity base as the optimiser renamed it: g gives the
// fully-drawn reporter.
package base;

import androidx.activity.r_2;
import androidx.activity.t_2;
import androidx.activity.u;

public class BaseActivity extends r_2 {
    private final t_2 reporter = new t_2();
    public final u g = () -> reporter;
}
