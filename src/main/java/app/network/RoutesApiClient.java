/*
 * Lazily creates one Retrofit RoutesApi on the singleton and rebuilds it whenever the base URL
 * resource changes. Route requests run through the LoaderManager. loadTrips builds a Call from the
 * JSON and hands it to a ResultLoader created in onCreateLoader. When the loader finishes, its
 * Result is unwrapped into onResponse or onFailure on the caller's Retrofit callback. The cached
 * api and baseUrl live on the singleton, so every screen shares them.
 */
package app.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.models.Routes;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import app.network.result.Result;
import app.network.result.ResultLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Posts trip requests to the routes server (R.string.routes_base_url) and hands the answers back
 * through a ResultLoader, so a result outlives the screen that asked for it.
 */
public class RoutesApiClient {

    /**
     * Public and mutable; getInstance fills it on first use.
     */
    public static RoutesApiClient instance;

    public RoutesApi api;
    public String baseUrl;

    public static synchronized RoutesApiClient getInstance() {
        if (instance == null) {
            instance = new RoutesApiClient();
        }
        return instance;
    }

    /**
     * Built once per base URL; callbacks run on the main thread, where the loader expects them.
     */
    public RoutesApi getApi(Context context) {
        // Read from resources on every call, so a different resolved value rebuilds the client.
        String url = context.getString(R.string.routes_base_url);
        // Comparing against the last URL used keeps one client per base URL. Retrofit rejects a
        // base URL that does not end in a slash.
        if (api == null || !url.equals(baseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // callbackExecutor posts Retrofit's callbacks to the main looper, and Jackson converts
            // the JSON answer into Routes.
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(RoutesApi.class);
            baseUrl = url;
        }
        return api;
    }

    /**
     * Posts json under loader id; restart replaces the loader's request, otherwise an existing
     * loader keeps its own and its result is handed to callback again.
     */
    public void loadTrips(Context context, LoaderManager loaderManager, int id, boolean restart,
                          JSONObject json, Callback<Routes> callback) {
        // A new Call is built on every loadTrips call, but only onCreateLoader uses it. When
        // initLoader finds an existing loader, this Call is never executed.
        Call<Routes> call = getApi(context).getRoutes(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
        LoaderManager.LoaderCallbacks<Result<Routes>> callbacks = new LoaderManager.LoaderCallbacks<Result<Routes>>() {
            @Override
            public Loader<Result<Routes>> onCreateLoader(int loaderId, Bundle args) {
                // The loader owns the call and exposes it as initialRequest, which onLoadFinished
                // reads back.
                return new ResultLoader<>(context, call);
            }

            @Override
            public void onLoadFinished(Loader<Result<Routes>> loader, Result<Routes> result) {
                // Reads the loader's own request rather than this Call, because a reused loader
                // may have been created with an earlier one.
                Call<Routes> request = ((ResultLoader<Routes>) loader).initialRequest;
                Response<Routes> response;
                try {
                    // Whatever result.get throws is passed to onFailure, and onResponse is then
                    // skipped.
                    response = result.get();
                } catch (Throwable t) {
                    callback.onFailure(request, t);
                    return;
                }
                // The callback receives the Response as get returned it, so checking isSuccessful
                // is up to the callback.
                callback.onResponse(request, response);
            }

            // Nothing is held here, so there is nothing to release.
            @Override
            public void onLoaderReset(Loader<Result<Routes>> loader) {
            }
        };
        if (restart) {
            // restartLoader discards any loader with this id and creates a new one around this
            // call.
            loaderManager.restartLoader(id, null, callbacks);
        } else {
            // initLoader reuses an existing loader with this id and delivers its last result
            // again.
            loaderManager.initLoader(id, null, callbacks);
        }
    }
}
