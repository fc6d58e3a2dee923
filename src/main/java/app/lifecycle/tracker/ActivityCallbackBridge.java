/*
 * Adapts the platform's activity lifecycle callbacks to an ActivityListener by forwarding each of
 * the seven callbacks to the delegate method of matching meaning, passing the same activity and
 * bundle through unchanged. Instances are built by ActivityCallbackRegistrar, which registers each
 * one with the Application so that lifecycle events reach the listener.
 */
package app.lifecycle.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityCallbackBridge implements Application.ActivityLifecycleCallbacks {

  /**
   * Receives every forwarded callback, so it must not be null once the bridge is registered.
   */
  public final ActivityListener delegate;

  /**
   * The registry argument is not stored; only the delegate is kept.
   */
  public ActivityCallbackBridge(CallbacksHolder registry, ActivityListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    delegate.onCreated(activity, savedInstanceState);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    delegate.onDestroyed(activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    delegate.onPaused(activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    delegate.onResumed(activity);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    delegate.onSaveState(activity, outState);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    delegate.onStarted(activity);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    delegate.onStopped(activity);
  }

}
