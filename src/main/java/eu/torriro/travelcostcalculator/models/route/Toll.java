/*
 * Deserializes a toll point from JSON, reusing every field and method of Tariff unchanged.
 */
package eu.torriro.travelcostcalculator.models.route;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Toll extends Tariff {

    @JsonCreator
    public Toll() {
    }

}
