/*
 * Parses a business-hour definition from server JSON, including its per-day opening hours held as
 * inner SingleDayBusinessHours objects. fromJSON sets the scalar fields first. It then appends one
 * SingleDayBusinessHours for each element of the singleDaybusinessHoursList array, and each
 * element is parsed by that class's own fromJSON. Callers read the result through
 * getBusinessHourTypeEnum, getId and getSingleDaybusinessHoursList.
 */
package com.cyvalix.mobile.modelClasses;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessHourType {
    private String businessHourTypeEnum;
    private String businessHourTypeVal;
    private String name;
    private String businessHour=null;
    private long businessHourTypeId;
    private long id;
    private long orgId;
    /**
     * These start as null, but after fromJSON they hold an empty string when the JSON lacks the
     * keys, because optString never returns null for a missing key.
     */
    private String customHourTypeEnum=null;
    private String customHourTypeVal=null;
    private long customHourTypeId;
    /**
     * The list is created once per instance and only ever appended to, so calling fromJSON twice
     * on the same object lists each day twice. getSingleDaybusinessHoursList returns this same
     * list, not a copy.
     */
    ArrayList<SingleDayBusinessHours> singleDaybusinessHoursList=new ArrayList<SingleDayBusinessHours>();
    public BusinessHourType() {

    }
    public BusinessHourType fromJSON(JSONObject jsonObject){
        setBusinessHourTypeEnum(jsonObject.optString("businessHourTypeEnum"));
        setBusinessHourTypeVal(jsonObject.optString("businessHourTypeVal"));
        setBusinessHourTypeId(jsonObject.optLong("businessHourTypeId"));
        setId(jsonObject.optLong("id"));
        setName(jsonObject.optString("name"));
        setOrgId(jsonObject.optLong("orgId"));
        setCustomHourTypeEnum(jsonObject.optString("customHourTypeEnum"));
        setCustomHourTypeVal(jsonObject.optString("customHourTypeVal"));
        setCustomHourTypeId(jsonObject.optLong("customHourTypeId"));
        // The input must contain the singleDaybusinessHoursList array, because optJSONArray
        // returns null for a missing or non-array value and the length call then has no array to
        // work on. An empty array leaves the list unchanged.
        JSONArray jsonArray =jsonObject.optJSONArray("singleDaybusinessHoursList");
        int len=jsonArray.length();
        for(int i=0;i< len;i++){
            // Here new SingleDayBusinessHours() is bound to this outer instance, because the inner
            // class is not static.
            singleDaybusinessHoursList.add(new SingleDayBusinessHours().fromJSON(jsonArray.optJSONObject(i)));
        }
        return this;
    }
    public String getBusinessHourTypeEnum() {
        return businessHourTypeEnum;
    }

    public long getId() {
        return id;
    }

    public ArrayList<SingleDayBusinessHours> getSingleDaybusinessHoursList() {
        return singleDaybusinessHoursList;
    }

    public void setBusinessHourTypeEnum(String businessHourTypeEnum) {
        this.businessHourTypeEnum = businessHourTypeEnum;
    }

    public void setBusinessHourTypeId(long businessHourTypeId) {
        this.businessHourTypeId = businessHourTypeId;
    }

    public void setBusinessHourTypeVal(String businessHourTypeVal) {
        this.businessHourTypeVal = businessHourTypeVal;
    }

    public void setCustomHourTypeEnum(String customHourTypeEnum) {
        this.customHourTypeEnum = customHourTypeEnum;
    }

    public void setCustomHourTypeId(long customHourTypeId) {
        this.customHourTypeId = customHourTypeId;
    }

    public void setCustomHourTypeVal(String customHourTypeVal) {
        this.customHourTypeVal = customHourTypeVal;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /**
     * This is a non-static inner class, so code outside BusinessHourType needs an outer instance
     * to create one. Start and end times are kept as the strings the JSON supplies. dayOfWeek
     * comes from optInt and is 0 when the key is absent.
     */
    public class SingleDayBusinessHours{
        private int dayOfWeek;
        private String dayOfWeekEnum;
        private String startTime;
        private String endTime;
        private long id;
        private long parentId;
        public SingleDayBusinessHours(){

        }
        public SingleDayBusinessHours fromJSON(JSONObject jsonObject){
            setDayOfWeek(jsonObject.optInt("dayOfWeek"));
            setDayOfWeekEnum(jsonObject.optString("dayOfWeekEnum"));
            setStartTime(jsonObject.optString("startTime"));
            setEndTime(jsonObject.optString("endTime"));
            setId(jsonObject.optLong("id"));
            setParentId(jsonObject.optLong("parentId"));
            return this;
        }
        public String getDayOfWeekEnum() {
            return dayOfWeekEnum;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setDayOfWeek(int dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public void setDayOfWeekEnum(String dayOfWeekEnum) {
            this.dayOfWeekEnum = dayOfWeekEnum;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
