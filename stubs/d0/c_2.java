// Stand-in for an API-31 picture-in-picture call (optimiser leftover) whose argument the code doesn't
// show: returns the builder as it is.
package d0;

import android.app.PictureInPictureParams;

public final class c_2 {
    public static PictureInPictureParams.Builder p(PictureInPictureParams.Builder builder) {
        return builder;
    }
}
