/*
 * Jackson uses the no-arg creator and fills text and value by property name, skipping unknown
 * keys. The two-argument constructor serves code that builds a Duration itself.
 */
package eu.torriro.travelcostcalculator.models.route;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A shown text and its value in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Duration {
    @JsonProperty("text")
    public String text = "";
    @JsonProperty("value")
    public Double value = 0.0d;

    @JsonCreator
    public Duration() {
    }

    public Duration(String text, Double value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return this.text;
    }

    public Double getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return "Duration{text='" + this.text + '\'' + ", value=" + this.value + '}';
    }
}
