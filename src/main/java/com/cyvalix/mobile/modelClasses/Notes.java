/*
 * Builds a Parcelable note from its body, its creation time and the display name of its author,
 * which is looked up in a user list kept in AppDelegate. fromJSONObject reads the stored users
 * value as JSON text and parses it with Gson into a map from user id to name. It then looks up the
 * author's ouid in that map. The parcel carries the raw users text along with the note fields, in
 * the same order the Parcel constructor reads them.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Notes implements Parcelable {
    long createdTime;
    String note;
    String users;
    AppDelegate appDelegate = AppDelegate.instance;
    String createdBy;

    public Notes() {
    }
    public Notes(Parcel in) {
        createdTime = in.readLong();
        note = in.readString();
        users = in.readString();
        createdBy = in.readString();
    }

    public static final Creator<Notes> CREATOR = new Creator<Notes>() {
        @Override
        public Notes createFromParcel(Parcel in) {
            return new Notes(in);
        }

        @Override
        public Notes[] newArray(int size) {
            return new Notes[size];
        }
    };

    public com.cyvalix.mobile.modelClasses.Notes fromJSONObject(JSONObject jsonObject) {
        // A null argument returns this with nothing changed.
        if (jsonObject != null) {
            users = String.valueOf(appDelegate.getValue("usersList"));
            Log.e("user_response",users);
            Type userMapType = new TypeToken<HashMap<Long, String>>() {
            }.getType();
            // Gson can return null here, for example for empty input or for the text null. An
            // empty map is then used, so lookups simply return null.
            Map<Long,String> map = new Gson().fromJson(users, userMapType);
            if (map == null) map = new HashMap<>();
            // A present, non-null createdBy resolves to the mapped name, or to null when its ouid
            // is not in the map. In every other case the author is set to Unknown.
            if (jsonObject.has("createdBy") && (!jsonObject.isNull("createdBy")) ) {
                setCreatedBy(map.get(jsonObject.optJSONObject("createdBy").optLong("ouid")));
            } else {
                setCreatedBy("Unknown");
            }
            // A missing createdTime passes 0 to DateFilterUtil.toUtcMillis.
            setCreatedTime(DateFilterUtil.toUtcMillis(jsonObject.optLong("createdTime", 0)));
            setNote(jsonObject.optString("body"));
        }
        return this;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getNote() {
        return note;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(createdTime);
        parcel.writeString(note);
        parcel.writeString(users);
        parcel.writeString(createdBy);
    }
}
