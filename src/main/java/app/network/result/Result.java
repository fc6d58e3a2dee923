/*
 * Call outcome: ResponseHolder returns the response, ErrorHolder rethrows its error.
 */
package app.network.result;

import retrofit2.Response;

public interface Result<T> {
    Response<T> get();
}
