/*
 * Holds an InitCallback, an atomic initialized flag and a weak reference to an activity, which
 * setActivity replaces. The reference starts empty, so activity.get() returns null until it is
 * set.
 */
package app.lifecycle.tracker;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Follows the current activity. The activity is held weakly, so a finished one can be collected.
 */
public class Tracker {

  public final AtomicBoolean initialized = new AtomicBoolean(false);

  public final InitCallback initCallback;

  public WeakReference<Activity> activity = new WeakReference<>(null);

  public Tracker(InitCallback initCallback) {
    this.initCallback = initCallback;
  }

  /**
   * Creates a new WeakReference on each call; passing null clears it.
   */
  public void setActivity(Activity activity) {
    this.activity = new WeakReference<>(activity);
  }

}
