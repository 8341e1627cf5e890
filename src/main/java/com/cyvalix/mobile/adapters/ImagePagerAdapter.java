/*
 * Shows one image per CachedUrl in a ViewPager. Each page shows a progress dialog first. When the
 * network is up, the image loads from the API base URL plus the stored path, through a Picasso
 * instance built once with an authenticated OkHttp client, and ImagePicassoCallback hides the
 * dialog when the load succeeds or fails. Offline, the stored value is decoded as a local file and
 * the dialog is hidden at once. Each page view serves as its own key object, added to the
 * container on instantiation and removed on destroy.
 */
package com.cyvalix.mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.cache.CachedUrl;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.List;

import okhttp3.OkHttpClient;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CachedUrl> items;
    private Picasso picasso;
    /**
     * Shared dialog helper; ImagePicassoCallback reaches it through this package-visible field to
     * hide the dialog.
     */
    ProgressDialogHelper hideProgress = ProgressDialogHelper.INSTANCE;

    public ImagePagerAdapter(Context context, List<CachedUrl> viewPagerContents) {
        this.context = context;
        this.items = viewPagerContents;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so identity is enough to
        // match them.
        return view == ((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewItem = inflater.inflate(R.layout.image_slider_perview, container, false);

        // The context has to be an Activity; otherwise this cast throws.
        Activity activity = (Activity) context;

        final CachedUrl imageDetails = items.get(position);

        final ImageView imageView = (ImageView) viewItem.findViewById(R.id.hot_deal_food_image);

        final String imageUrl = imageDetails.getOriginalUrl();

        hideProgress.showProgressDialog((Activity) context, "", "Loading Image");

        if(AppUtils.INSTANCE.isNetworkAvailable()) {
            // A Picasso instance is built once per adapter so the authenticated OkHttp client does
            // the download.
            if (picasso == null) {
                Picasso.Builder builder = new Picasso.Builder(context);
                final OkHttpClient okHttpClient = AppUtils.INSTANCE.getOkHttpClientWithAuthentication();
                builder.downloader(new OkHttp3Downloader(okHttpClient));
                picasso = builder.build();
            }
            Picasso built = picasso;

            final String picasoUrl = HttpApiClient.getBaseUrl() + imageDetails.getOriginalUrl();

            // The URL is the base URL joined directly to the stored path; the callback hides the
            // dialog that was shown above.
            built.load(HttpApiClient.getBaseUrl() + imageDetails.getOriginalUrl()).into(imageView, new ImagePicassoCallback(this));
        } else {
            // Offline: the stored value is a local file path
            Bitmap bitmap = BitmapFactory.decodeFile(imageDetails.getOriginalUrl());
            // decodeFile returns null for a missing or undecodable file, which leaves the image
            // empty.
            imageView.setImageBitmap(bitmap);
            hideProgress.hideProgressDialog();
        }
        // PagerAdapter expects instantiateItem to add the page to the container itself.
        container.addView(viewItem);

        return viewItem;
    }
}
