/*
 * Shows images full screen in a swipeable pager. onCreate takes the parcelable list vList from the
 * launching intent and gives it to an ImagePagerAdapter, which is set on the ViewPager.
 */
package com.cyvalix.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.adapters.ImagePagerAdapter;

import java.util.ArrayList;

public class ImageViewActivity extends Activity {

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view_fullscreen);
        
        Intent intent = getIntent();
        intent.getBundleExtra("bundle");

        // A raw ArrayList that is null when the intent carries no vList extra; it reaches the
        // adapter unchecked.
        ArrayList vList = intent.getParcelableArrayListExtra("vList");

        ImagePagerAdapter adapter = new ImagePagerAdapter(ImageViewActivity.this, vList);

        pager = (ViewPager) findViewById(R.id.imageSlider);
        pager.setAdapter(adapter);


    }
}
