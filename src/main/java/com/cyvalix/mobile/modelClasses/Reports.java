/*
 * Groups a header name and id with a list of ReportsList entries. fromJSON builds each entry from
 * the "reports" array through ReportsList.fromJSON. The parcel methods carry the id, the header,
 * the whole list and the modified time in one fixed order.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reports implements Parcelable {
    int id;
    String headerName;
    long modifiedTime;
    List<ReportsList> reportsList = new ArrayList<>();

    public Reports() {
    }

    /**
     * Starts from a new empty list, so calling fromJSON again replaces the old entries instead of
     * adding to them. The header comes from "name", and each element of "reports" becomes one
     * ReportsList in array order.
     */
    public Reports fromJSON(JSONObject jsonObj) {
        reportsList = new ArrayList<>();
        setHeaderName(jsonObj.optString("name"));
        setId(jsonObj.optInt("id"));
        JSONArray jsonArray = jsonObj.optJSONArray("reports");
        for (int i=0;i<jsonArray.length();i++){
            reportsList.add(new ReportsList().fromJSON(jsonArray.optJSONObject(i)));
        }
        setReportsList(reportsList);
        setModifiedTime(jsonObj.optLong("modifiedTime"));

        return this;
    }
    public String getHeaderName() {
        return headerName;
    }
    public int getId() {
        return id;
    }
    public long getModifiedTime() {
        return modifiedTime;
    }
    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
    public void setReportsList(List<ReportsList> reportsList) {
        this.reportsList = reportsList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.headerName);
        // writeList writes each ReportsList element, and each element writes itself through its
        // own writeToParcel.
        dest.writeList(this.reportsList);
        dest.writeLong(this.modifiedTime);
    }

    protected Reports(Parcel in) {
        this.id = in.readInt();
        this.headerName = in.readString();
        // readList appends into the list that the field initializer has already created before
        // this constructor body runs. It uses ReportsList's class loader so the elements can be
        // rebuilt through their CREATOR.
        in.readList(this.reportsList, ReportsList.class.getClassLoader());
        this.modifiedTime = in.readLong();
    }

    public static final Parcelable.Creator<Reports> CREATOR = new Parcelable.Creator<Reports>() {
        @Override
        public Reports createFromParcel(Parcel source) {
            return new Reports(source);
        }

        @Override
        public Reports[] newArray(int size) {
            return new Reports[size];
        }
    };
}
