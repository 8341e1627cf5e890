/*
 * Rebuilds CachedUrl objects from a Parcel through the protected Parcel constructor and allocates
 * typed arrays for the Parcelable framework.
 */
package com.cyvalix.mobile.cache;

import android.os.Parcel;
import android.os.Parcelable;

final class CachedUrlCreator implements Parcelable.Creator<CachedUrl> {

    @Override
    public CachedUrl createFromParcel(Parcel source) {
        return new CachedUrl(source);
    }

    @Override
    public CachedUrl[] newArray(int size) {
        return new CachedUrl[size];
    }
}
