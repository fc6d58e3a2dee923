/*
 * Jackson builds it with the no-arg creator and fills routes by property name, skipping unknown
 * keys.
 */
package eu.torriro.travelcostcalculator.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import eu.torriro.travelcostcalculator.models.route.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * The routes server's answer; an empty list means no route was found.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Routes {
    @JsonProperty("routes")
    public List<Route> routes = new ArrayList<>();

    @JsonCreator
    public Routes() {
    }

    public List<Route> getRoutes() {
        return this.routes;
    }

    @Override
    public String toString() {
        return "Routes{routes=" + this.routes + '}';
    }
}
