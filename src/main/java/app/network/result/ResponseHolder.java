/*
 * Successful outcome of a call: get returns the held Response, which may be null.
 */
package app.network.result;

import retrofit2.Response;

public class ResponseHolder<T> implements Result<T> {
    public final Response<T> response;

    public ResponseHolder(Response<T> response) {
        this.response = response;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ResponseHolder<?>))
            return false;
        Response<?> response2 = ((ResponseHolder<?>)obj).response;
        // Equal when both responses are null, are the same object, or are equal by
        // Response.equals.
        return response == response2 || (response != null && response.equals(response2));
    }

    @Override
    public Response<T> get() {
        return response;
    }

    @Override
    public int hashCode() {
        // A null response hashes to 0; any other response hashes to its own hash plus one.
        return response == null ? 0 : 1 + response.hashCode();
    }

    @Override
    public String toString() {
        return "ResponseHolder{" +
                "response=" + response +
                '}';
    }
}
