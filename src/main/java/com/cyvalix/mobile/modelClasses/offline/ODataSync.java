/*
 * Holds one queued offline change as a Room row that can also be passed inside an Android Parcel.
 * The primary key is assigned on insert, the payload is kept as a JSON string, and the three long
 * fields stay at -1 until set. The Parcel constructor and writeToParcel must handle the same six
 * fields in the same order, and CREATOR is what the platform uses to rebuild instances from a
 * Parcel.
 */
package com.cyvalix.mobile.modelClasses.offline;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ODataSync")
    public class ODataSync implements Parcelable {
        /**
         * If left at 0, the insert statement turns the id into NULL so that SQLite assigns the
         * next row id; reading the row back fills in the real value.
         */
        @PrimaryKey(autoGenerate = true)
        private int id = 0;
        /**
         * The default of -1 matches none of the ODataTypes codes, which run from 1 to 4.
         */
        private int type = -1;
        private String offlineJson = "";
        private long lastModifiedTime = -1;
        private long offlineModifiedTime = -1;
        private long workOrderId = -1;

        public ODataSync() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them. Swapping two reads of
         * the same kind, such as two of the longs, would silently mix up their values.
         */
        protected ODataSync(Parcel in) {
            id = in.readInt();
            type = in.readInt();
            offlineJson = in.readString();
            lastModifiedTime = in.readLong();
            offlineModifiedTime = in.readLong();
            workOrderId = in.readLong();
        }

        public static final Creator<ODataSync> CREATOR = new Creator<ODataSync>() {
            @Override
            public ODataSync createFromParcel(Parcel in) {
                return new ODataSync(in);
            }

            @Override
            public ODataSync[] newArray(int size) {
                return new ODataSync[size];
            }
        };

        public int getId() {
            return id;
        }

        public long getLastModifiedTime() {
            return lastModifiedTime;
        }

        public String getOfflineJson() {
            return offlineJson;
        }

        public long getOfflineModifiedTime() {
            return offlineModifiedTime;
        }

        public int getType() {
            return type;
        }

        public long getWorkOrderId() {
            return workOrderId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLastModifiedTime(long lastModifiedTime) {
            this.lastModifiedTime = lastModifiedTime;
        }

        public void setOfflineJson(String offlineJson) {
            this.offlineJson = offlineJson;
        }

        public void setOfflineModifiedTime(long offlineModifiedTime) {
            this.offlineModifiedTime = offlineModifiedTime;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWorkOrderId(long workOrderId) {
            this.workOrderId = workOrderId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(type);
            dest.writeString(offlineJson);
            dest.writeLong(lastModifiedTime);
            dest.writeLong(offlineModifiedTime);
            dest.writeLong(workOrderId);
        }
    }
