/*
 * Draws one coloured rectangle per segment, side by side inside the padding, in list order.
 * setSegments replaces the list and requests a redraw.
 */
package com.cyvalix.mobile.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar split into coloured segments, drawn left to right, each as wide as its
 * percent of the bar.
 */
public class CustomProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ProgressSegment> segments = new ArrayList<>();

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSegments(List<ProgressSegment> segments) {
        // null becomes an empty list, which draws nothing.
        this.segments = segments != null ? segments : new ArrayList<ProgressSegment>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float left = getPaddingLeft();
        for (ProgressSegment segment : segments) {
            // Widths come from the padded width, and each segment starts where the previous one
            // ended. With 300 px, segments of 25 and 50 cover 0-75 and 75-225, and the rest stays
            // undrawn.
            float right = left + width * segment.percent / 100f;
            // color is a resource id, resolved to a colour on every draw.
            paint.setColor(ContextCompat.getColor(getContext(), segment.color));
            canvas.drawRect(left, top, right, bottom, paint);
            left = right;
        }
    }
}
