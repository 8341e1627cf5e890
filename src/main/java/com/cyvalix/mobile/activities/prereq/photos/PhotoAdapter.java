/*
 * Backs a RecyclerView of photo thumbnails whose first row is a synthetic add-photo entry followed
 * by the caller's photos. The constructor and setPhotos rebuild the list with that entry at index
 * 0, and removePhotoAt and the long-click handler leave index 0 alone. Thumbnails load through a
 * Picasso instance built on an authenticated OkHttp client; it is built at construction and on
 * attach, and shut down when the RecyclerView detaches from the adapter or from the window. Clicks
 * and long clicks both go to the ItemClickListener, told apart by the third argument.
 */
package com.cyvalix.mobile.activities.prereq.photos;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.PrereqPhoto;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.RoundedCornersTransformation;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter < PhotoAdapter.PhotoViewHolder > {


    /**
     * Set to null by releasePicasso and rebuilt on the next attach.
     */
    private Picasso picasso;
    /**
     * Tints the loading spinner with the accent color; one filter is shared by every row.
     */
    private final ColorFilter tintFilter;


    private LayoutInflater inflater = null;
    private ItemClickListener photoListener = null;
    List<PrereqPhoto> photos = new ArrayList<>();
    private Context context = null;

    /**
     * Sentinel URL that marks the add-photo entry; onBindViewHolder checks for it at position 0.
     */
    private final String addTag = "AddImg";
    /**
     * Passed as the third onItemClick argument on long clicks; plain clicks pass -1 instead.
     */
    public static int longClickTag = 900;

    public PhotoAdapter(Context context, List<PrereqPhoto> photos, ItemClickListener photoListener) {
        PrereqPhoto photo = createAddPhoto();
        this.photos.add(photo);
        if (photos.size() > 0) {
            this.photos.addAll(photos);
        }
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.photoListener = photoListener;

        this.picasso = buildPicasso();
        tintFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
    }

    private Picasso buildPicasso() {
        Picasso.Builder builder = new Picasso.Builder(this.context);
        // Image downloads go through the client from getOkHttpClientWithAuthentication rather than
        // Picasso's default downloader.
        builder.downloader(new OkHttp3Downloader(AppUtils.INSTANCE.getOkHttpClientWithAuthentication()));
        return builder.build();
    }

    private void releasePicasso() {
        if (picasso != null) {
            // A shut-down Picasso cannot be reused, so the field is cleared and a new instance is
            // built on the next attach.
            picasso.shutdown();
            picasso = null;
        }
    }

    /**
     * Tracks the RecyclerView leaving and rejoining the window, so the Picasso instance is freed
     * while off screen and rebuilt on return.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (picasso == null) {
                picasso = buildPicasso();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            releasePicasso();
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Paired with the removal in onDetachedFromRecyclerView so the window listener does not
        // outlive the attachment.
        recyclerView.addOnAttachStateChangeListener(windowListener);
        if (picasso == null) {
            picasso = buildPicasso();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        releasePicasso();
    }

    // Placeholder entry shown first in the list, used as the "add photo" button
    private PrereqPhoto createAddPhoto() {
        PrereqPhoto photo = new PrereqPhoto();
        photo.setOriginalURL(addTag);
        return photo;
    }

    @Override
    public int getItemCount() {
        return photos !=null? photos.size():0;
    }

    public void setPhotos(List<PrereqPhoto> photos) {
        // The list is rebuilt in place, with the add-photo entry first, so real photos always
        // start at position 1.
        this.photos.clear();
        PrereqPhoto photo = createAddPhoto();
        this.photos.add(photo);
        if (photos.size() > 0) {
            this.photos.addAll(photos);
        }
        notifyDataSetChanged();
    }

    @Override
    public PhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View photoView = inflater.inflate(R.layout.list_photos_item, parent, false);
        return new PhotoAdapter.PhotoViewHolder(photoView, viewType);
    }

    public void removePhotoAt(int pos) {
        // This method never removes position 0, the add-photo entry, and ignores positions past
        // the end.
        if(pos != 0 && pos < photos.size()) {
            photos.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    @Override
    public void onBindViewHolder(PhotoAdapter.PhotoViewHolder holder, int position) {

        PrereqPhoto prereqPhoto = photos.get(position);
        // A row is drawn as the add button only at position 0 and only when its URL matches the
        // sentinel, ignoring case; any other row loads as a photo.
        if (position == 0 && prereqPhoto.getOriginalURL().equalsIgnoreCase(addTag)) {
            holder.photoImage.setScaleType(ImageView.ScaleType.CENTER);
            holder.photoImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_camera_outline));
            holder.photoImage.setPadding(30, 30, 30, 30);
        } else {
            // The stored URL is appended straight to the API base URL with no separator inserted,
            // so it must already be a path relative to that base.
            String photoUrl = HttpApiClient.getBaseUrl() + prereqPhoto.getOriginalURL();
            if (AppUtils.INSTANCE.isNetworkAvailable()) {

                CircularProgressDrawable drawable = new CircularProgressDrawable(context);
                drawable.setStrokeWidth(5f);
                drawable.setCenterRadius(30f);
                drawable.setColorFilter(tintFilter);
                drawable.start();

                RequestCreator requestCreator = picasso.load(photoUrl);
                requestCreator.placeholder(drawable);
                requestCreator.transform(new RoundedCornersTransformation());
                // fit waits until the ImageView is measured and scales to its size, and centerCrop
                // fills that size, cropping the overflow.
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.into(holder.photoImage, new PhotoLoadCallback( PhotoAdapter.this, holder));
            } else {
                // Offline rows skip loading and show a static icon with padding instead.
                holder.photoImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_delete_black));
                holder.photoImage.setPadding(30, 30, 30, 30);
            }
            // The long-click handler reads this tag to hand the photo object to the listener; the
            // add-photo branch does not set it.
            holder.photoImage.setTag(prereqPhoto);
        }
    }

    public void addPhoto(PrereqPhoto photo) {
        photos.add(photo);
        // New photos go to the end, leaving the add-photo entry first.
        notifyItemInserted(photos.size() - 1);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView photoImage;
        public PhotoViewHolder(View view, int viewType) {
            super(view);
            photoImage = (ImageView) view.findViewById(R.id.photoImg);
            photoImage.setOnClickListener(this);
            photoImage.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Plain clicks, the add-photo row included, pass the view itself and -1 as the tag.
            photoListener.onItemClick(view, getAdapterPosition(), -1);
        }

        @Override
        public boolean onLongClick(View view) {
            // Long clicks on the add-photo row are consumed without notifying the listener; other
            // rows pass the bound photo from the view tag with longClickTag.
            if(getAdapterPosition()!=0) {
                photoListener.onItemClick(view.getTag(), getAdapterPosition(), longClickTag);
            }
            // Returning true consumes the event so no plain click follows the long click.
            return true;
        }
    }
}
