/*
 * Keeps an Application together with a list of activity lifecycle callbacks associated with it.
 * The list starts empty, is mutable and is not synchronized.
 */
package app.lifecycle.tracker;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application that callbacks are registered with, and the callbacks registered so far.
 */
public class CallbacksHolder {

  public final Application application;

  public final List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();

  public CallbacksHolder(Application application) {
    this.application = application;
  }

}
