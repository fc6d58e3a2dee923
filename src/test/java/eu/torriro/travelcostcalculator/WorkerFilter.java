/*
 * A Robolectric shadow for android.widget.Filter that sends filter(constraint, listener) straight
 * to the framework's own method body on the real object, so filtering follows Android's
 * worker-thread path.
 */
package eu.torriro.travelcostcalculator;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Android filters on a worker thread, as PlaceAutocompleteFilter needs (Tasks.await refuses the
 * main thread); Robolectric's own ShadowFilter filters on the caller's thread, so this one
 * runs Android's Filter.filter itself. Every run takes it (src/test/resources/robolectric.properties).
 */
@Implements(Filter.class)
public class WorkerFilter {
    /**
     * Robolectric injects the Filter instance this shadow stands behind.
     */
    @RealObject Filter filter;

    @Implementation
    protected void filter(CharSequence constraint, Filter.FilterListener listener) {
        // @Direct calls the real method body and skips this shadow. Calling filter.filter(...)
        // here instead would come back into this method and recurse.
        reflector(FilterReflector.class, filter).filter(constraint, listener);
    }

    @ForType(Filter.class)
    interface FilterReflector {
        @Direct
        void filter(CharSequence constraint, Filter.FilterListener listener);
    }
}
