/*
 * Parcelable callback for passing results between processes through a binder. Writing it to a
 * parcel lazily creates a ResultReceiverStub. Reading it back through CREATOR turns that binder
 * into a local stub or a proxy. onReceiveResult does nothing by default.
 */
package support.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    public static final Creator<ResultReceiver> CREATOR = new ResultReceiverCreator();
    public IResultReceiver binder;

    // never set, so results are delivered on the binder thread
    public final Handler handler = null;

    public ResultReceiver(Parcel in) {
        this.binder = ResultReceiverStub.asInterface(in.readStrongBinder());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Synchronized so racing writes create at most one stub; every write sends that same binder.
     */
    public void writeToParcel(Parcel dest, int flags) {
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new ResultReceiverStub(this);
            }
            dest.writeStrongBinder(this.binder.asBinder());
        }
    }

    public void onReceiveResult(int resultCode, Bundle resultData) {
    }
}
