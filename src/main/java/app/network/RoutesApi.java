/*
 * Retrofit interface: getRoutes posts the given body to the routes path, relative to the base URL,
 * and converts the answer into Routes.
 */
package app.network;

import eu.torriro.travelcostcalculator.models.Routes;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The routes server's API: the trip's JSON in, the routes out.
 */
public interface RoutesApi {

    @POST("routes")
    Call<Routes> getRoutes(@Body RequestBody body);
}
