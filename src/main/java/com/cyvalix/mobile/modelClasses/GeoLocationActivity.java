/*
 * Holds one location record for a user: when it happened and the reported coordinates, kept both
 * as the raw "lat,lng" text and split into latitude and longitude. It also records whether the
 * user was at a designated location and the distance moved. fromJSON fills the record from an
 * object with nested "info" and "doneBy" objects, plus a top-level "ttime".
 */
package com.cyvalix.mobile.modelClasses;

import com.cyvalix.mobile.util.CyvalixUtil;

import org.json.JSONObject;

public class GeoLocationActivity {

    long userId;
    long time;
    String latlng;
    String latitude;
    String longitude;
    String moved;
    long distanceMoved;


    public long getDistanceMoved() {
        return distanceMoved;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLatlng() {
        return latlng;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMoved() {
        return moved;
    }

    public long getTime() {
        return time;
    }

    public String getTrimmedLatitude() {
        return CyvalixUtil.getTrimmedCoord(latitude);
    }

    public String getTrimmedLongitude() {
        return CyvalixUtil.getTrimmedCoord(longitude);
    }

    public long getUserId() {
        return userId;
    }

    public void setDistanceMoved(long distanceMoved) {
        this.distanceMoved = distanceMoved;
    }


    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMoved(String moved) {
        this.moved = moved;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public GeoLocationActivity() {

    }

    /**
     * Example: a currentLocation of "12.5,77.6" gives latitude "12.5" and longitude "77.6", and
     * the raw text is kept in latlng.
     */
    public GeoLocationActivity fromJSON(JSONObject jsonObject){

        JSONObject infoObj = jsonObject.optJSONObject("info");

        String latlng = infoObj.optString("currentLocation");
        setLatlng(latlng);
        // optString gives an empty string for a missing key and the text "null" for a JSON null,
        // so both cases set latitude and longitude to the text "-1".
        if (latlng == null || latlng.equalsIgnoreCase("null")
                || latlng.length() <= 0){
            setLatitude(String.valueOf(-1));
            setLongitude(String.valueOf(-1));
        }else{
            String[] latlngList = latlng.split(",");
            // Any other count of comma-separated parts, such as a single number, leaves latitude
            // and longitude unchanged, which means null on a new instance.
            if(latlngList.length==2){
                setLatitude(latlngList[0]);
                setLongitude(latlngList[1]);
            }
        }

        // moved becomes "Yes" or "No" only when the key exists; otherwise it is set to null.
        if(infoObj.has("designatedLocation")){
            setMoved(infoObj.optBoolean("designatedLocation") ? "Yes" : "No");
        }else{
            setMoved(null);
        }

        if(infoObj.has("distanceMoved")){
            setDistanceMoved(infoObj.optLong("distanceMoved"));
        }else{
            // -1 marks a missing distance, keeping it apart from a reported 0.
            setDistanceMoved(-1);
        }

        JSONObject doneByObj = jsonObject.optJSONObject("doneBy");
        setUserId(doneByObj.optLong("ouid"));
        setTime(jsonObject.optLong("ttime"));

        return this;
    }

}
