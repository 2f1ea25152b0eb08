// Stand-in for androidx.core's ActivityRecreator reflection handles (optimiser leftover); none is
// looked up here, so a plain recreate() is used.
package recreate;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class RecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Method relaunchMethod;
    public static Method stopMethod;
    public static Method stopMethodFallback;
    public static Field tokenField;
    public static Field mainThreadField;
}
