/*
 * Wraps a Context so that its file, cache, database and preference storage are kept apart from
 * other users of the same base context. Directory lookups return a fixed subdirectory under the
 * base location. Preference names get a prefix. Database opens go through the redirected database
 * path.
 */
package app.lifecycle.tracker;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class NamespacedContext extends ContextWrapper {

  public final String prefix;
  public final String subdirectory;

  public NamespacedContext(Context base, String prefix, String subdirectory) {
    super(base);
    this.prefix = prefix;
    this.subdirectory = subdirectory;
  }

  @Override
  public File getCacheDir() {
    // For a subdirectory "a" this returns the base cache directory joined with "a"; the directory
    // is not created here.
    return new File(super.getCacheDir(), subdirectory);
  }

  @Override
  public File getDatabasePath(String name) {
    // The database file goes in the subdirectory next to the base database location, and mkdirs
    // creates it so SQLite can create the file there.
    File dbDir = new File(super.getDatabasePath(name).getParentFile(), subdirectory);
    dbDir.mkdirs();
    return new File(dbDir, name);
  }

  @Override
  public File getExternalCacheDir() {
    return new File(super.getExternalCacheDir(), subdirectory);
  }

  @Override
  public File getExternalFilesDir(String type) {
    return new File(super.getExternalFilesDir(type), subdirectory);
  }

  @Override
  public File getFilesDir() {
    return new File(super.getFilesDir(), subdirectory);
  }

  @Override
  public SharedPreferences getSharedPreferences(String name, int mode) {
    // A prefix "x" and name "settings" give the preference file name "x:settings".
    return super.getSharedPreferences(prefix + ":" + name, mode);
  }

  @Override
  public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory
      factory) {
    // The mode argument is not passed on; the database is opened at the namespaced path from
    // getDatabasePath.
    return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
  }

  @Override
  public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory
      factory, DatabaseErrorHandler errorHandler) {
    return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory,
        errorHandler);
  }

}
