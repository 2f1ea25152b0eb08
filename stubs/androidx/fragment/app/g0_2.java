// Stand-in for androidx.activity's result contracts: kind 1 requests permissions and gives a
// Map<String, Boolean> of grants; kind 2 starts an activity and gives its LaunchResult.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

import result.LaunchResult;

public final class g0_2 {
    public static final String PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    public static final String GRANTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    public final int kind;

    public g0_2(int kind) {
        this.kind = kind;
    }

    public void launch(Activity activity, Object input, int requestCode) {
        if (kind == 1) {
            activity.requestPermissions((String[]) input, requestCode);
        } else {
            activity.startActivityForResult((Intent) input, requestCode);
        }
    }

    public Object parse(int resultCode, Intent data) {
        if (kind != 1) return new LaunchResult(resultCode, data);
        Map<String, Boolean> grants = new LinkedHashMap<>();
        String[] permissions = data == null ? null : data.getStringArrayExtra(PERMISSIONS);
        int[] results = data == null ? null : data.getIntArrayExtra(GRANTS);
        // The result code is not checked here, while androidx gives an empty map unless it is
        // RESULT_OK.
        if (permissions == null || results == null) return grants;
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            grants.put(permissions[i], results[i] == 0);
        }
        return grants;
    }
}
