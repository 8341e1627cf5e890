/*
 * Picasso completion callback for one thumbnail row: on success it removes the padding so the
 * image fills the view, and on error it logs the exception and restores the 30-pixel padding.
 */
package com.cyvalix.mobile.activities.prereq.photos;

import android.util.Log;

import com.squareup.picasso.Callback;

class PhotoLoadCallback implements Callback {

    final PhotoAdapter outer;
    final PhotoAdapter.PhotoViewHolder holder;

    PhotoLoadCallback(PhotoAdapter adapter, PhotoAdapter.PhotoViewHolder holder) {
        this.outer = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.photoImage.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onError(Exception e) {
        Log.e("PicassoException", "" + e);
        holder.photoImage.setPadding(30, 30, 30, 30);
    }
}
