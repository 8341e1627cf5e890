/*
 * Holds where a work-order resource sits (site, building, floor and, for space resources, the
 * space and its category) as names and ids. fromJSON fills it from a server JSON object, and the
 * class is a Parcelable so Android components can pass it to each other. fromJSON changes this
 * instance and returns it, so it is used as new WoResource().fromJSON(obj). The Parcel constructor
 * must read fields in the same order writeToParcel writes them.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class WoResource implements Parcelable
{
	
	String siteName;
	String buildingName;
	String floorName;
	String spaceName;
	String resourceName;
	String categoryName;
	
	/**
	 * siteId, buildingId and floorId are 0 when their key is missing, because optLong defaults to
	 * 0; spaceId and categoryId use -1 to mean no space or no category.
	 */
	long siteId;
	long buildingId;
	long floorId;
	long spaceId;
	long resourceId;
	long categoryId;
	

	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public String getBuildingName() {
		return buildingName;
	}
	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
	public String getFloorName() {
		return floorName;
	}
	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}
	public String getSpaceName() {
		return spaceName;
	}
	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}
	
	public long getSiteId() {
		return siteId;
	}
	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}
	public long getBuildingId() {
		return buildingId;
	}
	public void setBuildingId(long buildingId) {
		this.buildingId = buildingId;
	}
	public long getFloorId() {
		return floorId;
	}
	public void setFloorId(long floorId) {
		this.floorId = floorId;
	}
	public long getSpaceId() {
		return spaceId;
	}
	public void setSpaceId(long spaceId) {
		this.spaceId = spaceId;
	}
	
	
	public WoResource() {
	}
	
	
	/**
	 * Ids come from optLong. Names use isNull, which is true for a missing key and for an explicit
	 * JSON null, so either case stores a null name.
	 */
	public WoResource fromJSON(JSONObject object)
	{
		
		setSiteId(object.optLong("siteId"));
		
		if (!object.isNull("site")) {				
			setSiteName(object.optJSONObject("site").optString("name"));
		}
		else {
			setSiteName(null);
		}
		
		setBuildingId(object.optLong("buildingId"));
		
		if (!object.isNull("building")) {
			setBuildingName(object.optJSONObject("building").optString("name"));
		}
		else{
			setBuildingName(null);
		}
		
		setFloorId(object.optLong("floorId"));
		
		if (!object.isNull("floor")) {
			setFloorName(object.optJSONObject("floor").optString("name"));
		}
		else{
			setFloorName(null);
		}
		
		// spaceType 4 marks a space resource
		if (object.optInt("spaceType") == 4) {
			
			// For a space resource the object is the space itself, so its own id and name are
			// used: {spaceType:4, id:17, name:"Lobby"} gives spaceId 17 and spaceName "Lobby".
			setSpaceId(object.optLong("id"));
			setSpaceName(object.optString("name"));
			
			
			// The category id is taken only when a nested space object has a non-null
			// spaceCategory; otherwise it is -1.
			if (object.optJSONObject("space") != null && !object.optJSONObject("space").isNull("spaceCategory")) {
				setCategoryId(object.optJSONObject("space").optJSONObject("spaceCategory").optLong("id"));
			}
			else {
				setCategoryId(-1);
			}
			
			
		}
		else {
			// Resets the space fields so values left by an earlier fromJSON call on this instance
			// do not remain.
			setSpaceId(-1);
			setSpaceName(null);
			setCategoryId(-1);
		}
		
		
		return this;
	}
	
	
	
	public long getResourceId() {
		return resourceId;
	}
	public long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
	
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Six strings first, then six longs; the Parcel constructor reads them back in exactly this
	 * order.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(siteName);
		dest.writeString(buildingName);
		dest.writeString(floorName);
		dest.writeString(spaceName);
		dest.writeString(resourceName);
		dest.writeString(categoryName);
		
		dest.writeLong(siteId);
		dest.writeLong(buildingId);
		dest.writeLong(floorId);
		dest.writeLong(spaceId);
		dest.writeLong(resourceId);
		dest.writeLong(categoryId);
		
	}
	
	
	@SuppressWarnings("unchecked")
	protected WoResource(Parcel in) {
		siteName = in.readString();
		buildingName = in.readString();
		floorName = in.readString();
		spaceName = in.readString();
		resourceName = in.readString();
		categoryName = in.readString();
		
		
		siteId = in.readLong();
		buildingId = in.readLong();
		floorId = in.readLong();
		spaceId = in.readLong();
		resourceId = in.readLong();		
		categoryId = in.readLong();		
	}
	
	public static final Parcelable.Creator<WoResource> CREATOR = new Parcelable.Creator<WoResource>() {
		public WoResource createFromParcel(Parcel in) {
			return new WoResource(in);
		}
		
		public WoResource[] newArray(int size) {
			return new WoResource[size];
		}
	};
	
	

}
