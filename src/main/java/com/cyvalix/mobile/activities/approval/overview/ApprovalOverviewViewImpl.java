/*
 * Implements the approval overview screen on a single inflated layout. The constructor looks up
 * the header, state buttons, progress bar and scroll view. It routes both state buttons through
 * one click listener and hides the state row and the compact scroll header. bind fills the header,
 * showStates fills up to two state buttons, and addView appends content into baseLayout. A scroll
 * listener shows the compact header once the view scrolls far enough.
 */
package com.cyvalix.mobile.activities.approval.overview;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.WOStates;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ApprovalOverviewViewImpl
        extends BaseListenableView<ApprovalOverviewView.StateActionListener>
        implements ApprovalOverviewView {

    LinearLayout baseLayout;
    LinearLayout stateLayout;
    TextView subjectView;
    TextView statusView;
    ProgressBar progressBar;
    Approvals approvals;
    Button button1;
    Button button2;
    NestedScrollView scrollView;
    LinearLayout scrollHeaderLayout;
    LayoutInflater inflater;

    View topLayout;

    public ApprovalOverviewViewImpl(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        // The inflated root goes into the inherited view field before the lookups below.
        view = inflater.inflate(R.layout.fragment_approval_dynamic_overview, container, false);

        baseLayout = findView(R.id.baseLayout);
        stateLayout = findView(R.id.stateLayout);

        topLayout = findView(R.id.topLL);
        scrollHeaderLayout = findView(R.id.scroll_header_layout);
        statusView = findView(R.id.header_status);
        subjectView = findView(R.id.header_subject);
        // The compact scroll header starts hidden and is switched by ScrollListener.
        scrollHeaderLayout.setVisibility(View.GONE);
        stateLayout = findView(R.id.stateLayout);
        button1 = findView(R.id.button1);
        button2 = findView(R.id.button2);
        progressBar = findView(R.id.progressBar);
        
        // Setup state actions
        View.OnClickListener stateListener = view -> {

            JSONObject data = null;
            
            Button button = (Button)view;

            for (Iterator<StateActionListener> it = getListeners().iterator(); it.hasNext();) {
                StateActionListener listener = it.next();
                listener.onStateAction(button.getText().toString(), (WOState)button.getTag(), data);
            }
        };

        button1.setOnClickListener(stateListener);
        button2.setOnClickListener(stateListener);
        // Hidden until showStates receives a non-empty state list.
        stateLayout.setVisibility(View.GONE);
        scrollView = findView(R.id.scrollView);
        scrollView.setFocusableInTouchMode(true);
        // Posted to the scroll view's message queue, so the scroll and focus setup run after this
        // constructor finishes.
        scrollView.post(new OverviewSetupRunnable(this));
        // View.setOnScrollChangeListener exists only from API 23, so on older devices this
        // listener is not set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new ScrollListener(this));
        }


    }

    @Override
    public void bind(final Approvals approvals, String statusDisplayName) {

        this.approvals = approvals;

        // Long subjects are cut to 40 characters: a 50-character subject keeps its first 37 and
        // gains three dots.
        if (approvals.getSubject().length() > 40) {
            subjectView.setText(approvals.getSubject().substring(0, 37) + "...");
        }
        else {
            subjectView.setText(approvals.getSubject());
        }
        statusView.setText(statusDisplayName);
    }

    @Override
    public void showStates(WOStates stateResponse) {
        
        if (stateResponse != null && stateResponse.getWoStateList() != null && stateResponse.getWoStateList().size() > 0) {
            stateLayout.setVisibility(View.VISIBLE);

            List<WOState> states = stateResponse.getWoStateList();
            // Reversed in place, so the last state in the response takes button1. For [A, B],
            // button1 shows B and button2 shows A.
            Collections.reverse(states);

            { // Button 1
                WOState state = states.get(0);
                // A null first state leaves button1 with whatever text, tag and visibility it had.
                if (state != null) {
                    button1.setText(state.getName());
                    button1.setTag(state);
                    button1.setVisibility(View.VISIBLE);
                }
            }

            // Only a list of exactly two states shows button2. One state or more than two hides
            // it, so any state after the second is not shown.
            if (states.size() == 2) { // Button 2
                WOState state = states.get(1);
                if (state != null) {
                    button2.setText(state.getName());
                    button2.setTag(state);
                    button2.setVisibility(View.VISIBLE);
                }
            }
            else {
                button2.setVisibility(View.GONE);
            }

        }
        else {
            stateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void addView(View view, boolean hideLastLine) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Bottom margin in pixels: 100 when hideLastLine is true, otherwise 20. It spaces each
        // appended view from whatever follows it.
        params.setMargins(0,0,0, hideLastLine ? 100 : 20);
        baseLayout.addView(view, params);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
