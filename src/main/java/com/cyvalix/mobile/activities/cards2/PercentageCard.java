/*
 * Shows task progress as a bold "completed of total" summary followed by a regular " tasks"
 * suffix, a progress bar and a whole-number percentage. setCounts does all rendering from the two
 * counts it receives, and show-more clicks go through PercentageClickListener to card listeners.
 */
package com.cyvalix.mobile.activities.cards2;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.util.TypefaceSpan;

public class PercentageCard extends BaseListenableView<CardListener> implements PercentageView {

    TextView summaryText;
    ProgressBar progressBar;
    TextView percentageText;
    LinearLayout showMoreButton;

    int startValue = 0;
    /**
     * Counts are kept as floats so the ratio below divides in floating point instead of integer
     * arithmetic, where 1 / 3 would give 0.
     */
    float completed;
    float total;

    public PercentageCard(LayoutInflater inflater, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.percentage_card_layout, viewGroup, false);
        summaryText = findView(R.id.msg_tv);
        progressBar = findView(R.id.percentView);
        percentageText = findView(R.id.percentage_tv);
        showMoreButton = findView(R.id.showMoreBtn);
        showMoreButton.setOnClickListener(new PercentageClickListener(this));
    }

    @Override
    public void setCounts(int completed, int total) {
        this.completed = completed;
        this.total = total;

        // For example 3 and 4 give "3 of 4", styled bold over its full length.
        String summary = completed + " " + "of" + " " + total;
        SpannableString spannableString_summary = new SpannableString(summary);
        SpannableString spannableString = new SpannableString(" tasks");
        Typeface summaryTypeface = ResourcesCompat.getFont(getContext(), R.font.proxima_nova_bold);
        Typeface textTypeface = ResourcesCompat.getFont(getContext(), R.font.proxima_nova_regular);
        TypefaceSpan summaryTypefaceSpan = new TypefaceSpan(summaryTypeface);
        TypefaceSpan textTypefaceSpan = new TypefaceSpan(textTypeface);
        spannableString_summary.setSpan(summaryTypefaceSpan, 0, summary.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The end index 6 is the length of " tasks", so the regular font covers the whole suffix
        // including its leading space.
        spannableString.setSpan(textTypefaceSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(spannableString_summary);
        builder.append(spannableString);
        summaryText.setText(builder);
        // Stays 0 when total is 0 or negative, avoiding division by zero; with 1 of 3 the ratio
        // becomes 33.33..., which rounds to 33 for both bar and text.
        float ratio = 0;
        if (this.total > 0) {
            ratio = this.completed / this.total;
            ratio *= 100;

        }
        // Rounds half up, so 2 of 3 (66.67) shows 67%; nothing caps the value, so completed above
        // total yields a percentage over 100 in the text.
        ratio = Math.round(ratio);
        progressBar.setProgress((int) ratio);
        percentageText.setText((int) ratio + "%");
    }
}
