// Stand-in for com.google.android.libraries.places.api.Places (Places SDK, not served here): its
// client suggests places from the routes server's place list (routes.server.PlaceBook).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import routes.server.PlaceBook;

import static routes.server.PlaceBook.normalize;

public final class Places {

    /** At most this many suggestions are given. */
    public static final int MAX_PREDICTIONS = 5;

    private Places() {
    }

    /**
     * Both arguments are ignored here, while the Places SDK sets itself up with the API key; the
     * SDK's createClient throws IllegalStateException until this has run, but here a client is
     * made regardless.
     */
    public static void initialize(Context context, String apiKey) {
    }

    public static PlacesClient createClient(Context context) {
        return new PlaceListClient();
    }

    /** Answers on a worker thread, never on the caller's. */
    private static final class PlaceListClient implements PlacesClient {

        private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "places-stand-in");
            thread.setDaemon(true);
            return thread;
        });

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
                FindAutocompletePredictionsRequest request) {
            TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
            WORKER.execute(() -> {
                try {
                    source.setResult(new FindAutocompletePredictionsResponse(predict(request.getQuery())));
                } catch (IOException e) {
                    source.setException(e);
                }
            });
            return source.getTask();
        }

        /**
         * Places whose name (English or Greek) or whose name with its region starts with the query,
         * or has a word that does; accents and case are ignored.
         */
        private static List<AutocompletePrediction> predict(String query) throws IOException {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            String q = normalize(query == null ? "" : query);
            if (q.isEmpty())
                return predictions;
            // Suggestions come from the place list, read afresh on every query and taken in list
            // order, not from Google's servers with their ranking.
            for (PlaceBook.Place place : new PlaceBook().places) {
                for (String name : new String[]{place.name, place.nameEl}) {
                    String n = normalize(name);
                    if (n.startsWith(q) || normalize(name + ", " + place.region).startsWith(q) || n.contains(" " + q)) {
                        predictions.add(new AutocompletePrediction(place.id, name, place.region));
                        break;
                    }
                }
                if (predictions.size() == MAX_PREDICTIONS)
                    break;
            }
            return predictions;
        }
    }
}
