/*
 * Base record for inventory used on a work order, holding issue and return times, quantity, cost,
 * unit rate, approval state, tracking flag and serial number. WOItem and WOTool extend it and fill
 * these fields from their own JSON shapes through the setters, while the copy constructor makes a
 * separate object with the same values. The class itself does no parsing or validation, so any
 * clamping of values happens in the subclasses.
 */
package com.cyvalix.mobile.modelClasses;

public class WOInventory {

    /**
     * issuingUnit is a long, though the subclasses read it from JSON as an int.
     */
    long id, inventoryId, issueTime, returnTime, issuingUnit;
    /**
     * cost is the record's own cost, while rate is a unit price taken from the item, tool,
     * purchase or asset, depending on the subclass.
     */
    double cost, quantity, duration, rate;
    String name, approvedStateEnum, serialNo;
    int approvedState;
    boolean isIndividualTracking;

    public WOInventory() {}// Empty constructor.

    public int getApprovedState() {
        return approvedState;
    }

    public String getApprovedStateEnum() {
        return approvedStateEnum;
    }

    public double getCost() {
        return cost;
    }

    public double getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public long getInventoryId() {
        return inventoryId;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public long getIssuingUnit() {
        return issuingUnit;
    }

    public String getName() {
        return name;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getRate() {
        return rate;
    }

    public long getReturnTime() {
        return returnTime;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public boolean isIndividualTracking() {
        return isIndividualTracking;
    }

    public void setApprovedState(int approvedState) {
        this.approvedState = approvedState;
    }

    public void setApprovedStateEnum(String approvedStateEnum) {
        this.approvedStateEnum = approvedStateEnum;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndividualTracking(boolean individualTracking) {
        isIndividualTracking = individualTracking;
    }

    public void setInventoryId(long inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setIssueTime(long issueTime) {
        this.issueTime = issueTime;
    }

    public void setIssuingUnit(long issuingUnit) {
        this.issuingUnit = issuingUnit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setReturnTime(long returnTime) {
        this.returnTime = returnTime;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Copies all fourteen fields one by one through the getters; the String fields share the same
     * immutable instances, and calling it as new WOInventory(x) yields a plain WOInventory even
     * when x is a WOItem or WOTool.
     */
    public WOInventory(WOInventory workOrderInventory) {
        approvedState = workOrderInventory.getApprovedState();
        id = workOrderInventory.getId();
        inventoryId = workOrderInventory.getInventoryId();
        duration = workOrderInventory.getDuration();
        issueTime = workOrderInventory.getIssueTime();
        returnTime = workOrderInventory.getReturnTime();
        quantity = workOrderInventory.getQuantity();
        issuingUnit = workOrderInventory.getIssuingUnit();
        cost = workOrderInventory.getCost();
        rate = workOrderInventory.getRate();
        name = workOrderInventory.getName();
        approvedStateEnum = workOrderInventory.getApprovedStateEnum();
        isIndividualTracking = workOrderInventory.isIndividualTracking();
        serialNo = workOrderInventory.getSerialNo();
    }

}
