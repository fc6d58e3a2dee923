package p.a.b.f.result;

import android.content.Context;

import x.j_2;
import x.m_2;

/**
 * Groups a context, a request and its callback; none of them can be reassigned.
 */
public class RequestParams<T> {

    public final Context context;
    public final j_2<T> request;
    public final m_2<T> callback;

    public RequestParams(Context context, j_2<T> request, m_2<T> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }
}
