/*
 * Holds an asset resource record: ids for the space, site, asset, category and building, plus its
 * name, type and raw data text. fromJSON flattens the nested "category" and "space.building"
 * objects into plain fields and uses -1 where they are absent. The parcel methods write and read
 * all ten fields in one matching order.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ResAssets implements Parcelable {
 // spaceId
    long spaceId;
 // siteId
    long siteId;
// name
    String name;
 // resourceTypeEnum
    String resourceType;
    long assetId;
    String location;
    String buildingName;
    /**
     * Set to -1 by fromJSON when either the space or its building is null or missing.
     */
    long buildingId;
    String dataObject;
    /**
     * Set to -1 by fromJSON when "category" is null or missing.
     */
    long categoryId;

    public ResAssets() {

    }
    /**
     * Returns this after filling the fields. A missing number gives 0 and a missing string gives
     * "". The asset's own id is read from "id", not from a key named assetId.
     */
    public ResAssets fromJSON(JSONObject jsonObj) {
        setSpaceId(jsonObj.optLong("spaceId"));
        setSiteId(jsonObj.optLong("siteId"));
        setName(jsonObj.optString("name"));
        setResourceType(jsonObj.optString("resourceTypeEnum"));
        setAssetId(jsonObj.optLong("id"));
        // "data" is kept as text. If it holds a nested object, optString returns that object's
        // JSON text.
        setDataObject(jsonObj.optString("data"));
        // isNull is true both for a missing key and for an explicit JSON null, and both cases lead
        // to categoryId -1.
        if (!jsonObj.isNull("category")) {
            JSONObject categoryObj = jsonObj.optJSONObject("category");
            setCategoryId(categoryObj.optLong("id"));
        }else{
            setCategoryId(-1);
        }
        // The building sits two levels down, at space.building. Each level is checked, and if
        // either one is null or missing, the result is buildingId -1 with a null buildingName.
        if (!jsonObj.isNull("space")) {
            if(!jsonObj.optJSONObject("space").isNull("building")) {
                JSONObject buildingObj = jsonObj.optJSONObject("space").optJSONObject("building");
                setBuildingId(buildingObj.optLong("id"));
                setBuildingName(buildingObj.optString("name"));
            }else{
                setBuildingId(-1);
                setBuildingName(null);
            }
        }else{
            setBuildingId(-1);
            setBuildingName(null);
        }
        return this;
    }

    public long getAssetId() {
        return assetId;
    }

    public long getBuildingId() {
        return buildingId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getDataObject() {
        return dataObject;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getResourceType() {
        return resourceType;
    }

    public long getSiteId() {
        return siteId;
    }
    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }
    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
    }
    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
    public void setDataObject(String dataObject) {
        this.dataObject = dataObject;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }
    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (four longs, four strings, then buildingName and buildingId) must stay in
        // step with the Parcel constructor. Otherwise fields are read into the wrong slots.
        dest.writeLong(assetId);
        dest.writeLong(spaceId);
        dest.writeLong(siteId);
        dest.writeLong(categoryId);
        dest.writeString(name);
        dest.writeString(resourceType);
        dest.writeString(location);
        dest.writeString(dataObject);
        dest.writeString(buildingName);
        dest.writeLong(buildingId);
    }

    protected ResAssets(Parcel in) {
        assetId = in.readLong();
        spaceId = in.readLong();
        siteId = in.readLong();
        categoryId = in.readLong();
        name = in.readString();
        resourceType = in.readString();
        location = in.readString();
        dataObject = in.readString();
        buildingName = in.readString();
        buildingId = in.readLong();
    }

    public static final Creator<ResAssets> CREATOR = new Creator<ResAssets>() {
        @Override
        public ResAssets createFromParcel(Parcel in) {
            return new ResAssets(in);
        }

        @Override
        public ResAssets[] newArray(int size) {
            return new ResAssets[size];
        }
    };
}
