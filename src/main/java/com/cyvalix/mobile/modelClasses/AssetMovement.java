/*
 * Describes a requested move of an asset between sites, spaces and geolocations, together with the
 * workflow states it may move to next. fromJSON reads the movement and its current module state
 * from one JSON object. It then takes the allowed states from a second object, keyed by flow id
 * and state id, and builds WOState objects from them. The object passes between Android components
 * as a Parcel, so its write order and read order must match.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetMovement implements Parcelable {
	/**
	 * moduleStateId is -1 when the JSON has no usable moduleState; moduleStateType is carried only
	 * through the parcel.
	 */
	long assetId, fromSite, fromSpace, toSite, toSpace, stateFlowId, moduleStateId, moduleStateType;
	boolean approvalNeeded;
	String fromGeoLocation, toGeoLocation;

	List <WOState> states;

	public AssetMovement() {}

	/**
	 * Fills this instance and returns it; both arguments must be non-null. Example: stateFlowId 7
	 * and moduleState id 3 give the key "7_3". Only the array stored under that key becomes the
	 * states list, and if no key matches, states is an empty list rather than null.
	 */
	public AssetMovement fromJSON(JSONObject json, JSONObject allStateJson) {
		setApprovalNeeded(json.optBoolean("approvalNeeded"));

		setAssetId(json.optLong("assetId"));

		setFromSite(json.optLong("fromSite"));
		setFromSpace(json.optLong("fromSpace"));
		setToSite(json.optLong("toSite"));
		setToSpace(json.optLong("toSpace"));

		setFromGeoLocation(json.optString("fromGeoLocation"));
		setToGeoLocation(json.optString("toGeoLocation"));

		long stateFlowId = json.optLong("stateFlowId");
		setStateFlowId(stateFlowId);

		// A missing key and a JSON null both give -1. When moduleState is absent, the lookup key
		// ends in "_-1", for example "7_-1".
		long moduleStateId = json.has("moduleState")
				&& !json.isNull("moduleState") ? json.optJSONObject("moduleState").optLong("id") : -1;
		setModuleStateId(moduleStateId);

		// states are keyed by "<stateFlowId>_<moduleStateId>"
		String key = stateFlowId + "_" + moduleStateId;
		Iterator<String> iterator = allStateJson.keys();
		List<WOState> allowedStates = new ArrayList<>();

		// Compares every key in allStateJson with the built key; JSON object keys are unique, so
		// at most one array is read.
		while(iterator.hasNext()) {
			String keyStr = iterator.next();
			if(key.equals(keyStr)) {
				JSONArray stateArray = allStateJson.optJSONArray(keyStr);

				for(int i = 0; i < stateArray.length(); i++) {
					JSONObject object = stateArray.optJSONObject(i);
					WOState state = new WOState();

					// Each array element becomes one entry, holding whatever WOState.fromJSON
					// returns.
					allowedStates.add(state.fromJSON(object));
				}
			}
		}

		this.setStates(allowedStates);

		return this;
	}

	public long getFromSite() {
		return fromSite;
	}

	public long getFromSpace() {
		return fromSpace;
	}

	public List<WOState> getStates() {
		return states;
	}

	public String getFromGeoLocation() {
		return fromGeoLocation;
	}

	public String getToGeoLocation() {
		return toGeoLocation;
	}

	public long getToSite() {
		return toSite;
	}

	public long getToSpace() {
		return toSpace;
	}

	public void setApprovalNeeded(boolean approvalNeeded) {
		this.approvalNeeded = approvalNeeded;
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

	public void setFromGeoLocation(String fromGeoLocation) {
		this.fromGeoLocation = fromGeoLocation;
	}

	public void setFromSite(long fromSite) {
		this.fromSite = fromSite;
	}

	public void setFromSpace(long fromSpace) {
		this.fromSpace = fromSpace;
	}

	public void setModuleStateId(long moduleStateId) {
		this.moduleStateId = moduleStateId;
	}

	public void setStateFlowId(long stateFlowId) {
		this.stateFlowId = stateFlowId;
	}

	public void setStates(List <WOState> states) {
		this.states = states;
	}

	public void setToGeoLocation(String toGeoLocation) {
		this.toGeoLocation = toGeoLocation;
	}

	public void setToSite(long toSite) {
		this.toSite = toSite;
	}

	public void setToSpace(long toSpace) {
		this.toSpace = toSpace;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcels carry no field names, so this order must match the Parcel constructor exactly.
		dest.writeByte(this.approvalNeeded ? (byte) 1 : (byte) 0);
		dest.writeLong(this.assetId);
		dest.writeLong(this.fromSite);
		dest.writeLong(this.fromSpace);
		dest.writeLong(this.moduleStateId);
		dest.writeLong(this.moduleStateType);
		dest.writeLong(this.toSite);
		dest.writeLong(this.toSpace);
		dest.writeLong(this.stateFlowId);
		dest.writeString(this.fromGeoLocation);
		dest.writeString(this.toGeoLocation);
		// The list is written as typed Parcelable entries and read back with WOState.CREATOR.
		dest.writeTypedList(this.states);
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them, ending with the states list.
	 */
	protected AssetMovement(Parcel in) {
		this.approvalNeeded = in.readByte() != 0;
		this.assetId = in.readLong();
		this.fromSite = in.readLong();
		this.fromSpace = in.readLong();
		this.moduleStateId = in.readLong();
		this.moduleStateType = in.readLong();
		this.toSite = in.readLong();
		this.toSpace = in.readLong();
		this.stateFlowId = in.readLong();
		this.fromGeoLocation = in.readString();
		this.toGeoLocation = in.readString();
		this.states = in.createTypedArrayList(WOState.CREATOR);
	}

	/**
	 * Android locates this public static field to rebuild an AssetMovement from a Parcel;
	 * createFromParcel delegates to the protected Parcel constructor.
	 */
	public static final Creator <AssetMovement> CREATOR = new Creator <AssetMovement>() {
		@Override
		public AssetMovement createFromParcel(Parcel source) {
			return new AssetMovement(source);
		}

		@Override
		public AssetMovement[] newArray(int size) {
			return new AssetMovement[size];
		}
	};
}
