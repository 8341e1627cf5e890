/*
 * Holds one asset record and converts it between three forms. The first is a server JSON object,
 * read by fromJSONObject. The second is a local table row, read by getAssetFromCursor and written
 * by toContentProviderOperation under the same ast_ column names. The third is an Android Parcel,
 * written by writeToParcel and read back by the Parcel constructor through CREATOR. Both readers
 * fill an existing instance through the setters and return it, so callers build one with new
 * Asset() and then call a reader. Several ids use -1 to mean "not present".
 */
package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Asset implements Parcelable {
	/**
	 * state holds the text of the JSON "stateVal" field; the numeric module state id is kept
	 * separately in stateId.
	 */
	private String name, type, department, state, manufacturer, model, serialNo, tagNo, partNo, supplier, id, description, avatarURL;

	private String geoLocation, dataObject, current_location, space_name;
	private boolean movedStatus, isGeoLocationEnabled;


	/**
	 * The ids initialised to -1 keep that value until a reader sets them. For example,
	 * fromJSONObject sets departmentId only when a department object exists, so an asset without
	 * one stays at -1. Dates and prices are stored exactly as the source long values, with no
	 * conversion.
	 */
	private long unitPrice, purchasedDate, retireDate, warrantyExpiryDate,
			departmentId=-1, typeId=-1, spaceId=-1, categoryId, parentCategoryId, siteId=-1,
			stateId=-1;
	long borderRadius, distanceMoved, buildingId, operatingHour;
	/**
	 * moveable comes from the JSON type's "movable" flag, but getAssetFromCursor always sets it to
	 * true.
	 */
	private boolean moveable, isConnected;

	public Asset() {}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Android locates this public static field to rebuild an Asset from a Parcel; createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public static final Creator<Asset> CREATOR = new Creator<Asset>() {
		@Override
		public Asset createFromParcel(Parcel source) {
			return new Asset(source);
		}

		@Override
		public Asset[] newArray(int size) {
			return new Asset[size];
		}
	};

	/**
	 * Copies fields from a server JSON object into this instance and returns this; a null object
	 * leaves every field unchanged. The opt* getters do not throw on absent keys: they yield 0 for
	 * longs and false for booleans unless a fallback is given.
	 */
	public Asset fromJSONObject(JSONObject obj) {
		if (obj != null) {
			// The numeric id is stored as a String, so a missing id becomes "0".
			setId(String.valueOf(obj.optLong("id")));
			setName(obj.optString("name"));
			JSONObject jt = obj.optJSONObject("type");
			if (jt != null) {
				// The -1 fallback keeps "no type id" distinct from a real id of 0.
				setTypeId(jt.optLong("id", -1));
				setType(jt.optString("name"));
				setMoveable(jt.optBoolean("movable"));
			}

			// isNull is true both for an absent key and for a JSON null, so either case stores -1
			// in both category ids.
			if (!obj.isNull("category")) {
				setCategoryId(obj.optJSONObject("category").optLong("id"));
				setParentCategoryId(obj.optJSONObject("category").optLong("parentCategoryId"));
			} else {
				setCategoryId(-1);
				setParentCategoryId(-1);
			}

			setManufacturer(obj.optString("manufacturer"));
			setModel(obj.optString("model"));
			setSerialNo(obj.optString("serialNumber"));
			setTagNo(obj.optString("tagNumber"));
			setUnitPrice(obj.optLong("unitPrice"));
			setPartNo(obj.optString("partNumber"));
			setSupplier(obj.optString("supplier"));
			setPurchasedDate(obj.optLong("purchasedDate"));
			setRetireDate(obj.optLong("retireDate"));
			setWarrantyExpiryDate(obj.optLong("warrantyExpiryDate"));

			JSONObject jd = obj.optJSONObject("department");
			if (jd != null) {
				setDepartmentId(jd.optLong("id", -1));
			}

			// No fallback is given here, so a missing spaceId or siteId becomes 0 rather than
			// keeping the -1 default.
			setSpaceId(obj.optLong("spaceId"));
			setState(obj.optString("stateVal"));
			setDescription(obj.optString("description"));

			setSiteId(obj.optLong("siteId"));
			setAvatarURL(obj.optString("avatarUrl"));
			setGeoLocation(obj.optString("geoLocation"));
			setDataObject(obj.optString("data"));
			setCurrent_location(obj.optString("currentLocation"));
			setGeoLocationEnabled(obj.optBoolean("geoLocationEnabled"));
			// movedStatus is taken from the "designatedLocation" key.
			setMovedStatus(obj.optBoolean("designatedLocation"));
			setBorderRadius(obj.optLong("borderRadius"));
			setDistanceMoved(obj.optLong("distanceMoved"));

			// buildingId is -1 whenever the space or its building is missing or null. The space
			// name is null when there is no space.
			if(!obj.isNull("space")){
				setSpace_name(obj.optJSONObject("space").optString("name"));

				if(!obj.optJSONObject("space").isNull("building") ){
					setBuildingId(obj.optJSONObject("space").optJSONObject("building").optLong("id"));

				} else {
					setBuildingId(-1);
				}
			} else {
				setBuildingId(-1);
				setSpace_name(null);
			}

			setOperatingHour(obj.optLong("operatingHour"));
			setConnected(obj.optBoolean("connected"));

			// stateId comes from moduleState's id, or -1 when moduleState is missing or null.
			if(!obj.isNull("moduleState")){
				setStateId(obj.optJSONObject("moduleState").optLong("id"));
			} else {
				setStateId(-1);
			}

		}

		return this;
	}

	/**
	 * Reads the cursor's current row into this instance; returns null for a null or empty cursor.
	 * The count check does not move the cursor, so the caller must first position it on a row, for
	 * example with moveToFirst. Column names match those written by toContentProviderOperation, so
	 * a stored asset reads back into the same fields.
	 */
	public Asset getAssetFromCursor(Cursor cursor) {
		if (cursor != null && cursor.getCount() != 0) {
			// The stored id is read as a long and turned back into a String, so an id of "42"
			// round-trips as "42".
			setId(String.valueOf(cursor.getLong(cursor.getColumnIndex("ast_id"))));
			setName(cursor.getString(cursor.getColumnIndex("ast_name")));
			setCategoryId(cursor.getLong(cursor.getColumnIndex("ast_category_id")));
			setDepartmentId(cursor.getLong(cursor.getColumnIndex("ast_department_id")));
			// the type column holds the type name
			setType(cursor.getString(cursor.getColumnIndex("ast_type_id")));
			setSpaceId(cursor.getLong(cursor.getColumnIndex("ast_space_id")));
			setWarrantyExpiryDate(cursor.getLong(cursor.getColumnIndex("ast_warranty_expire_date")));
			setParentCategoryId(cursor.getLong(cursor.getColumnIndex("ast_parent_category_id")));
			setDescription(cursor.getString(cursor.getColumnIndex("ast_description")));
			setModel(cursor.getString(cursor.getColumnIndex("ast_model")));
			setUnitPrice(cursor.getLong(cursor.getColumnIndex("ast_unit_price")));
			setPurchasedDate(cursor.getLong(cursor.getColumnIndex("ast_purchase_date")));
			setRetireDate(cursor.getLong(cursor.getColumnIndex("ast_retire_date")));
			setTagNo(cursor.getString(cursor.getColumnIndex("ast_tag_no")));
			setSerialNo(cursor.getString(cursor.getColumnIndex("ast_serial_no")));
			setManufacturer(cursor.getString(cursor.getColumnIndex("ast_manufacturer")));
			setSupplier(cursor.getString(cursor.getColumnIndex("ast_supplier")));
			// ast_state holds the numeric stateId written by toContentProviderOperation, not the
			// state text.
			setStateId(cursor.getLong(cursor.getColumnIndex("ast_state")));
			setMoveable(true);
			setSiteId(cursor.getLong(cursor.getColumnIndex("ast_site_id")));
			setAvatarURL(cursor.getString(cursor.getColumnIndex("ast_avatar_url")));
			setDataObject(cursor.getString(cursor.getColumnIndex("ast_data_object")));
			setCurrent_location(cursor.getString(cursor.getColumnIndex("ast_current_location")));
			// Boolean columns are stored as integers; any value above 0 counts as true.
			setGeoLocationEnabled(cursor.getInt(cursor.getColumnIndex("ast_is_geo_location_enabled"))>0);
			setMovedStatus(cursor.getInt(cursor.getColumnIndex("ast_moved"))>0);
			setBorderRadius(cursor.getLong(cursor.getColumnIndex("ast_border_radius")));
			setDistanceMoved(cursor.getLong(cursor.getColumnIndex("ast_distance_moved")));
			setSpace_name(cursor.getString(cursor.getColumnIndex("ast_space_name")));
			setBuildingId(cursor.getLong(cursor.getColumnIndex("ast_building_id")));
			setOperatingHour(cursor.getLong(cursor.getColumnIndex("ast_op_hrs")));
			setConnected(cursor.getInt(cursor.getColumnIndex("ast_is_connected"))>0);
			return this;
		} else {
			return null;
		}
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public long getBorderRadius() {
		return borderRadius;
	}

	public long getBuildingId() {
		return buildingId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getCurrent_location() {
		return current_location;
	}

	public String getDataObject() {
		return dataObject;
	}

	/**
	 * Neither reader fills department; it stays null unless setDepartment is called.
	 */
	public String getDepartment() {
		return department;
	}

	public long getDepartmentId() {
		return departmentId;
	}

	public String getDescription() {
		return description;
	}

	public long getDistanceMoved() {
		return distanceMoved;
	}

	public String getGeoLocation() {
		return geoLocation;
	}

	public String getId() {
		return id;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	public String getName() {
		return name;
	}

	public long getOperatingHour() {
		return operatingHour;
	}

	public String getPartNo() {
		return partNo;
	}

	public long getPurchasedDate() {
		return purchasedDate;
	}

	public long getRetireDate() {
		return retireDate;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public long getSiteId() {
		return siteId;
	}

	public long getSpaceId() {
		return spaceId;
	}

	public String getSpace_name() {
		return space_name;
	}

	public long getStateId() {
		return stateId;
	}

	public String getSupplier() {
		return supplier;
	}

	public String getTagNo() {
		return tagNo;
	}

	public String getType() {
		return type;
	}

	public long getTypeId() {
		return typeId;
	}

	public long getUnitPrice() {
		return unitPrice;
	}

	public long getWarrantyExpiryDate() {
		return warrantyExpiryDate;
	}

	public boolean isGeoLocationEnabled() {
		return isGeoLocationEnabled;
	}

	public boolean isMovedStatus() {
		return movedStatus;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public void setBorderRadius(long borderRadius) {
		this.borderRadius = borderRadius;
	}

	public void setBuildingId(long buildingId) {
		this.buildingId = buildingId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public void setConnected(boolean connected) {
		isConnected = connected;
	}

	public void setCurrent_location(String current_location) {
		this.current_location = current_location;
	}

	public void setDataObject(String dataObject) {
		this.dataObject = dataObject;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setDepartmentId(long departmentId) {
		this.departmentId = departmentId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDistanceMoved(long distanceMoved) {
		this.distanceMoved = distanceMoved;
	}

	public void setGeoLocation(String geoLocation) {
		this.geoLocation = geoLocation;
	}

	public void setGeoLocationEnabled(boolean geoLocationEnabled) {
		isGeoLocationEnabled = geoLocationEnabled;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
	}

	public void setMovedStatus(boolean movedStatus) {
		this.movedStatus = movedStatus;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperatingHour(long operatingHour) {
		this.operatingHour = operatingHour;
	}

	public void setParentCategoryId(long parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}


	public void setPartNo(String partNo) {
		this.partNo = partNo;
	}

	public void setPurchasedDate(long purchasedDate) {
		this.purchasedDate = purchasedDate;
	}

	public void setRetireDate(long retireDate) {
		this.retireDate = retireDate;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	public void setSpaceId(long spaceId) {
		this.spaceId = spaceId;
	}

	public void setSpace_name(String space_name) {
		this.space_name = space_name;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStateId(long stateId) {
		this.stateId = stateId;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public void setTagNo(String tagNo) {
		this.tagNo = tagNo;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public void setUnitPrice(long unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setWarrantyExpiryDate(long warrantyExpiryDate) {
		this.warrantyExpiryDate = warrantyExpiryDate;
	}

	/**
	 * Converts the Asset to corresponding content values
	 *
	 * @param builder  builder receiving the values
	 * @param viewName view the asset was fetched for
	 * @return the same builder
	 */
	public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder, String viewName) {
		// Each value goes into the column that getAssetFromCursor reads back. The exception is
		// viewName, which comes from the caller rather than from a field.
		builder.withValue("ast_id", id);
		builder.withValue("ast_name", name);
		builder.withValue("ast_category_id", categoryId);
		builder.withValue("ast_department_id", departmentId);
		builder.withValue("ast_type_id", type);
		builder.withValue("ast_space_id", spaceId);
		builder.withValue("ast_warranty_expire_date", warrantyExpiryDate);
		builder.withValue("ast_movable", moveable);
		builder.withValue("ast_parent_category_id", parentCategoryId);
		builder.withValue("ast_description", description);

		builder.withValue("ast_model", model);
		builder.withValue("ast_tag_no", tagNo);
		builder.withValue("ast_serial_no", serialNo);
		builder.withValue("ast_manufacturer", manufacturer);
		builder.withValue("ast_unit_price", unitPrice);
		builder.withValue("ast_supplier", supplier);
		builder.withValue("ast_purchase_date", purchasedDate);
		builder.withValue("ast_retire_date", retireDate);
		builder.withValue("ast_state", stateId);

		builder.withValue("ast_view_name", viewName);
		builder.withValue("ast_site_id", siteId);
		builder.withValue("ast_avatar_url", avatarURL);

		builder.withValue("ast_geo_location", getGeoLocation());
		builder.withValue("ast_data_object", getDataObject());
		builder.withValue("ast_current_location", getCurrent_location());
		// Booleans are stored by SQLite as 1 or 0, which the cursor reader turns back into true or
		// false with its >0 test.
		builder.withValue("ast_moved", isMovedStatus());
		builder.withValue("ast_is_geo_location_enabled", isGeoLocationEnabled());
		builder.withValue("ast_border_radius", borderRadius);
		builder.withValue("ast_distance_moved", distanceMoved);
		builder.withValue("ast_space_name", space_name);
		builder.withValue("ast_building_id", buildingId);
		builder.withValue("ast_op_hrs", operatingHour);
		builder.withValue("ast_is_connected", isConnected);

		return builder;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcels carry no field names, so the write order here must match the read order in the
		// Parcel constructor exactly. A new field must be added at the same position in both
		// methods, or every later value is read into the wrong field.
		dest.writeString(this.name);
		dest.writeString(this.type);
		dest.writeString(this.department);
		dest.writeString(this.state);
		dest.writeString(this.manufacturer);
		dest.writeString(this.model);
		dest.writeString(this.serialNo);
		dest.writeString(this.tagNo);
		dest.writeString(this.partNo);
		dest.writeLong(this.unitPrice);
		dest.writeString(this.supplier);
		dest.writeLong(this.purchasedDate);
		dest.writeLong(this.retireDate);
		dest.writeLong(this.warrantyExpiryDate);
		dest.writeString(this.id);
		dest.writeLong(this.departmentId);
		dest.writeLong(this.typeId);
		// Booleans take one byte, 1 or 0, and are read back as true when the byte is not 0.
		dest.writeByte(this.moveable ? (byte) 1 : (byte) 0);
		dest.writeLong(this.categoryId);
		dest.writeLong(this.spaceId);
		dest.writeLong(this.parentCategoryId);
		dest.writeString(this.description);
		dest.writeLong(this.siteId);
		dest.writeString(this.avatarURL);

		dest.writeString(this.geoLocation);
		dest.writeString(this.dataObject);
		dest.writeString(this.current_location);
		dest.writeByte(this.movedStatus ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isGeoLocationEnabled ? (byte) 1 : (byte) 0);
		dest.writeLong(this.borderRadius);
		dest.writeLong(this.distanceMoved);
		dest.writeString(this.space_name);
		dest.writeLong(this.buildingId);
		dest.writeLong(this.operatingHour);
		dest.writeByte(this.isConnected ? (byte) 1 : (byte) 0);
		dest.writeLong(this.stateId);
	}

	/**
	 * Reads the fields in the same order writeToParcel wrote them; stateId is last in both.
	 */
	public Asset(Parcel in) {
		this.name = in.readString();
		this.type = in.readString();
		this.department = in.readString();
		this.state = in.readString();
		this.manufacturer = in.readString();
		this.model = in.readString();
		this.serialNo = in.readString();
		this.tagNo = in.readString();
		this.partNo = in.readString();
		this.unitPrice = in.readLong();
		this.supplier = in.readString();
		this.purchasedDate = in.readLong();
		this.retireDate = in.readLong();
		this.warrantyExpiryDate = in.readLong();
		this.id = in.readString();
		this.departmentId = in.readLong();
		this.typeId = in.readLong();
		this.moveable = in.readByte() != 0;
		this.categoryId = in.readLong();
		this.spaceId = in.readLong();
		this.parentCategoryId = in.readLong();
		this.description = in.readString();
		this.siteId = in.readLong();
		this.avatarURL = in.readString();

		this.geoLocation = in.readString();
		this.dataObject = in.readString();
		this.current_location = in.readString();
		this.movedStatus = in.readByte() != 0;
		this.isGeoLocationEnabled = in.readByte() != 0;
		this.borderRadius = in.readLong();
		this.distanceMoved = in.readLong();
		this.space_name = in.readString();
		this.buildingId = in.readLong();
		this.operatingHour = in.readLong();
		this.isConnected = in.readByte() != 0;
		this.stateId = in.readLong();
	}
}
