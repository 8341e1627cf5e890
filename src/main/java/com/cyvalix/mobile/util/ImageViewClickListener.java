/*
 * Passes the stored ImageView, not the clicked view, to the owner's clickListener on every click,
 * so one handler can act on that image.
 */
package com.cyvalix.mobile.util;

import android.view.View;
import android.widget.ImageView;

class ImageViewClickListener implements View.OnClickListener {
    final ImageView imageView;
    final CustomFormView owner;
    ImageViewClickListener(CustomFormView owner,ImageView imageView){
        this.owner=owner;
        this.imageView=imageView;
    }
    @Override
    public void onClick(View v) {
        owner.clickListener.onClick(imageView);
    }
}
