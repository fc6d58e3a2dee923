package app.lifecycle.tracker;

import android.app.Application;
import android.content.Context;

public class ActivityCallbackRegistrar {

  public final Application application;

  public CallbacksHolder registry;

  /**
   * The application context must be an Application, or this cast throws.
   */
  public ActivityCallbackRegistrar(Context context) {
    this.application = (Application) context.getApplicationContext();
    registry = new CallbacksHolder(application);
  }

  /**
   * Register a listener to this registry.
   *
   * @param listener The listener to register.
   * @return true if the listener was registered, false otherwise.
   */
  public boolean registerListener(ActivityListener listener) {
    if (registry == null || registry.application == null) {
      return false;
    }
    // Every call adds a new bridge, so registering one listener twice delivers each event twice.
    ActivityCallbackBridge bridge = new ActivityCallbackBridge(registry, listener);
    registry.application.registerActivityLifecycleCallbacks(bridge);
    registry.callbacks.add(bridge);
    return true;
  }

}
