/*
 * Shows the sites a user can switch between, each with a name, an avatar or a placeholder, and a
 * check mark on the selected site. Avatars are fetched through one lazily built Picasso instance
 * whose HTTP client adds authentication. The adapter shuts that instance down when it is detached
 * from its RecyclerView. setSelectedSiteId and setSites redraw every row, and a tap hands the site
 * stored in the row's tag to the listener.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Sites;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SiteSwitchAdapter extends RecyclerView.Adapter<SiteSwitchAdapter.SiteViewHolder> {

    List<Sites> sites;
    private ItemClickListener listener;
    Context context;
    AppUtils commonUtils = AppUtils.INSTANCE;
    /**
     * Starts at -1; a row is checked only when its site id equals this value.
     */
    long selectedSiteId = -1;
    /**
     * One image loader shared by all rows, built on the first bind that needs it.
     */
    private Picasso picasso;

    public SiteSwitchAdapter(List<Sites> sites, Context context) {
        this.sites = sites;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    @NonNull
    @Override
    public SiteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_site_switch_layout, parent, false);
        return new SiteViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull SiteViewHolder holder, int position) {
        Sites sites = this.sites.get(position);
        holder.nameView.setText(sites.getSiteName());
        if (!commonUtils.isEmptyString(sites.getAvatarUrl())) {
            holder.placeholderView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            // Built on the first avatar bind and reused for later rows, so rows do not each create
            // their own downloader.
            if (picasso == null) {
                Picasso.Builder builder = new Picasso.Builder(context);
                OkHttp3Downloader picassoDownloader = new OkHttp3Downloader(AppUtils.INSTANCE.getOkHttpClientWithAuthentication());
                builder.downloader(picassoDownloader);
                picasso = builder.build();
            }
            // The request URL is the API base URL followed by the site's avatar path.
            picasso.load(HttpApiClient.getBaseUrl() + sites.getAvatarUrl()).into(holder.avatarView, new SiteImageCallback(this, sites));
        } else {
            // A recycled holder may still have an avatar request pending from an earlier row, so
            // that request is cancelled before the placeholder is shown.
            if (picasso != null) {
                picasso.cancelRequest(holder.avatarView);
            }
            holder.placeholderView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.GONE);
        }
        // The selected row gets the checked icon tinted grapepink, and every other row gets the
        // oval with the unselected tint, so a recycled holder never keeps an old state.
        if (selectedSiteId == sites.getSiteId()) {
            holder.checkView.setImageResource(R.drawable.ic_checked);
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.grapepink), PorterDuff.Mode.SRC_ATOP);
            holder.checkView.setColorFilter(porterDuffColorFilter);
        } else {
            holder.checkView.setImageResource(R.drawable.ic_oval);
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.unselected_color), PorterDuff.Mode.SRC_ATOP);
            holder.checkView.setColorFilter(porterDuffColorFilter);
        }
        holder.itemView.setTag(sites);
    }


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Shutting down releases the instance, and clearing the field makes the next avatar bind
        // build a new one.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    class SiteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        CircleImageView avatarView;
        ImageView checkView;
        ImageView placeholderView;

        public SiteViewHolder(@NonNull View itemView, ItemClickListener listener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.site_name);
            avatarView = itemView.findViewById(R.id.site_avatar);
            checkView = itemView.findViewById(R.id.site_checked_iv);
            placeholderView = itemView.findViewById(R.id.site_place_holder);
            // Writes back the listener the adapter passed in; onClick reads the adapter field, so
            // setListener still reaches holders made earlier.
            SiteSwitchAdapter.this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Sites tag = (Sites) itemView.getTag();
            // A null listener makes the tap do nothing.
            if (listener != null) {
                listener.onItemClick(tag, getAdapterPosition(), v.getId());
            }
        }
    }

    /**
     * Redraws every row so both the old and the new selection update.
     */
    public void setSelectedSiteId(long selectedSiteId) {
        this.selectedSiteId = selectedSiteId;
        notifyDataSetChanged();
    }

    public void setSites(List<Sites> sites) {
        this.sites = sites;
        notifyDataSetChanged();
    }
}
