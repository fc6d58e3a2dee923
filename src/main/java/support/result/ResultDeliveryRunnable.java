/*
 * Holds one result so it can run later on a handler's thread, calling the receiver's
 * onReceiveResult with the stored code and Bundle.
 */
package support.result;

import android.os.Bundle;

public class ResultDeliveryRunnable implements Runnable {
    public final ResultReceiver receiver;
    public final int resultCode;
    public final Bundle resultData;

    public ResultDeliveryRunnable(ResultReceiver receiver, int resultCode, Bundle resultData) {
        this.receiver = receiver;
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    public void run() {
        this.receiver.onReceiveResult(this.resultCode, this.resultData);
    }
}
