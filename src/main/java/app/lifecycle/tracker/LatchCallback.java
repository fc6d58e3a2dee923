/*
 * Counts successful initialization steps against a fixed total and, once all have succeeded, marks
 * the owning Tracker initialized and reports success to its callback.
 */
package app.lifecycle.tracker;

import java.util.concurrent.CountDownLatch;

public class LatchCallback implements InitCallback {

  public final Tracker owner;
  public final int count;
  public final CountDownLatch latch;

  public LatchCallback(Tracker owner, int count) {
    this.owner = owner;
    this.count = count;
    latch = new CountDownLatch(count);
  }

  @Override
  public void onSuccess(Object result) {
    latch.countDown();
    // With a count of 3, the first two onSuccess calls only decrement the latch and the third
    // triggers completion.
    if (latch.getCount() == 0) {
      owner.initialized.set(true);
      owner.initCallback.onSuccess(owner);
    }
  }

  @Override
  public void onFailure(Exception exception) {
    // A failure is forwarded at once and leaves the latch count unchanged.
    owner.initCallback.onFailure(exception);
  }
}
