/*
 * Lists GeoLocationActivity entries as a vertical timeline in a RecyclerView. Each row shows
 * optional coordinates, an optional moved-to value and distance moved, the date and time of the
 * entry, and the acting user's name with a coloured avatar, that user being looked up by id
 * through DbHelper. A chain image drawn by position joins the rows. Tapping the coordinates goes
 * through LocationClickListener to openInMaps, which opens the point in Google Maps under the
 * adapter's label.
 */
package com.cyvalix.mobile.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.GeoLocationActivity;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationHistoryAdapter extends RecyclerView.Adapter<LocationHistoryAdapter.LocationHistoryViewHolder>{

    /**
     * Held by reference; setLocations swaps the list and redraws everything.
     */
    List<GeoLocationActivity> locations;
    CyvalixUtil utils;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Overwritten on every bind, so they only describe the most recently bound row.
     */
    boolean movedChanged,distanceChanged;
    /**
     * Shown in parentheses after the point in the map query.
     */
    String label;

    public LocationHistoryAdapter(Activity activity, ArrayList<GeoLocationActivity> locations, String label) {
        inflater = LayoutInflater.from(activity);
        this.locations = locations;
        utils = new CyvalixUtil(activity);
        this.activity = activity;
        this.label = label;
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public void setLocations(List<GeoLocationActivity> locations) {
        this.locations = locations;
        notifyDataSetChanged();
    }

    @Override
    public LocationHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_location_history_item, parent, false);
        // Every row uses the same layout, whatever viewType is.
        return new LocationHistoryViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(LocationHistoryViewHolder holder, int position) {
        GeoLocationActivity location = locations.get(position);
        // The coordinate section is hidden when either value is null or the string "-1"; otherwise
        // it shows "@ lat, lng" from the trimmed values.
        if(location.getLatitude() == null || location.getLongitude() == null || location.getLatitude().equals("-1") || location.getLongitude().equals("-1")){
            holder.locationPart.setVisibility(View.GONE);
        }else {
            String locationVal = "@ " +location.getTrimmedLatitude()+ ", "+ location.getTrimmedLongitude();
            holder.locationPart.setVisibility(View.VISIBLE);
            holder.locationText.setText(locationVal);
            holder.locationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_maps_and_flags1, 0);
            holder.locationText.setCompoundDrawablePadding(15);
        }

        // Both sections set their visibility on every bind because holders are recycled; the moved
        // section shows only when getMoved is not null.
        if(location.getMoved() == null){
            holder.movedPart.setVisibility(View.GONE);
            movedChanged = false;
        }else{
            holder.movedPart.setVisibility(View.VISIBLE);
            String changeTo = activity.getResources().getString(R.string.changed_to) + " ";
            holder.movedLabel.setText(changeTo);
            holder.movedValue.setText(location.getMoved());
            movedChanged = true;
        }
        // Only a positive distance is shown, with a metre suffix: 12 becomes "12 m".
        if(location.getDistanceMoved() <= 0){
            holder.distancePart.setVisibility(View.GONE);
            distanceChanged = false;
        }else{
            distanceChanged = true;
            holder.distancePart.setVisibility(View.VISIBLE);
            String changeTo = activity.getResources().getString(R.string.changed_to) + " ";
            holder.distanceLabel.setText(changeTo);
            holder.distanceValue.setText(String.valueOf(location.getDistanceMoved())+ " m");
        }
        // The one timestamp is formatted twice, as a "dd MMM yyyy" date and an "HH:mm" time.
        long time = location.getTime();
        holder.dateText.setText(String.valueOf(utils.DateFormatter(time, "dd MMM yyyy")));
        holder.timeText.setText(String.valueOf(utils.DateFormatter(time, "HH:mm")));

        long userId = location.getUserId();


        String userName = DbHelper.INSTANCE.getUserById(userId);

        String trimmedName = CyvalixUtil.GetTrimmedUserName(userName);


        holder.doneByAvatar.setText(trimmedName);

        // The avatar's background must be a GradientDrawable for this cast; its colour comes from
        // a colour string picked from the user name and parsed by Color.parseColor.
        GradientDrawable shape =  (GradientDrawable) holder.doneByAvatar.getBackground();
        shape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(userName)));
        holder.doneByName.setText(userName);

        holder.chainImage.setScaleType(ImageView.ScaleType.CENTER);
        // Position 0 gets the top drawable, the last position the bottom one with FIT_START, and
        // every other row the middle one with CENTER. In a one-row list, position 0 is also the
        // last row, and the top case wins.
        LayerDrawable drawableShape = (LayerDrawable) activity.getResources().getDrawable(R.drawable.vertical_chain);
        if (position == 0) {
            drawableShape = (LayerDrawable) activity.getResources().getDrawable(R.drawable.vertical_chain_top);
        } else if (position == locations.size()-1) {
            drawableShape = (LayerDrawable) activity.getResources().getDrawable(R.drawable.vertical_chain_last);
            holder.chainImage.setScaleType(ImageView.ScaleType.FIT_START);
        }
        holder.chainImage.setImageDrawable(drawableShape);
        // A new listener is set on each bind so the click uses this row's location, not one from a
        // recycled row.
        holder.locationText.setOnClickListener(new LocationClickListener(this, location));

    }

    /**
     * Ignores a null or empty location. For "lat,lng" it builds "geo:lat,lng?q=lat,lng(label)",
     * limits the intent to the Google Maps package, and starts it only when resolveActivity finds
     * a handler; otherwise nothing happens.
     */
    void openInMaps(String location) {
        if (location != null && location.length() > 0) {
            Uri gmmIntentUri = Uri.parse("geo:"+location+"?q="+location+"("+label+")");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(mapIntent);
            }
        }
    }

    /**
     * Looks up each row view once so that binding only sets values.
     */
    public class LocationHistoryViewHolder extends RecyclerView.ViewHolder{

        TextView dateText, timeText, movedValue, doneByName, locationText, movedLabel, doneByAvatar, distanceLabel, distanceValue;
        ImageView chainImage;
        LinearLayout movedPart, locationPart, distancePart;

        public LocationHistoryViewHolder(View itemView, int viewType) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.dateTxt);
            timeText = (TextView) itemView.findViewById(R.id.timeTxt);
            doneByAvatar = (TextView) itemView.findViewById(R.id.done_by_avatar);
            doneByName = (TextView) itemView.findViewById(R.id.done_by_name);
            locationText = (TextView) itemView.findViewById(R.id.location_value);
            movedLabel = (TextView) itemView.findViewById(R.id.moved_status_value);
            movedValue = (TextView) itemView.findViewById(R.id.moved_status_value1);
            chainImage = (ImageView) itemView.findViewById(R.id.frame_circleimage);
            movedPart = (LinearLayout) itemView.findViewById(R.id.part4);
            locationPart = (LinearLayout) itemView.findViewById(R.id.part3);
            distancePart = (LinearLayout) itemView.findViewById(R.id.part5);
            distanceLabel = (TextView) itemView.findViewById(R.id.distance_moved_value);
            distanceValue = (TextView) itemView.findViewById(R.id.distance_moved_value1);
        }
    }
}
