/*
 * Parcelable.Creator for Attachment2: it rebuilds an instance through the Parcel constructor and
 * allocates typed arrays when a whole array is unparceled.
 */
package com.cyvalix.mobile.requests;

import android.os.Parcel;
import android.os.Parcelable;

final class AttachmentCreator implements Parcelable.Creator<Attachment2> {
    @Override
    public Attachment2 createFromParcel(Parcel source) {
        return new Attachment2(source);
    }

    @Override
    public Attachment2[] newArray(int size) {
        return new Attachment2[size];
    }
}
