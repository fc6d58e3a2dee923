/*
 * Pairs a price with the vehicle type codes it applies to, parsed from JSON. getTypes turns the
 * comma-separated types string into integers that Tariff.getTollCost matches against.
 */
package eu.torriro.travelcostcalculator.models.route;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TollCost {

    @JsonProperty("types")
    public String types = "";

    /**
     * Defaults to 0 when the JSON omits price, which is also the value getTollCost returns when no
     * type matches.
     */
    @JsonProperty("price")
    public double price = 0;

    @JsonCreator
    public TollCost() {
    }

    public double getPrice() {
        return price;
    }

    /**
     * Parses types as comma-separated ints, e.g. "1,3" gives [1, 3]. parseInt does not trim, so
     * "1, 3" fails. A blank or non-numeric piece returns an empty list.
     */
    public List<Integer> getTypes() {
        try {
            String[] loopIndexesStr = types.split(",");
            List<Integer> loopIndexes = new ArrayList<>();
            // One bad piece discards every value parsed before it, so "1,x" gives an empty list
            // rather than [1].
            for (String indexStr : loopIndexesStr) {
                int index = Integer.parseInt(indexStr);
                loopIndexes.add(index);
            }

            return loopIndexes;
        } catch (NumberFormatException e) {
            return new ArrayList<>();
        }
    }

    @Override
    public String toString() {
        return "TollCost{" +
                "types='" + types + '\'' +
                ", price=" + price +
                '}';
    }
}
