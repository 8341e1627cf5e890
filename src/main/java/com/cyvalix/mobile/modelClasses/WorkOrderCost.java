/*
 * Holds one cost line of a work order: id, two names, a cost type as both a string and an int, a
 * cost and a quantity. fromJSON parses it from JSON, and as a Parcelable it is passed between
 * Android components; the Parcel constructor must read the seven fields in the order writeToParcel
 * writes them.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class WorkOrderCost implements Parcelable
{
	long id;
	String name;
	String costName;
	String costTypeEnum;
	int costType;
	double cost;
	int quantity;
	
	
	
	
	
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
	public void setCostName(String costName) {
		this.costName = costName;
	}
	public String getCostTypeEnum() {
		return costTypeEnum;
	}
	public void setCostTypeEnum(String costTypeEnum) {
		this.costTypeEnum = costTypeEnum;
	}
	public int getCostType() {
		return costType;
	}
	public void setCostType(int costType) {
		this.costType = costType;
	}
	public double getCost() {
		return cost;
	}
	public void setCost(double cost) {
		this.cost = cost;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	
	
	public WorkOrderCost() {
	}
	
	
	/**
	 * Overwrites every field and returns this. A missing key falls back to the org.json default: 0
	 * for id, costType and quantity, an empty string for the three strings, and NaN for cost, so a
	 * total built from cost becomes NaN if one entry lacks it.
	 */
	public WorkOrderCost fromJSON(JSONObject object)
	{
		setId(object.optLong("id"));
		setName(object.optString("name"));
		setCostName(object.optString("costName"));
		setCostTypeEnum(object.optString("costTypeEnum"));
		setCostType(object.optInt("costType"));
		setCost(object.optDouble("cost"));
		setQuantity(object.optInt("quantity"));
		return this;
		
	}
	
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The order is id, name, costName, costTypeEnum, costType, cost, quantity;
	 * WorkOrderCost(Parcel) reads in the same order.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(costName);
		dest.writeString(costTypeEnum);
		dest.writeInt(costType);
		dest.writeDouble(cost);
		dest.writeInt(quantity);
	}
	
	
	public WorkOrderCost(Parcel in)
	{
		id = in.readLong();
		name = in.readString();
		costName = in.readString();
		costTypeEnum = in.readString();
		costType = in.readInt();
		cost = in.readDouble();
		quantity = in.readInt();
		
		
	}
	
	
	public static final Parcelable.Creator<WorkOrderCost> CREATOR = new Parcelable.Creator<WorkOrderCost>() {
		public WorkOrderCost createFromParcel(Parcel in) {
			return new WorkOrderCost(in);
		}
		
		public WorkOrderCost[] newArray(int size) {
			return new WorkOrderCost[size];
		}
	};
	

}
