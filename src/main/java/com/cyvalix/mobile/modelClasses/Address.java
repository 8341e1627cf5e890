/*
 * Fills a postal address from a JSON object. fromJSON overwrites all six fields from keys of the
 * same names and returns the same instance, so parsing can be chained. Afterwards the fields are
 * only read through the getters.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

/**
 * A postal address (of the organization, or a quote's bill-to address). Stored as Gson JSON.
 * Missing parts are "".
 */
public class Address {

    String name;
    String street;
    String city;
    String state;
    String country;
    String zip;

    /**
     * Each optString falls back to "" for an absent key, so a partial object still sets every
     * field.
     */
    public Address fromJSON(JSONObject address) {
        name = address.optString("name");
        street = address.optString("street");
        city = address.optString("city");
        state = address.optString("state");
        country = address.optString("country");
        zip = address.optString("zip");
        return this;
    }

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZip() {
        return zip;
    }
}
