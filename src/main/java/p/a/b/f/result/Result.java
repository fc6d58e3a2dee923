package p.a.b.f.result;

import retrofit2.Response;

/**
 * get() returns the response or throws the stored failure.
 */
public interface Result<T> {
    Response<T> get();
}
