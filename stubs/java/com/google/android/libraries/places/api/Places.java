// Stand-in for com.google.android.libraries.places.api.Places (Places SDK, not served here): its
// client suggests places from the place list shipped in stubs/data/routes/places.json, the same
// list the routes server (stubs/java/routes/server) reads.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Places {

    public static final String PLACE_LIST = "routes/places.json";
    /** At most this many suggestions are given. */
    public static final int MAX_PREDICTIONS = 5;

    private static boolean initialized;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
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
            JsonNode places;
            try (InputStream in = Places.class.getClassLoader().getResourceAsStream(PLACE_LIST)) {
                if (in == null)
                    throw new IOException("Missing " + PLACE_LIST + " on the class path (stubs/data)");
                places = new ObjectMapper().readTree(in);
            }
            for (JsonNode place : places) {
                String region = place.path("region").asText();
                for (String name : new String[]{place.path("name").asText(), place.path("name_el").asText()}) {
                    String n = normalize(name);
                    if (n.startsWith(q) || normalize(name + ", " + region).startsWith(q) || n.contains(" " + q)) {
                        predictions.add(new AutocompletePrediction(place.path("id").asText(), name, region, q));
                        break;
                    }
                }
                if (predictions.size() == MAX_PREDICTIONS)
                    break;
            }
            return predictions;
        }
    }

    /** Lower case without accents; keeps the length of precomposed text. */
    public static String normalize(String text) {
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase(Locale.ROOT).trim();
    }
}
