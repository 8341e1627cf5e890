/*
 * Shows prerequisite adherence on a card. The constructor inflates the layout, tints two dot icons
 * and wires the show-more button. showCounts then fills the three count texts, a three-segment bar
 * and a bold "x out of y" message. Percentages go to the CustomProgressBar as ProgressSegment
 * objects in adhered, not-adhered, remaining order.
 */
package com.cyvalix.mobile.activities.cards2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.cyvalix.mobile.CustomViews.CustomProgressBar;
import com.cyvalix.mobile.CustomViews.ProgressSegment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.util.TypefaceSpan;

import java.util.ArrayList;

public class PrereqCard extends BaseListenableView<CardListener> implements ProgressCountsView {
    View contentLayout;
    TextView messageText;
    TextView totalPrereqText;
    TextView adheredText;
    TextView notAdheredText;
    LinearLayout showMoreButton;
    ProgressBar progressBar;
    CustomProgressBar percentView;
    /**
     * Set by showCounts from its int arguments; inside that method the parameters of the same
     * names shadow these fields.
     */
    float adhered;
    float total;


    public PrereqCard(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.prereq_card_layout, container, false);
        messageText = (TextView) findView(R.id.msg_tv);
        percentView = (CustomProgressBar) findView(R.id.percentView);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        contentLayout = findView(R.id.contentLayout);
        totalPrereqText = (TextView) findView(R.id.totalprereq_tv);
        adheredText = (TextView) findView(R.id.prereqAdhered_tv);
        notAdheredText = (TextView) findView(R.id.prereqNotAdhered_tv);
        showMoreButton = (LinearLayout) findView(R.id.showMoreBtn);
        // Each dot is tinted with SRC_ATOP, so the icon keeps its shape and alpha but takes the
        // dot color.
        Drawable dot = ContextCompat.getDrawable(getContext(),R.drawable.ic_dot);
        dot.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.greendot), PorterDuff.Mode.SRC_ATOP));

        // The adhered dot is placed on the left. The not-adhered dot below uses the relative call
        // and goes on the start side, and the two differ in right-to-left layouts.
        adheredText.setCompoundDrawablesWithIntrinsicBounds(dot,null,null,null);
        // A second getDrawable call gives a separate Drawable object, so the red filter set next
        // does not replace the green one already attached.
        dot = ContextCompat.getDrawable(getContext(),R.drawable.ic_dot);

        dot.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.reddot), PorterDuff.Mode.SRC_ATOP));
        notAdheredText.setCompoundDrawablesRelativeWithIntrinsicBounds(dot,null,null,null);

        showMoreButton.setOnClickListener(new PrerequisitesClickListener(this));
    }

    @Override
    public void showCounts(int adhered, int notAdhered, int total) {
        this.adhered = adhered;
       this.total = total;
        totalPrereqText.setText("" + total);
        adheredText.setText(""+adhered);
        notAdheredText.setText(""+notAdhered);
        ArrayList<ProgressSegment> segments;
        segments = new ArrayList<>();
        float adheredPercent, notAdheredPercent, notExecutedPercent;
        // Percentages use integer division before widening to float, so they are truncated. With
        // adhered 1, notAdhered 1 and total 3 this gives 33 and 33, and the grey segment takes the
        // remaining 34, so the sum stays 100.
        if(total > 0) {
            adheredPercent = ((adhered*100)/total);
            notAdheredPercent = ((notAdhered*100)/total);
            notExecutedPercent = (100 -(adheredPercent +notAdheredPercent));
        }
        else {
            adheredPercent = 0;
            notAdheredPercent = 0;
            notExecutedPercent = 100;
        }
        ProgressSegment adheredSegment =new ProgressSegment();
        adheredSegment.percent=adheredPercent;
        adheredSegment.color=R.color.greendot;
        segments.add(adheredSegment);
        ProgressSegment notAdheredSegment =new ProgressSegment();
        notAdheredSegment.percent=notAdheredPercent;
        notAdheredSegment.color=R.color.reddot;
        segments.add(notAdheredSegment);
        ProgressSegment greodSegment =new ProgressSegment();
        greodSegment.percent=notExecutedPercent;
        greodSegment.color=R.color.greydot;
        segments.add(greodSegment);
        percentView.setSegments(segments);
        percentView.invalidate();
        // The whole message, e.g. "4 out of 10", is bolded with the app's TypefaceSpan; notAdhered
        // is not part of it.
        String adheredCount = adhered+" out of "+total;
        SpannableString s = new SpannableString(adheredCount);
            Typeface boldTypeface = ResourcesCompat.getFont(getContext(), R.font.proxima_nova_bold);
            s.setSpan (new TypefaceSpan(boldTypeface), 0, adheredCount.length(), Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(s);
        messageText.setText(builder);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
