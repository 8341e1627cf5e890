/*
 * Renders a coloured summary tile with a title, a count and an optional image. The constructor
 * inflates the layout and turns the show-more icon white. It also sends taps on the bottom strip
 * to ColourCardClickHandler, which reports the colour key that bind() stored.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;

public class ColourCard extends BaseListenableView<ColourCardView.ColourCardListener> implements ColourCardView {

    CardView baseCard;
    LinearLayout bottomLayout;
    ImageView showMoreBtn;
    View showMoreLayout;
    ImageView woImage;
    TextView countText;
    TextView titleText;
    String colourKey;
    ProgressBar progressBar;

    public ColourCard(LayoutInflater inflater, ViewGroup parent, Activity activity) {

        view = inflater.inflate(R.layout.asset_colour_card_layout, parent, false);

        progressBar = (ProgressBar) findView(R.id.progressBar);
        baseCard = (CardView) findView(R.id.baseCard);
        titleText = (TextView) findView(R.id.titleTxt);
        countText = (TextView) findView(R.id.count_tv);
        woImage = (ImageView) findView(R.id.woImg);
        bottomLayout = (LinearLayout) findView(R.id.bottomll);
        showMoreBtn = (ImageView) findView(R.id.showMoreBtn);
        Drawable icon = showMoreBtn.getDrawable();
        // mutate() gives this drawable its own state, so the white filter does not also tint other
        // uses of the same image resource.
        icon.mutate();
        // SRC_IN keeps only the icon's shape and fills it with white.
        icon.setColorFilter(getContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        showMoreBtn.setImageDrawable(icon);
        showMoreLayout = findView(R.id.showMoreLayout);

        ColourCardClickHandler clickHandler = new ColourCardClickHandler(this);
        bottomLayout.setOnClickListener(clickHandler);
    }

    @Override
    public void setCount(String count) {
        countText.setText(count);
    }

    @Override
    public void bind(int bgColour, String text, int imageId, String count, String colourKey) {

        this.colourKey = colourKey;
        titleText.setText(text);
        // Adding an empty string turns a null count into the text "null".
        countText.setText(count+"");
        // bgColour is a colour resource id, resolved here to the actual colour.
        baseCard.setCardBackgroundColor(getContext().getResources().getColor(bgColour));

        // An imageId of -1 clears the image. Any other value must be a drawable resource id.
        if(imageId == -1){
            woImage.setImageDrawable(null);
        }else{
            woImage.setImageDrawable(getContext().getResources().getDrawable(imageId));
        }
    }
}
