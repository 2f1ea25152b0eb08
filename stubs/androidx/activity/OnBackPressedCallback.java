// Stand-in for androidx.activity's OnBackPressedCallback: an enabled callback takes the back press.
package androidx.activity;

public abstract class OnBackPressedCallback {
    public boolean enabled = true;

    public void c(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void handleOnBackPressed();
}
