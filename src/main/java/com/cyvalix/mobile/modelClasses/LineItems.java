/*
 * Maps one line-item JSON object to a Parcelable holder of cost, tax, unit price, quantity,
 * description, a numeric type, unit of measure and a display name. fromJSON fills the fields in
 * place and returns the same instance, so a caller can write new LineItems().fromJSON(ob). The
 * name is not read from a name key; it comes from a nested object chosen by the type code.
 * writeToParcel and the Parcel constructor exchange the eight fields in one fixed order, which is
 * how an instance passes between Android components.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LineItems implements Parcelable {
    double cost;
    double taxAmount;
    double unitPrice;
    String description;
    String name;
    double quantity;
    /**
     * The type code selects which nested object supplies name in fromJSON; codes outside 1 to 5
     * leave name as it was.
     */
    int type;
    int unitOfMeasure;

    public LineItems() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Adding or reordering a field
     * needs the same change in both places, or every later value shifts.
     */
    protected LineItems(Parcel in) {
        cost = in.readDouble();
        taxAmount = in.readDouble();
        unitPrice = in.readDouble();
        description = in.readString();
        name = in.readString();
        quantity = in.readDouble();
        type = in.readInt();
        unitOfMeasure = in.readInt();
    }

    public static final Creator<LineItems> CREATOR = new Creator<LineItems>() {
        @Override
        public LineItems createFromParcel(Parcel in) {
            return new LineItems(in);
        }

        @Override
        public LineItems[] newArray(int size) {
            return new LineItems[size];
        }
    };

    /**
     * A missing numeric key gives NaN for the double fields and 0 for type and unitOfMeasure, and
     * a missing description gives an empty string.
     */
    public LineItems fromJSON(JSONObject ob){

        setCost(ob.optDouble("cost"));
        setTaxAmount(ob.optDouble("taxAmount"));
        setUnitPrice(ob.optDouble("unitPrice"));
        setQuantity(ob.optDouble("quantity"));
        setDescription(ob.optString("description"));
        setType(ob.optInt("type"));
        setUnitOfMeasure(ob.optInt("unitOfMeasure"));


        // The type is read again here to choose the name. For example, type 3 with no service
        // object gives "-", and type 5 gives an empty name. Type 4 without a labour key keeps the
        // previous name, which is null on a new instance.
        switch (ob.optInt("type")){

            case 1: {

                setName(ob.optJSONObject("itemType").optString("name"));
                break;
            }
            case 2: {
                setName(ob.optJSONObject("toolType").optString("name"));
                break;
            }
            case 3: {
                if(ob.optJSONObject("service") != null) {
                    setName(ob.optJSONObject("service").optString("name"));
                }
                else {
                    setName("-");
                }
                break;
            }
            case 4: {
                if(ob.has("labour")) {
                    setName(ob.optJSONObject("labour").optString("name"));
                }
                break;

            }
            case 5: {
                setName("");
                break;
            }
        }

        return this;
    }

    public double getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public int getType() {
        return type;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitOfMeasure(int unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(cost);
        parcel.writeDouble(taxAmount);
        parcel.writeDouble(unitPrice);
        parcel.writeString(description);
        parcel.writeString(name);
        parcel.writeDouble(quantity);
        parcel.writeInt(type);
        parcel.writeInt(unitOfMeasure);
    }
}
