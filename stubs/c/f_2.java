// Stand-in for androidx.activity's ActivityResultLauncher: launch() marks its key as awaiting a result
// and lets the contract request the permissions or start the intent.
package c;

import androidx.activity.q_2;
import androidx.fragment.app.g0_2;

import result.Launcher;

public final class f_2 implements Launcher {
    public final q_2 registry;
    public final String key;
    public final int requestCode;
    public final g0_2 contract;

    public f_2(q_2 registry, String key, int requestCode, g0_2 contract) {
        this.registry = registry;
        this.key = key;
        this.requestCode = requestCode;
        this.contract = contract;
    }

    @Override
    public void launch(Object input) {
        registry.d.add(key);
        // If the launch throws, this stub leaves the key in d, while androidx removes it again.
        contract.launch(registry.activity, input, requestCode);
    }
}
