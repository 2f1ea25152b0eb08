// Stand-in for androidx.activity's IntentSenderRequest (optimiser leftover): a Parcelable request.
package result;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRequest implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, unlike IntentSenderRequest.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {}
}
