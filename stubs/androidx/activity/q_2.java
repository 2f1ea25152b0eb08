// Stand-in for androidx.activity's ActivityResultRegistry: register() gives a launcher under a new
// key and request code; a(requestCode, resultCode, data) parses a result with the key's contract and
// dispatches it through PairIntTask kind 0.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.g0_2;

import callback.CallbackHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import result.LaunchResult;
import result.ResultCallback;
import result.ValueHolder;

public final class q_2 {
    public final Map<Integer, String> a = new HashMap<>();
    public final ArrayList<String> d = new ArrayList<>();
    public final Map<String, CallbackHolder> e = new HashMap<>();
    public final Map<String, Object> f = new HashMap<>();
    public final Bundle g = new Bundle();
    public final Activity activity;

    public q_2(Activity activity) {
        this.activity = activity;
    }

    public c.f_2 register(ResultCallback callback, g0_2 contract) {
        int requestCode = 0x10000 + a.size();
        String key = "activity_rq#" + a.size();
        a.put(requestCode, key);
        e.put(key, new CallbackHolder(callback, contract));
        return new c.f_2(this, key, requestCode, contract);
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        String key = a.get(requestCode);
        if (key == null) return false;
        CallbackHolder holder = e.get(key);
        // This stub dispatches whether or not the key was launched, and never removes the key from
        // d. Androidx instead keeps the result pending until launch.
        Object parsed = holder == null ? new LaunchResult(resultCode, data) : holder.contract.parse(resultCode, data);
        new PairIntTask(this, requestCode, new ValueHolder(parsed), 0).run();
        return true;
    }
}
