package com.cyvalix.mobile.CustomViews;

/**
 * One part of a {@link CustomProgressBar}: its share of the bar in percent and its colour
 * resource id.
 */
public class ProgressSegment {
    public float percent;
    public int color;
}
