/*
 * Runs Places SDK autocomplete queries for PlaceSearchAdapter on the filter's worker thread. It
 * waits up to 60 seconds for the result and turns each prediction into one of the owner's
 * Prediction objects, using the owner's bold style. The owner's prediction list is then replaced
 * and redrawn on the main thread.
 */
package app.ui.stops;

import android.widget.Filter;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlaceAutocompleteFilter extends Filter {

    public final PlaceSearchAdapter owner;

    public PlaceAutocompleteFilter(PlaceSearchAdapter owner) {
        this.owner = owner;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        // For a null constraint, values stays null, so publishResults leaves the current list as
        // it is.
        FilterResults results = new FilterResults();

        // Skip the autocomplete query if no constraints are given.
        if (constraint != null) {
            ArrayList<PlaceSearchAdapter.Prediction> newPredictions = new ArrayList<>();

            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setQuery(constraint.toString())
                    .build();

            Task<FindAutocompletePredictionsResponse> task =
                    owner.placesClient.findAutocompletePredictions(request);

            try {
                // Filter calls performFiltering on a worker thread, where blocking on Tasks.await
                // is allowed; a failure, interrupt or timeout is only logged.
                Tasks.await(task, 60, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                e.printStackTrace();
            }

            // A task that timed out is not complete, so it is not successful and no predictions
            // are added.
            if (task.isSuccessful()) {
                FindAutocompletePredictionsResponse response = task.getResult();
                if (response != null) {
                    for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                        // Prediction is an inner class, so it needs the owner instance; toString
                        // keeps only the plain characters of the styled text.
                        newPredictions.add(owner.new Prediction(
                                prediction.getPrimaryText(owner.boldStyle).toString(),
                                prediction.getSecondaryText(owner.boldStyle).toString(),
                                prediction.getFullText(owner.boldStyle).toString(),
                                prediction.getPlaceId()
                        ));
                    }
                }
            }
            // The shared list is replaced in publishResults, on the main thread, even when the
            // query failed, which leaves it empty.
            results.values = newPredictions;
            results.count = newPredictions.size();
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // A search with no results also refreshes, so no stale rows stay on screen.
        if (results != null && results.values != null) {
            // The cast holds because performFiltering always stores an ArrayList of Prediction in
            // values.
            owner.predictions = (ArrayList<PlaceSearchAdapter.Prediction>) results.values;
            owner.notifyDataSetChanged();
        }
    }
}
