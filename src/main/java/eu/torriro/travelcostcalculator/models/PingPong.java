/*
 * Reads only a status string from a JSON response, ignoring other properties; status stays null
 * when absent.
 */
package eu.torriro.travelcostcalculator.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PingPong {

    @JsonProperty("status")
    public String status;

    public String getStatus() {
        return status;
    }
}
