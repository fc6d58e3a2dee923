/*
 * Wraps a binder from another process; asBinder returns it for rewriting into parcels.
 */
package support.result;

import android.os.IBinder;

public class ResultReceiverProxy implements IResultReceiver {
    public IBinder mRemote;

    public ResultReceiverProxy(IBinder remote) {
        this.mRemote = remote;
    }

    public IBinder asBinder() {
        return this.mRemote;
    }
}
