/*
 * Deserializes an alternative tariff from JSON, reusing every field and method of Tariff
 * unchanged.
 */
package eu.torriro.travelcostcalculator.models.route;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Alternative extends Tariff {

    @JsonCreator
    public Alternative() {
    }

}
