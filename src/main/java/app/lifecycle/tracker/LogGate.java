package app.lifecycle.tracker;

import android.util.Log;

public class LogGate {

  public int minLevel = Log.INFO; // levels at or above this are always logged

  public boolean shouldLog(String tag, int level) {
    // Levels below minLevel still log when Log.isLoggable enables the tag.
    return minLevel <= level || Log.isLoggable(tag, level);
  }

}
