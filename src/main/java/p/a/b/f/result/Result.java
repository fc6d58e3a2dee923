package p.a.b.f.result;

import x.h1;

/**
 * get() returns the response or throws the stored failure.
 */
public interface Result<T> {
    h1<T> get();
}
