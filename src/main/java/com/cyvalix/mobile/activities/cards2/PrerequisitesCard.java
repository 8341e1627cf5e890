/*
 * Shows prerequisite photos in a horizontal RecyclerView backed by a PhotoAdapter that reports
 * item clicks back to this card. The card keeps its own list reference alongside the adapter and
 * forwards add, replace and remove calls to the adapter. Adapter callbacks are translated into
 * PrerequisitesListener events: mode 0 signals a reset, and a long-click tag signals a photo
 * change carrying the mode.
 */
package com.cyvalix.mobile.activities.cards2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.prereq.photos.PhotoAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.PrereqPhoto;

import java.util.ArrayList;
import java.util.List;

public class PrerequisitesCard extends BaseListenableView<PrerequisitesView.PrerequisitesListener> implements PrerequisitesView, ItemClickListener {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    PhotoAdapter photoAdapter = null;
    private List<PrereqPhoto> photos;

    public PrerequisitesCard(LayoutInflater inflater, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.photo_array_card_layout, viewGroup, false);
        recyclerView = findView(R.id.recyclerview);
        progressBar = findView(R.id.progressBar);

        Context context = getContext();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        photos = new ArrayList<>();
        photoAdapter = new PhotoAdapter(context, photos, this);
        recyclerView.setAdapter(photoAdapter);
    }

    @Override
    public void addPhoto(PrereqPhoto photo) {
        // Appends to the card's list and also hands the photo to the adapter's addPhoto.
        photos.add(photo);
        photoAdapter.addPhoto(photo);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setPhotos(List<PrereqPhoto> photos) {
        // Replaces the card's list reference with the caller's list and gives the same list to the
        // adapter, so later addPhoto calls append to the caller's list.
        this.photos = photos;
        photoAdapter.setPhotos(photos);
    }

    @Override
    public void onItemClick(Object item, int mode, int extra) {
        // The two checks are independent: a long click with mode 0 fires both onPhotosReset and
        // onPhotoChanged(0, photo).
        if (mode == 0) {
            for (PrerequisitesListener listener : getListeners()) {
                listener.onPhotosReset();
            }
        }
        if (extra == PhotoAdapter.longClickTag) {
            // The item is cast to PrereqPhoto only on the long-click path, so a non-photo item
            // there throws ClassCastException.
            PrereqPhoto photo = (PrereqPhoto) item;
            for (PrerequisitesListener listener : getListeners()) {
                listener.onPhotoChanged(mode, photo);
            }
        }

    }

    @Override
    public void removePhoto(int position) {
        // Removes only through the adapter; the card's own list is not touched here.
        photoAdapter.removePhotoAt(position);
    }
}
