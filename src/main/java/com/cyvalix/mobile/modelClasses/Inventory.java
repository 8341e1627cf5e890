package com.cyvalix.mobile.modelClasses;

/**
 * A stock entry that can be issued to a work order: an item or a tool of a store room (see
 * {@link Item} and {@link Tool}). quantity is the amount picked; totalQuantity the amount
 * available. A cost below 0 means the rate is not known.
 */
public class Inventory {

    long id;
    String name;
    double cost;
    /** "item" or "tool". */
    String type;
    double quantity;
    double totalQuantity;
    int issuingUnit;
    boolean individualTracking;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(double totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setIssuingUnit(int issuingUnit) {
        this.issuingUnit = issuingUnit;
    }

    /** Whether each unit is tracked on its own (a rotating item or tool), picked by id. */
    public boolean isIndividualTracking() {
        return individualTracking;
    }

    public void setIndividualTracking(boolean individualTracking) {
        this.individualTracking = individualTracking;
    }
}
