// Stand-in for androidx's AppCompatActivity: m() registers a result launcher; results from
// onRequestPermissionsResult and onActivityResult reach its callback;
// i() is the back dispatcher, whose default is the activity's own back.
package androidx.appcompat.app;

import android.content.Intent;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.q_2;
import androidx.fragment.app.g0_2;

import base.BaseActivity;

import result.ResultCallback;

public class AppCompatActivity extends BaseActivity {
    public final q_2 registry = new q_2(this);
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(() -> AppCompatActivity.super.onBackPressed());

    public final c.f_2 m(ResultCallback callback, g0_2 contract) {
        return registry.register(callback, contract);
    }

    public final OnBackPressedDispatcher i() {
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        backDispatcher.c();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        registry.a(requestCode, RESULT_OK, new Intent()
                .putExtra(g0_2.PERMISSIONS, permissions)
                .putExtra(g0_2.GRANTS, grantResults));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike ComponentActivity, an unclaimed request code is not passed on to
        // super.onActivityResult.
        registry.a(requestCode, resultCode, data);
    }
}
