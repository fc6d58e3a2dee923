/*
 * Reports the activity that has most recently been created, started or resumed to a Tracker.
 * Pause, stop and destroy keep the inherited no-op bodies, so the tracker's activity is never
 * cleared here.
 */
package app.lifecycle.tracker;

import android.app.Activity;
import android.os.Bundle;

public class ForwardingActivityListener extends ActivityListener {

  public final Tracker target;

  public ForwardingActivityListener(Tracker target) {
    this.target = target;
  }

  @Override
  public void onCreated(Activity activity, Bundle savedInstanceState) {
    target.setActivity(activity);
  }

  @Override
  public void onStarted(Activity activity) {
    target.setActivity(activity);
  }

  @Override
  public void onResumed(Activity activity) {
    target.setActivity(activity);
  }

}
