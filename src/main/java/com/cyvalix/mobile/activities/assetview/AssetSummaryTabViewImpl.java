/*
 * Builds the summary tab of an asset screen: a scrollable content column that callers fill with
 * views, a header with the asset's name and state, and an optional preview image loaded over HTTP
 * with Picasso. showPreviewImage picks the layout mode: with an image id it loads the image,
 * pushes the content down and raises scrollThreshold; without one it hides the image and resets
 * both. ScrollChangeListener reads scrollThreshold on each scroll to toggle the sticky header, so
 * the two share that field. Content is added in call order through addViewWithMargin and
 * addPairedViews and can be taken out with removeView.
 */
package com.cyvalix.mobile.activities.assetview;

import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.AssetState;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.AppUtils;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AssetSummaryTabViewImpl extends BaseListenableView<AssetSummaryTabView.SummaryTabListener> implements AssetSummaryTabView {
    LinearLayout contentLayout;
    ProgressBar progressBar;
    LayoutInflater inflater;
    ViewPager viewPager;
    ImageView previewImage;
    TextView statusText;
    TextView subjectText;
    LinearLayout scrollHeaderLayout;
    ScrollView scrollView;
    // Scroll offset after which the sticky header is shown
    int scrollThreshold = 211;

    /**
     * In dp; multiplied by the system density in showPreviewImage, so at density 2.0 the content
     * starts 280 px down.
     */
    public static int imageTopMargin = 140;

    public static int noImageTopMargin = 0;

    // Shared Picasso instance, built on first use and reused by every summary tab.
    private static Picasso picasso;

    public AssetSummaryTabViewImpl(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;

        view = inflater.inflate(R.layout.fragment_asset_summary_tab, container, false);

        contentLayout = findView(R.id.baseLayout);
        progressBar = findView(R.id.progressBar);
        // The container must be the ViewPager itself; any other ViewGroup makes this cast throw
        // ClassCastException.
        viewPager = (ViewPager) container;
        previewImage = findView(R.id.assetPreviewImg);
        scrollHeaderLayout = findView(R.id.scroll_header_layout);
        scrollView = findView(R.id.scrollView);
        statusText = findView(R.id.header_status);
        subjectText = findView(R.id.header_subject);

        // The sticky header starts hidden and only ScrollChangeListener makes it visible.
        scrollHeaderLayout.setVisibility(View.GONE);

        // Scroll callbacks need API 23; below it the sticky header stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new ScrollChangeListener(this));
        }
    }

    @Override
    public void addViewWithMargin(View view, boolean important) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom margin is 80 px for important views and 20 px otherwise, given as raw pixels
        // rather than through dpToPx.
        params.setMargins(0,0,0, important ? 80 : 20);
        contentLayout.addView(view, params);
    }

    @Override
    public void showAsset(Asset asset) {
        if (asset != null) {
            subjectText.setText(asset.getName());
            AssetState assetState = DbHelper.INSTANCE.getAssetStateById(asset.getStateId());
            String stateName = assetState != null ? assetState.getName() : null;
            if (AppUtils.INSTANCE.isEmptyString(stateName)) {
                statusText.setVisibility(View.GONE);
            } else {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(stateName);
            }
        }
    }

    @Override
    public void showPreviewImage(String id) {
        // This cast requires contentLayout's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (!AppUtils.INSTANCE.isEmptyString(id)) {

            // Builds the Picasso instance once and reuses it. Images are downloaded through AppUtils'
            // OkHttp client.
            if (picasso == null) {
                Picasso.Builder builder = new Picasso.Builder(getContext().getApplicationContext());
                OkHttp3Downloader client = new OkHttp3Downloader(AppUtils.INSTANCE.getOkHttpClientWithAuthentication());
                builder.downloader(client);

                picasso = builder.build();
            }

            // The image URL is the API base URL with the id appended. Loading is asynchronous, and
            // ImageLoadCallback only logs the outcome.
            picasso.load(HttpApiClient.getBaseUrl() + id)
                    .into(previewImage, new ImageLoadCallback(this, id));

            // The image view is made visible at once, before the download finishes.
            previewImage.setVisibility(View.VISIBLE);

            // With an image, the header appears only after 502 px of scroll instead of 211.
            scrollThreshold = 502;

            // Resources.getSystem() gives the device density, not this context's; at 3.0 the
            // margin is 420 px.
            params.topMargin = (int) (Resources.getSystem().getDisplayMetrics().density*imageTopMargin);
        } else {
            previewImage.setVisibility(View.GONE);

            // Resets the threshold and margin, so a later call without an id undoes the image
            // layout.
            scrollThreshold = 211;

            params.topMargin = (int) (Resources.getSystem().getDisplayMetrics().density*noImageTopMargin);
        }
        contentLayout.setLayoutParams(params);
    }

    @Override
    public void addPairedViews(View summaryView, List<View> pairs, int paired_view_id, int paired_layout_id, boolean last) {
        // A null summaryView is skipped and only the pair rows are added.
        if(summaryView != null) {
            contentLayout.addView(summaryView);
        }

        // These two params objects are shared by every left and every right view, so changing one
        // alters all of them.
        LinearLayout.LayoutParams inner_params_1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        inner_params_1.weight = 0.5f;
        inner_params_1.leftMargin = 0;

        LinearLayout.LayoutParams inner_params_2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        inner_params_2.weight = 0.5f;
        // Only the right-hand view gets the 9 dp gap.
        inner_params_2.leftMargin = dpToPx(9);

        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        int i = 0;
        // Walks pairs two at a time, so pairs must not be null. With three views the rows are
        // [0,1] and [2], and i ends at 4.
        while (i < pairs.size()){
            LinearLayout pair = new LinearLayout(getContext());
            pair.setLayoutParams(ll_params);
            pair.setOrientation(LinearLayout.HORIZONTAL);
            pair.setPadding(0,0,0,0);
            View first = pairs.get(i);
            first.setLayoutParams(inner_params_1);
            pair.addView(first);
            i++;
            // An odd final view sits alone at half width, because its weight stays 0.5.
            if(i < pairs.size()) {
                View second = pairs.get(i);
                second.setLayoutParams(inner_params_2);
                pair.addView(second);
            }
            // i advances even without a second view, so it can pass size; that is why the check
            // below uses >=.
            i++;
            // Each row gets its own params so only the final row takes the larger margin
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ll_params);
            // When last is set, the final row gets 37 dp below it; every other row gets 10 dp.
            if(last && i >= pairs.size()){
                lp.bottomMargin = dpToPx(37);
            }
            else{
                lp.bottomMargin = dpToPx(10);
            }
            pair.setLayoutParams(lp);
            contentLayout.addView(pair);
        }
    }

    @Override
    public void removeView(View view) {
        contentLayout.removeView(view);
    }

    /**
     * Truncates toward zero: 9 dp at density 2.625 is 23.625, giving 23 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

}
