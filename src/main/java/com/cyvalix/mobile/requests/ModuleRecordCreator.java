/*
 * Parcelable.Creator for ModuleRecord: it rebuilds a record through the Parcel constructor and
 * allocates typed arrays when a whole array is unparceled.
 */
package com.cyvalix.mobile.requests;

import android.os.Parcel;
import android.os.Parcelable;

final class ModuleRecordCreator implements Parcelable.Creator<ModuleRecord> {
    @Override
    public ModuleRecord createFromParcel(Parcel source) {
        return new ModuleRecord(source);
    }

    @Override
    public ModuleRecord[] newArray(int size) {
        return new ModuleRecord[size];
    }
}
