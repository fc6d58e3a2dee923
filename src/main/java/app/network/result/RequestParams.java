/*
 * Groups a Context, a Retrofit call and the callback meant for it in final fields; it has no
 * behaviour of its own.
 */
package app.network.result;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;

public class RequestParams<T> {

    public final Context context;
    public final Call<T> request;
    public final Callback<T> callback;

    public RequestParams(Context context, Call<T> request, Callback<T> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }
}
