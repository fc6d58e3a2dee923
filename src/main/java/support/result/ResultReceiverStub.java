/*
 * Binder end of a ResultReceiver. asInterface turns a received IBinder into the local stub when it
 * lives in this process, otherwise into a ResultReceiverProxy, and into null for a null binder.
 * onTransact delivers FIRST_CALL_TRANSACTION results to the owning receiver, answers
 * INTERFACE_TRANSACTION with the descriptor and passes other codes to Binder.
 */
package support.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ResultReceiverStub extends Binder implements IResultReceiver {
    public final ResultReceiver receiver;

    public ResultReceiverStub(ResultReceiver receiver) {
        // Attaching under the descriptor makes queryLocalInterface return this stub in-process, so
        // asInterface skips the proxy.
        this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        this.receiver = receiver;
    }

    public static IResultReceiver asInterface(IBinder obj) {
        if (obj != null) {
            IInterface iInterface = obj.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (iInterface != null && iInterface instanceof IResultReceiver) {
                return (IResultReceiver) iInterface;
            }
            return new ResultReceiverProxy(obj);
        }
        return null;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case IBinder.FIRST_CALL_TRANSACTION:
                data.enforceInterface("android.support.v4.os.IResultReceiver");
                // After the interface token come the result code and a flag: nonzero means a
                // Bundle follows, while 0 gives onReceiveResult a null Bundle.
                int resultCode = data.readInt();
                Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                if (this.receiver.handler != null) {
                    this.receiver.handler.post(new ResultDeliveryRunnable(this.receiver, resultCode, resultData));
                    return true;
                }
                this.receiver.onReceiveResult(resultCode, resultData);
                return true;
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
