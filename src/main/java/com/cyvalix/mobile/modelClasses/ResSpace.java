/*
 * Holds a space resource parsed from JSON: its own id, the space, site, building and floor ids, a
 * name, a resource type and a space type. Unlike the parcelable models, it is a plain holder with
 * no parcel or cursor support.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

public class ResSpace {
 // spaceId
    long spaceId;
 // siteId
    long siteId;
 // name
    String name;
 // resourceTypeEnum
    String resourceType;

    String spaceType;
    long buildingId;
    long floorId;
    long id;
    /**
     * Copies each value straight from a top-level key and returns this. spaceId and id come from
     * separate keys ("spaceId" and "id"), and spaceType comes from "spaceTypeVal". A missing
     * number gives 0 and a missing string gives "".
     */
    public ResSpace fromJSON(JSONObject jsonObj) {
        setSpaceId(jsonObj.optLong("spaceId"));
        setSiteId(jsonObj.optLong("siteId"));
        setName(jsonObj.optString("name"));
        setSpaceType(jsonObj.optString("spaceTypeVal"));
        setResourceType(jsonObj.optString("resourceTypeEnum"));
        setBuildingId(jsonObj.optLong("buildingId"));
        setFloorId(jsonObj.optLong("floorId"));
        setId(jsonObj.optLong("id"));
        return this;
    }

    public long getBuildingId() {
        return buildingId;
    }

    public long getFloorId() {
        return floorId;
    }

    public long getId() {
        return id;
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

    public long getSpaceId() {
        return spaceId;
    }

    public String getSpaceType() {
        return spaceType;
    }

    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }

    public void setId(long id) {
        this.id = id;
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

    public void setSpaceType(String spaceType) {
        this.spaceType = spaceType;
    }
}
