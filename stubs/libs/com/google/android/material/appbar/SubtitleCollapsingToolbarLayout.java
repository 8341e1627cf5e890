package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for com.hendraanggrian.material:collapsingtoolbarlayout-subtitle (not served here): a
 * CollapsingToolbarLayout that also carries a subtitle, shown on its Toolbar child.
 */
public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private CharSequence subtitle;
    private int expandedSubtitleTextColor;

    public SubtitleCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                ((Toolbar) child).setSubtitle(subtitle);
            }
        }
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setExpandedSubtitleTextColor(int color) {
        this.expandedSubtitleTextColor = color;
    }
}
