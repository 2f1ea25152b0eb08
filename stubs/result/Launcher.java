// Stand-in for androidx.activity's ActivityResultLauncher type.
package result;

public interface Launcher {
    void launch(Object input);
}
