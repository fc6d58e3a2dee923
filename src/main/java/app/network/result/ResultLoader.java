package app.network.result;

import android.content.Context;

import androidx.loader.content.Loader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultLoader<T> extends Loader<Result<T>> {

    public final Call<T> initialRequest;
    public Call<T> activeRequest;
    public Call<T> pendingRequest;
    public Result<T> result;

    public ResultLoader(Context context, Call<T> initialRequest) {
        super(context);
        this.initialRequest = initialRequest;
    }

    /**
     * Nothing is stored or forwarded while abandoned; otherwise the result is kept and passed to
     * the listener only when started.
     */
    public void deliverResult(Result<T> result) {
        // Handle loader result delivering
        if (isAbandoned())
            return;
        else {
            this.result = result;
            if (isStarted()) {
                super.deliverResult(result);
            }
        }
    }

    /**
     * Starts the request the first time; a result already passed on stays with the LoaderManager,
     * which hands it to new callbacks itself.
     */
    @Override
    protected void onStartLoading() {
        if (result == null && activeRequest == null)
            forceLoad();
    }

    /**
     * Starts a copy of the request. A request still running is cancelled and kept as
     * pendingRequest; its callback starts the new one once it has finished.
     */
    @Override
    protected void onForceLoad() {
        if (activeRequest == null) {
            activeRequest = initialRequest.clone();
            activeRequest.enqueue(new ResultCallback());
        } else {
            if (pendingRequest == null) {
                pendingRequest = activeRequest;
                pendingRequest.cancel();
            }
            activeRequest = initialRequest.clone();
        }
    }

    /**
     * Cancels what is running; callbacks that still come back see isReset() and drop their result.
     */
    @Override
    protected void onReset() {
        if (activeRequest != null)
            activeRequest.cancel();
        if (pendingRequest != null)
            pendingRequest.cancel();
        result = null;
    }

    /**
     * Each callback is tied to the request that was active when it was created.
     */
    public class ResultCallback implements Callback<T> {
        public final Call<T> expectedRequest;

        /**
         * Must be built after activeRequest is assigned, because the constructor captures it.
         */
        public ResultCallback() {
            expectedRequest = activeRequest;
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            deliverResult(new ErrorHolder<T>(t));
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            deliverResult(new ResponseHolder<T>(response));
        }

        public final void deliverResult(Result<T> result) {
            // The active request has changed since this callback was created, so this result is
            // stale and is dropped.
            if (activeRequest != expectedRequest) {
                if (pendingRequest == expectedRequest) {
                    // The replaced request has finished: start the current one
                    pendingRequest = null;
                    if (activeRequest != null) {
                        // A new callback is needed so it captures the current active request.
                        activeRequest.enqueue(new ResultCallback());
                    }
                }
                return;
            }
            // While reset, the result is dropped and activeRequest is left as it is.
            if (isReset()) {
                return;
            }
            // Cleared before delivery so another request can be started from the listener.
            activeRequest = null;
            ResultLoader.this.deliverResult(result);
        }
    }
}
