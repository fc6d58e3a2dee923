/*
 * Failed outcome of a call. It holds the Throwable and rethrows it from get, so the failure
 * surfaces where the response is requested. Equality and hash follow the held error.
 */
package app.network.result;

import retrofit2.Response;

public class ErrorHolder<T> implements Result<T> {

    public final Throwable error;

    public ErrorHolder(Throwable error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ErrorHolder<?>))
            return false;
        return error.equals(((ErrorHolder<?>)obj).error);
    }

    @Override
    public Response<T> get() {
        throw rethrow(error);
    }

    @Override
    public int hashCode() {
        return 1 + error.hashCode();
    }

    @Override
    public String toString() {
        return "ErrorHolder{" +
                "error=" + error +
                '}';
    }

    // Throws the error as is, without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The cast to E is erased at run time, so any Throwable, checked ones included, is thrown
        // unchanged and never fails the cast.
        throw (E) thrown;
    }
}
