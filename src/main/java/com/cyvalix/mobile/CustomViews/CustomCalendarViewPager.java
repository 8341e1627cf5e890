package com.cyvalix.mobile.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;

/**
 * The pager of month grids. Its height follows the number of week rows of the month shown:
 * the weekday header plus one day cell per row.
 */
public class CustomCalendarViewPager extends ViewPager {

    private int numberOfRows = 0;

    public CustomCalendarViewPager(Context context) {
        super(context);
    }

    public CustomCalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberOfRows(int numberOfRows) {
        this.numberOfRows = numberOfRows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (numberOfRows > 0) {
            int height = getResources().getDimensionPixelSize(R.dimen.calendar_header_height)
                    + numberOfRows * getResources().getDimensionPixelSize(R.dimen.calendar_day_height)
                    + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
