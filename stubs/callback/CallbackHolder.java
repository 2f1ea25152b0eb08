// Stand-in for androidx.activity's CallbackAndContract: a registered callback and its contract.
package callback;

import androidx.fragment.app.g0_2;

import result.ResultCallback;

public final class CallbackHolder {
    public final ResultCallback callback;
    public final g0_2 contract;

    public CallbackHolder(ResultCallback callback, g0_2 contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
