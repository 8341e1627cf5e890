/*
 * Shows one row per cursor record with the asset's id, category, name, warranty date, space and
 * avatar, plus a spinner row after the last record while load-more is on. The constructor parses
 * two id-to-name maps from JSON held by AppDelegate and builds a Picasso instance for avatar
 * images. getItemViewType decides which rows are spinners, and onCreateViewHolder and bindView
 * follow that choice. Each bound row stores its Asset as the view's tag, and the holder's click
 * handler passes that tag to the listener along with the row position.
 */
package com.cyvalix.mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.HttpApiClient;
import com.google.gson.Gson;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cursor-backed asset list with a load-more spinner after the last row, filterable by name.
 */
public class AssetListAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> implements Filterable {


    AppUtils appUtils = AppUtils.INSTANCE;
    Activity activity;
    CyvalixUtil utils;
    AppDelegate appDelegate = AppDelegate.instance;


    /**
     * Keyed by id; the constructor replaces these empty maps with ones parsed from JSON, and
     * bindView reads categoryNames to label each row.
     */
    Map<Long, String> basespaceNames = new HashMap<>();
    Map<Long, String> categoryNames = new HashMap<>();

    /**
     * assets is the list the filter searches; filteredAssets receives each filter result.
     */
    List<Asset> assets = new ArrayList<>();
    List<Asset> filteredAssets = new ArrayList<>();
    Picasso picasso;

    private ItemClickListener listener;
    Context context;
    /**
     * Starts true, so the spinner row is shown until disableLoadMore is called.
     */
    private boolean showLoadMore = true;

    public AssetListAdapter(Context context, Cursor cursor, Activity act) {
        super(context, cursor);
        this.context = context;
        activity = act;
        utils = new CyvalixUtil(activity);

        Gson gson = new Gson();
        // The token subclass keeps the full generic type HashMap<Long, String>, so Gson builds
        // maps with Long keys.
        Type type = new LongStringMapToken(this).getType();

        // String.valueOf turns whatever AppDelegate stores under each key into the text Gson
        // parses.
        basespaceNames = gson.fromJson(String.valueOf(appDelegate.getValue("basespaces")), type);
        categoryNames = gson.fromJson(String.valueOf(appDelegate.getValue("assetCategoryList")), type);

        Picasso.Builder builder = new Picasso.Builder(context);
        // Avatar downloads go through the OkHttp client from AppUtils instead of Picasso's default
        // downloader.
        builder.downloader(new OkHttp3Downloader(AppUtils.INSTANCE.getOkHttpClientWithAuthentication()));
        picasso = builder.build();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder vh = null;
        // View types come from getItemViewType: 0 builds an asset row from list_asset and 1 builds
        // the spinner from item_progress; any other value returns null.
        switch (viewType) {
            case 0:

                vh = createAssetViewHolder(parent, inflater);

                break;
            case 1:

                View v = inflater.inflate(R.layout.item_progress, parent, false);
                vh = new AssetLoadMoreHolder(v);
                break;


        }


        return vh;
    }

    @Override
    protected boolean showsProgressRow() {
        // While load-more is on, the spinner row follows the assets.
        return showLoadMore;
    }

    @Override
    public int getItemViewType(int position) {

        // Same rule as the request list: the spinner follows the last cursor row.
        if (position == getCursor().getCount() && showLoadMore) {
            // With 20 cursor rows, positions 0 to 19 are assets and position 20 is the spinner;
            // with load-more off, every position is type 0.
            return 1;
        } else {
            return 0;
        }

    }

    @Override
    public Filter getFilter() {
        // Each call makes a new AssetFilter, and every one of them reads and writes the same
        // adapter lists.
        return new AssetFilter(this);
    }

    /**
     * Only the flag changes; nothing is redrawn until the adapter is next notified.
     */
    public void enableLoadMore() {
        showLoadMore = true;
    }

    public void disableLoadMore() {
        showLoadMore = false;
    }

