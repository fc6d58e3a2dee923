package p.a.b.f.result;

import android.content.Context;

import x.h1;
import x.j_2;
import x.m_2;

public class ResultLoader<T> extends i.q.b.b<Result<T>> {

    public final j_2<T> initialRequest;
    public j_2<T> activeRequest;
    public j_2<T> pendingRequest;
    public Result<T> result;

    public ResultLoader(Context context, j_2<T> initialRequest) {
        super(context);
        this.initialRequest = initialRequest;
    }

    /**
     * Nothing is stored or forwarded while e is set; otherwise the result is kept and passed to b
     * only when c is set.
     */
    public void deliverResult(Result<T> result) {
        // Handle loader result delivering
        if (e)
            return;
        else {
            this.result = result;
            if (c) {
                i.q.b.a<Result<T>> listener = b;
                if (listener != null)
                    ((i.q.a.b) listener).a(this, result);
            }
        }
    }

    /**
     * Each callback is tied to the request that was active when it was created.
     */
    public class ResultCallback implements m_2<T> {
        public final j_2<T> expectedRequest;

        /**
         * Must be built after activeRequest is assigned, because the constructor captures it.
         */
        public ResultCallback() {
            expectedRequest = activeRequest;
        }

        @Override
        public void a(j_2<T> call, Throwable t) {
            deliverResult(new ErrorHolder<T>(t));
        }

        @Override
        public void a(j_2<T> call, h1<T> response) {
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
                        activeRequest.a(new ResultCallback());
                    }
                }
                return;
            }
            // While d is set, the result is dropped and activeRequest is left as it is.
            if (d) {
                return;
            }
            // Cleared before delivery so another request can be started from the listener.
            activeRequest = null;
            ResultLoader.this.deliverResult(result);
        }
    }
}
