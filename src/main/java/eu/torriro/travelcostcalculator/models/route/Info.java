/*
 * Holds provider contact details parsed from JSON, with unknown keys ignored and every string
 * defaulting to empty. getEPayments turns the comma-separated ePayments codes into display labels
 * by indexing a string-array resource, and the plain getters return the raw fields.
 */
package eu.torriro.travelcostcalculator.models.route;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import eu.torriro.travelcostcalculator.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Info {

    @JsonProperty("provider")
    public String provider = "";

    @JsonProperty("web")
    public String web = "";

    @JsonProperty("phone")
    public String phone = "";

    @JsonProperty("name")
    public String name = "";

    @JsonProperty("e_payments")
    public String ePayments = "";

    @JsonCreator
    public Info() {
    }

    /**
     * Each code is a zero-based index into R.array.e_payment_types, so "0,2" yields the first and
     * third labels.
     */
    public List<String> getEPayments(Context context) {
        List<String> eps = new ArrayList<>();
        try {
            String[] ePayTypes = context.getResources().getStringArray(R.array.e_payment_types);
            String[] ePaymentsArr = ePayments.split(",");

            for (String ePayment : ePaymentsArr) {
                int ePaymentInt = Integer.parseInt(ePayment);
                eps.add(ePayTypes[ePaymentInt]);
            }
        } catch (Exception e) {
            // Any failure, such as a blank or non-numeric code, an index past the array or a null
            // field, discards the labels already gathered. The log step is skipped when the field
            // is null.
            if(ePayments != null) {
                Timber.e(e, ePayments);
            }
            return new ArrayList<>();
        }
        return eps;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvider() {
        return provider;
    }

    public String getWeb() {
        return web;
    }

    public String getePayments() {
        return ePayments;
    }

}
