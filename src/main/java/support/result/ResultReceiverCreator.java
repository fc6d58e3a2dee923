/*
 * Serves as ResultReceiver.CREATOR: createFromParcel reads the binder back, and newArray returns
 * an array of nulls.
 */
package support.result;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultReceiverCreator implements Parcelable.Creator<ResultReceiver> {
    public ResultReceiverCreator() {
    }

    public ResultReceiver createFromParcel(Parcel parcel) {
        return new ResultReceiver(parcel);
    }

    public ResultReceiver[] newArray(int size) {
        return new ResultReceiver[size];
    }
}
