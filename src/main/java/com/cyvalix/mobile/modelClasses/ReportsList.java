/*
 * Holds one report entry: name, id, date operator, a start/end date pair and a chart type.
 * fromJSON splits the date pair out of a comma-separated "dateValue" string and parses
 * "chartState" as a second, embedded JSON string. The parcel methods write and read the six fields
 * in one shared order.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportsList implements Parcelable {

    String reportName, startDate, endDate, type;
    long reportId;
    int dateOperatorId;

    public ReportsList() {

    }

    /**
     * Fills the fields from one report's JSON and returns this. The name and id come from "name"
     * and "id", and the operator from "dateOperator".
     */
    public ReportsList fromJSON(JSONObject jsonObj) {
        setReportName(jsonObj.optString("name"));
        setReportId(jsonObj.optLong("id"));
        setDateOperatorId(jsonObj.optInt("dateOperator"));

        String dateValue = jsonObj.optString("dateValue");
        // The string is trimmed as a whole and split on commas. For example, "2,5" gives start "2"
        // and end "5", and "7" gives start "7" and end "". A space after the comma stays in the
        // end part, so "2, 5" gives end " 5". An empty dateValue gives start "".
        String[] separated = dateValue.trim().split(",");

        setStartDate(separated[0]);
        if(separated.length>1){
            setEndDate(separated[1]);
        }else {
            setEndDate("");
        }
        // chartState holds JSON text inside a string, so it is parsed on its own. If the key is
        // missing, optString returns "", parsing throws JSONException, the exception is caught,
        // and type keeps its previous value, which is null on a new object.
        String chartState = jsonObj.optString("chartState");
        try {

            JSONObject jsonObjChartState = new JSONObject(chartState);
            setType(jsonObjChartState.optString("type"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public int getDateOperatorId() {
        return dateOperatorId;
    }

    public String getEndDate() {
        return endDate;
    }

    public long getReportId() {
        return reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getType() {
        return type;
    }

    public void setDateOperatorId(int dateOperatorId) {
        this.dateOperatorId = dateOperatorId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six fields are written in the same order the Parcel constructor reads them: name,
        // id, operator, start, end, type.
        dest.writeString(this.reportName);
        dest.writeLong(this.reportId);
        dest.writeInt(this.dateOperatorId);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.type);
    }

    protected ReportsList(Parcel in) {
        this.reportName = in.readString();
        this.reportId = in.readLong();
        this.dateOperatorId = in.readInt();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<ReportsList> CREATOR = new Parcelable.Creator<ReportsList>() {
        @Override
        public ReportsList createFromParcel(Parcel source) {
            return new ReportsList(source);
        }

        @Override
        public ReportsList[] newArray(int size) {
            return new ReportsList[size];
        }
    };
}
