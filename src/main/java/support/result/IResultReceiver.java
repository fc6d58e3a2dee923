package support.result;

import android.os.IInterface;

/**
 * Binder interface of a result receiver. Results arrive as FIRST_CALL_TRANSACTION on its binder,
 * which ResultReceiverStub turns into onReceiveResult.
 */
public interface IResultReceiver extends IInterface {
}
