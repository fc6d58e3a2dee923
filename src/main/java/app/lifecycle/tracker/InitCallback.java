/*
 * Reports an initialization step's outcome: a result object on success, or an exception on
 * failure.
 */
package app.lifecycle.tracker;

/**
 * Told when an initialization step succeeds or fails.
 */
public interface InitCallback {

  void onSuccess(Object result);

  void onFailure(Exception exception);

}
