/*
 * Holds a service's id, name, buying and selling prices, and payment type. It also keeps the full
 * JSON text it was parsed from in object, including keys not copied into fields.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

public class Services {
    long id;
    String name;
    double buyingPrice, sellingPrice;
    int paymentType;
    String object;

    /**
     * For the prices, optDouble returns NaN, not 0, when a key is missing or not numeric. object
     * is set to jsonObj.toString(), so getObject returns the input re-serialised.
     */
    public Services fromJSON(JSONObject jsonObj) {
        setId(jsonObj.optLong("id"));
        setName(jsonObj.optString("name"));
        setBuyingPrice(jsonObj.optDouble("buyingPrice"));
        setSellingPrice(jsonObj.optDouble("sellingPrice"));
        setPaymentType(jsonObj.optInt("paymentType"));
        setObject(jsonObj.toString());
        return this;
    }

    public double getBuyingPrice() {
        return buyingPrice;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getObject() {
        return object;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setBuyingPrice(double buyingPrice) {
        this.buyingPrice = buyingPrice;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setSellingPrice(double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }
}