    private RecyclerView.ViewHolder createAssetViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.list_asset, parent, false);
        RecyclerView.ViewHolder vh = new AssetViewHolder(v, listener);
        return vh;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor, int position) {

        // Both checks keep the spinner position and any other holder type away from the cursor
        // read.
        if (getItemViewType(position) == 0 && holder instanceof AssetViewHolder) {

            AssetViewHolder viewHolder = (AssetViewHolder) holder;
            Asset asset = new Asset().getAssetFromCursor(cursor);

            // A row that does not yield an Asset leaves the holder with whatever it showed, and
            // whatever tag it held, before.
            if (asset == null) {
                return;
            }

            viewHolder.assetId.setText("#" + asset.getId());

            String categoryName = null;
            // -1 means no category; an id missing from categoryNames also hides the divider and
            // clears the label, so a recycled row keeps no old category.
            if (asset.getCategoryId() != -1) {
                categoryName = categoryNames.get(asset.getCategoryId());
            }
            if (categoryName != null) {
                viewHolder.categoryName.setText(categoryName);
                viewHolder.categoryDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.categoryDivider.setVisibility(View.GONE);
                viewHolder.categoryName.setText("");
            }

            viewHolder.assetName.setText(asset.getName());

            // Dates are epoch milliseconds compared with System.currentTimeMillis(); a value of 0
            // or less means no date, and the label and date are cleared.
            if (asset.getWarrantyExpiryDate() > 0) {
                viewHolder.expiresText.setVisibility(View.VISIBLE);
                String warranty = appUtils.DateFormatter(asset.getWarrantyExpiryDate(), "dd MMM yyyy");


                // val is the distance from now in either direction. A date 30 days ahead gives
                // 2592000000, which is below the limit, so it shows "Expires on" in the warning
                // color; a date 90 days ahead shows the same text in the normal color.
                long val = Math.abs(System.currentTimeMillis() - asset.getWarrantyExpiryDate());
                // warn when already expired or expiring within about two months (in milliseconds)
                if ((asset.getWarrantyExpiryDate() < System.currentTimeMillis()) || ((asset.getWarrantyExpiryDate() >= System.currentTimeMillis()) && (val < 5259486000L))) {
                    // Every past date lands here and reads "Expired on", however long ago it was.
                    if (asset.getWarrantyExpiryDate() < System.currentTimeMillis()) {
                        viewHolder.expiresText.setText("Expired on");
                    } else {
                        viewHolder.expiresText.setText("Expires on");
                    }
                    viewHolder.expiryTime.setText(warranty);
                    viewHolder.expiryTime.setTextColor(context.getResources().getColor(R.color.asset_expire_warning));
                } else {
                    viewHolder.expiresText.setText("Expires on");
                    viewHolder.expiryTime.setText(warranty);
                    viewHolder.expiryTime.setTextColor(context.getResources().getColor(R.color.asset_expire_color));
                }

            } else {
                viewHolder.expiresText.setText("Expires on");
                viewHolder.expiresText.setVisibility(View.GONE);
                viewHolder.expiryTime.setText("");
                // The space block below sets spaceName's visibility again from the space id, so
                // that alone decides it.
                viewHolder.spaceName.setVisibility(View.VISIBLE);
            }

            if (asset.getSpaceId() > 0) {
                viewHolder.sourceIcon.setVisibility(View.VISIBLE);
                viewHolder.spaceName.setVisibility(View.VISIBLE);
                viewHolder.spaceName.setText(asset.getSpace_name());
            } else {
                viewHolder.sourceIcon.setVisibility(View.GONE);
                viewHolder.spaceName.setVisibility(View.GONE);
            }

            // The tag is what onClick hands to the listener.
            viewHolder.itemView.setTag(asset);

            // A null, empty or literal "null" URL shows the placeholder frame instead of the
            // image.
            if(asset.getAvatarURL() == null || asset.getAvatarURL().equals("") || asset.getAvatarURL().equalsIgnoreCase("null")){
                viewHolder.avatarFrame.setVisibility(View.VISIBLE);
                viewHolder.avatar.setVisibility(View.GONE);
            }else {
                viewHolder.avatarFrame.setVisibility(View.GONE);
                viewHolder.avatar.setVisibility(View.VISIBLE);
                // The avatar URL is a path appended to the API base URL; Picasso loads it
                // asynchronously into the view.
                String requestURL = HttpApiClient.getBaseUrl() + asset.getAvatarURL();

                picasso.load(requestURL).into(viewHolder.avatar);
            }

        }
    }


    public void setListener(ItemClickListener lis) {
        listener = lis;
    }

    class AssetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView assetId, categoryName, assetName, expiresText, expiryTime, spaceName;
        View categoryDivider;
        ImageView sourceIcon;
        FrameLayout avatarFrame;

        CircleImageView avatar;

        public AssetViewHolder(final View itemView, ItemClickListener lis) {
            super(itemView);
            assetId = (TextView) itemView.findViewById(R.id.asset_id);
            categoryName = (TextView) itemView.findViewById(R.id.asset_category);
            assetName = (TextView) itemView.findViewById(R.id.asset_name);
            expiresText = (TextView) itemView.findViewById(R.id.asset_expires_text);
            expiryTime = (TextView) itemView.findViewById(R.id.asset_expiry_time);
            spaceName = (TextView) itemView.findViewById(R.id.asset_space);
            avatar = (CircleImageView) itemView.findViewById(R.id.asset_avatar);
            categoryDivider = itemView.findViewById(R.id.asset_category_divider);
            sourceIcon = (ImageView) itemView.findViewById(R.id.asset_source_icon);
            avatarFrame = (FrameLayout) itemView.findViewById(R.id.frame_circleimage);

            // The holder has no listener field, so this writes the adapter's field with the value
            // it already held; onClick reads that field at click time, so a later setListener
            // still applies.
            listener = lis;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION if the row left the adapter
            // before the click.
            Asset asset = (Asset) view.getTag();

            if (listener != null) listener.onItemClick(asset, getAdapterPosition(), view.getId());
        }
    }


    class AssetLoadMoreHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public AssetLoadMoreHolder(View v) {
            super(v);
            // Nothing is bound to this holder; bindView skips it.
            progressBar = (ProgressBar) v.findViewById(R.id.loadmore_progress);
        }
    }
}
