/*
 * Builds its bar and WebView in code and forwards taps on the two arrows and the range text to a
 * single listener. Loading a URL, setting the range text and blocking or reopening the controls
 * are left to calls from outside. nextEnabled remembers the requested state of the next arrow, so
 * enableClicks restores that state instead of always turning the arrow back on.
 */
package com.cyvalix.mobile.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A date range bar (previous, the range text, next) above a WebView that shows the chart for
 * that range. Taps are passed to the {@link DateFilterListener}.
 */
public class DateFilterWebView extends LinearLayout {

    public interface DateFilterListener {
        void onNextClicked();

        void onPreviousClicked();

        void onDateClicked();
    }

    private final TextView previousButton;
    private final TextView nextButton;
    private final TextView dateText;
    private final WebView webView;
    private DateFilterListener listener;
    /**
     * Last value given to setNextButtonEnabled. disableClicks leaves it untouched, so enableClicks
     * can restore it.
     */
    private boolean nextEnabled = true;

    public DateFilterWebView(Context context) {
        this(context, null);
    }

    public DateFilterWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        previousButton = makeButton(context, "\u2039");
        dateText = new TextView(context);
        dateText.setGravity(Gravity.CENTER);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nextButton = makeButton(context, "\u203A");
        bar.addView(previousButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the range text take all the space between the arrows.
        bar.addView(dateText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(nextButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        previousButton.setOnClickListener(new ClickForwarder());
        nextButton.setOnClickListener(new ClickForwarder());
        dateText.setOnClickListener(new ClickForwarder());
    }

    private static TextView makeButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // 12 dp converted to pixels with the screen density, for example 36 px at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, 0, pad, 0);
        return button;
    }

    public void setListener(DateFilterListener listener) {
        this.listener = listener;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextEnabled = enabled;
        nextButton.setEnabled(enabled);
        // Dimmed as well as disabled, so the off state is visible.
        nextButton.setAlpha(enabled ? 1f : 0.3f);
    }

    public void setWebViewVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the WebView's space in the layout, so the bar does not
        // move.
        webView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDateTxt(String text) {
        dateText.setText(text);
    }

    /** Blocks the range controls while a page loads. */
    public void disableClicks() {
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        dateText.setEnabled(false);
    }

    /** Opens the range controls again; next stays as {@link #setNextButtonEnabled} left it. */
    public void enableClicks() {
        previousButton.setEnabled(true);
        nextButton.setEnabled(nextEnabled);
        dateText.setEnabled(true);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private class ClickForwarder implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Taps that arrive before setListener is called are ignored.
            if (listener == null) {
                return;
            }
            if (view == previousButton) {
                listener.onPreviousClicked();
            } else if (view == nextButton) {
                listener.onNextClicked();
            } else {
                listener.onDateClicked();
            }
        }
    }
}
