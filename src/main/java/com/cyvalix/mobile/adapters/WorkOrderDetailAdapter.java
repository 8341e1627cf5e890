/*
 * Lists work order details as title and value rows taken from a map of strings. Row order comes
 * from a snapshot of the map's keys, taken in the constructor and again in setItems, and
 * onBindViewHolder reads the key at each position and picks a layout from the title, ignoring
 * case. SIGNATURE loads the value as an image through an authenticated Picasso instance. BEFORE
 * IMAGE and AFTER IMAGE load the base URL plus the value through Glide with auth headers and open
 * a full-screen viewer on tap. Any other title shows the value as text.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.cyvalix.mobile.ImageViewActivity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.cache.CachedUrl;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkOrderDetailAdapter extends RecyclerView.Adapter<WorkOrderDetailAdapter.DetailViewHolder> {

    /**
     * items and keys must stay in step: getItemCount uses the map's size while binding indexes
     * keys, so the map is swapped only through setItems.
     */
    Map<String, String> items = new HashMap<>();
    private String[] keys;
    Context context;
    AppUtils util = AppUtils.INSTANCE;
    /**
     * Built on the first signature row and reused after that.
     */
    private Picasso picasso;

    public WorkOrderDetailAdapter(Map<String, String> items, Context context) {
        this.items = items;
        this.context = context;
        // Rows follow the map's own iteration order, so a HashMap gives no fixed order.
        keys = items.keySet().toArray(new String[items.size()]);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workorder_more_detail_item, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        String title = keys[position];

        holder.title.setText(title);

        // An empty title hides the whole row container.
        if (!util.isEmptyString(title)) {

            holder.container.setVisibility(View.VISIBLE);

            if (title.equalsIgnoreCase("SIGNATURE")) {

                // Each branch sets the visibility of all three value views, because a recycled
                // holder may come from a row of another kind.
                holder.subtitle.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.esignView.setVisibility(View.VISIBLE);

                // A spinning ring, with stroke width 5 and radius 30, acts as the placeholder
                // while the signature loads.
                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
                circularProgressDrawable.setStrokeWidth(5f);
                circularProgressDrawable.setCenterRadius(30f);
                circularProgressDrawable.start();

                // An authenticated Picasso instance is built once per adapter. The map value is
                // loaded as it stands, with no base URL added.
                if (picasso == null) {
                    Picasso.Builder builder = new Picasso.Builder(context);
                    okhttp3.OkHttpClient okHttpClient = util.getOkHttpClientWithAuthentication();
                    OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(okHttpClient);
                    builder.downloader(okHttp3Downloader);
                    picasso = builder.build();
                }

                RequestCreator requestCreator = picasso.load(items.get(title));
                requestCreator.placeholder(circularProgressDrawable);
                requestCreator.fit();
                requestCreator.centerCrop();
                // The callback only logs failures, and the placeholder stays on the view in that
                // case.
                requestCreator.into(holder.esignView, new ImageLoadCallback(this));

            } else if ((title.equalsIgnoreCase("AFTER IMAGE") || title.equalsIgnoreCase("BEFORE IMAGE"))) {

                holder.subtitle.setVisibility(View.GONE);
                holder.esignView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.attachment_bg));

                //attach authentication headers
                String url = HttpApiClient.getBaseUrl() + items.get(title);
                com.bumptech.glide.load.model.LazyHeaders.Builder builder = new com.bumptech.glide.load.model.LazyHeaders.Builder();
                // The header values are read from AppDelegate at bind time, so they carry the
                // token, org domain, site and org id that are current for that bind.
                builder.addHeader("Authorization", "Bearer cyvalix " + AppDelegate.instance.getAuthToken());
                builder.addHeader("X-Current-Org", AppDelegate.instance.getDomainName());
                builder.addHeader("X-current-site", AppDelegate.instance.getCurrentSite());
                builder.addHeader("X-Org-Id", AppDelegate.instance.getOrganizationId());
                com.bumptech.glide.load.model.LazyHeaders headers = builder.build();
                com.bumptech.glide.load.model.GlideUrl glideUrl = new com.bumptech.glide.load.model.GlideUrl(url, headers);

                RequestBuilder<Drawable> thumbnailRequest = Glide.with(this.context)
                        .load(glideUrl);
                thumbnailRequest.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());

                // The image is center-cropped first and then given corners of radius 5, in that
                // order.
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().transform(new Transformation[] {
                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(5)});
                thumbnailRequest.apply(options);

                thumbnailRequest.into(holder.imageView);
                // A tap opens ImageViewActivity with a one-item list holding the raw map value
                // (without the base URL) and the current time. The same list is sent as "list"
                // inside the bundle and as the "vList" extra.
                holder.imageView.setOnClickListener(v -> {
                    ArrayList<CachedUrl> urls = new ArrayList<>();
                    CachedUrl urlObj = new CachedUrl(items.get(title), System.currentTimeMillis());
                    urls.add(urlObj);

                    Intent intent = new Intent(context, ImageViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", urls);
                    intent.putExtra("bundle", bundle);
                    intent.putParcelableArrayListExtra("vList", urls);
                    context.startActivity(intent);
                });

            } else {

                holder.subtitle.setVisibility(View.VISIBLE);
                holder.esignView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);

                // An empty value is shown as "---".
                String subtitle = items.get(title);
                if (util.isEmptyString(subtitle)) {
                    subtitle = "---";
                }

                holder.subtitle.setText(subtitle);
            }
        } else {
            holder.container.setVisibility(View.GONE);
        }
    }

    public void setItems(Map<String, String> items) {
        this.items = items;
        // The keys are rebuilt before the notify call, so the rebind reads the new keys.
        keys = items.keySet().toArray(new String[items.size()]);
        notifyDataSetChanged();
    }

    /**
     * Holds the title, the text value, the signature image, the attachment image and the container
     * that is hidden for empty titles.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        ImageView esignView;
        ImageView imageView;
        LinearLayout container;

        public DetailViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.detail_title);
            subtitle = view.findViewById(R.id.detail_sub);
            esignView = view.findViewById(R.id.detail_sub_esign);
            imageView = view.findViewById(R.id.detail_sub_image);
            container = view.findViewById(R.id.ll_main);
        }
    }
}
