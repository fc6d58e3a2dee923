/*
 * Base type for receivers of forwarded activity lifecycle events; subclasses must handle creation,
 * start and resume.
 */
package app.lifecycle.tracker;

import android.app.Activity;
import android.os.Bundle;

public abstract class ActivityListener {

  public abstract void onCreated(Activity activity, Bundle savedInstanceState);

  public abstract void onStarted(Activity activity);

  public abstract void onResumed(Activity activity);

  /**
   * Pause, stop, state saving and destruction default to doing nothing, so subclasses override
   * them only when needed.
   */
  public void onPaused(Activity activity) {

  }

  public void onStopped(Activity activity) {

  }

  public void onSaveState(Activity activity, Bundle outState) {

  }

  public void onDestroyed(Activity activity) {

  }

}
