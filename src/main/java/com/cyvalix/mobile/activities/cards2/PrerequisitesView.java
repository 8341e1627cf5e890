/*
 * Contract for a card holding a list of prerequisite photos, with a listener told about
 * single-photo changes and full resets.
 */
package com.cyvalix.mobile.activities.cards2;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.PrereqPhoto;

import java.util.List;

public interface PrerequisitesView extends BaseView<PrerequisitesView.PrerequisitesListener> {
    interface PrerequisitesListener {
        /**
         * addOrRemove receives the adapter's mode value from the card's long-click handling.
         */
        void onPhotoChanged(int addOrRemove, PrereqPhoto photo);
        void onPhotosReset();
    }

    void addPhoto(PrereqPhoto photo);

    void showLoading();

    void hideLoading();

    void removePhoto(int position);

    void setPhotos(List<PrereqPhoto> photos);
}
