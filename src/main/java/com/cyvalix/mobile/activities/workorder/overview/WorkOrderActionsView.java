/*
 * Builds the work order overview's action area and fills it from the presenter's calls:
 * showWorkOrder sets the header, showStates turns the allowed state transitions into one main
 * button plus extra buttons, and setActionsVisible and attachActionView add views made elsewhere.
 * The constructor inflates the layout and wires the click, scroll and toggle listeners, which get
 * this view and so reach the fields it holds. Buttons made for states carry their WOState as the
 * view tag. showStates clears the extra buttons first, so it can be called again when the states
 * change.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WorkOrderActionsView extends BaseListenableView<WorkOrderActionsContract.WorkOrderActionListener> implements WorkOrderActionsContract {

    boolean stateSorted = false;
    LayoutInflater inflater;
    LinearLayout dynamicLayout;
    LinearLayout baseLayout;
    LinearLayout extraBtnLayout;
    LinearLayout btnLayout;
    LinearLayout btnBase;
    View topLayout;
    Button actionButton;
    View moreButtonLayout;
    Button moreActionButton;
    ScrollView scrollView;
    LinearLayout scrollHeaderLayout;
    TextView headerStatus;
    TextView headerSubject;
    LinearLayout buttonContainer;

    /**
     * Last work order passed to showWorkOrder; it stays null when showWorkOrder was given null.
     */
    Workorder workorder;
    /**
     * Created on first use by getStateComparator and then reused for every later sort.
     */
    Comparator<? super WOState> stateComparator ;

    public WorkOrderActionsView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater ;
        // The view is inflated before any findView call, since each lookup searches this layout.
        view = inflater.inflate(R.layout.fragment_wo_dynamic_overview, container, false);
        baseLayout = (LinearLayout) findView(R.id.baseLayout);
        extraBtnLayout = (LinearLayout) findView(R.id.extraBtnLayout);
        btnLayout = (LinearLayout) findView(R.id.btnLayout);
        btnBase = (LinearLayout) findView(R.id.btnBase);
        topLayout = findView(R.id.topLL);
        actionButton = (Button)findView(R.id.actionBtn);
        scrollHeaderLayout = (LinearLayout)findView(R.id.scroll_header_layout);
        headerStatus = (TextView) findView(R.id.header_status);
        headerSubject = (TextView) findView(R.id.header_subject);
        buttonContainer = (LinearLayout) findView(R.id.btnLL);
        dynamicLayout = (LinearLayout) findView(R.id.dynaLL);
        // The scroll header starts hidden; the scroll listener set below is given this view and
        // handles it from there.
        scrollHeaderLayout.setVisibility(View.GONE);

        actionButton.setOnClickListener(new StateTextClickListener(this));
        moreButtonLayout = findView(R.id.moreBtnLayout);
        moreActionButton = (Button) findView(R.id.moreActionBtn);
        moreActionButton.setOnClickListener(new DetailsToggleClickListener(this));
        moreButtonLayout.setOnClickListener(new HeaderToggleClickListener(this));
        // Extra state buttons start hidden until the more control asks for them.
        extraBtnLayout.setVisibility(View.GONE);

        scrollView = (ScrollView) findView(R.id.scrollView);
        scrollView.setFocusableInTouchMode(true);
        // Posted so the scroll to the top runs after layout, when the ScrollView has its content
        // size.
        scrollView.post(new ScrollToTopRunnable(this));

        AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);

        // View.setOnScrollChangeListener exists only from API 23 (M), so older devices get no
        // scroll listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new ScrollThresholdListener(this));
        }
    }

    /**
     * Builds the comparator once with this view as its owner, so repeated showStates calls share
     * one instance.
     */
    private Comparator<? super WOState> getStateComparator() {
        if(stateComparator == null){
            stateComparator = new WOStateButtonTypeComparator(this);
        }
        return stateComparator;
    }

    @Override
    public void showWorkOrder(Workorder workorder) {
        // Stored before the null check, so a null call also clears the remembered work order.
        this.workorder = workorder;

        if (workorder == null) {
            return;
        }

        // An empty subject leaves the header's earlier text as it was. A subject over 40
        // characters is cut to 37 plus "...", 40 in all; a 50-character subject shows its first 37
        // characters and the dots.
        if (!TextUtils.isEmpty(workorder.getSubject())) {
            if (workorder.getSubject().length() > 40)
                headerSubject.setText(workorder.getSubject().substring(0, 37) + "...");
            else
                headerSubject.setText(workorder.getSubject());
        }
        headerStatus.setText(workorder.getStatus());
    }

    @Override
    public void setLoading(boolean flag) {
        // Shows or hides only the button container; the main button and the extra buttons keep
        // their content.
        if(flag){
            buttonContainer.setVisibility(View.VISIBLE);
        } else{
            buttonContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setActionsVisible(android.view.View view, boolean addBottomMargin) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Bottom margin in pixels: 100 when addBottomMargin is set, else 20. The view is added
            // at the end of baseLayout, after any views added earlier.
            params.setMargins(0, 0, 0, addBottomMargin ? 100: 20);
            baseLayout.addView(view, params);
    }

    @Override
    public void attachActionView(android.view.View view) {
        // Views are appended in call order; nothing is removed, so each call adds one more.
        dynamicLayout.addView(view);
    }

    @Override
    public void showStates(WOStates states) {
        buttonContainer.setVisibility(View.GONE);
        List<WOState> woStateList = states.getWoStateList();
        // Sorting with the shared comparator fixes the order that decides which state takes the
        // main button and the order of the extra buttons.
        Collections.sort(woStateList, getStateComparator());
        if (woStateList.size() > 0) {
            try {
                btnBase.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                btnLayoutParams.setMargins(0, 0, 0, 30);
                // A 30-pixel bottom margin on the top layout makes room for the button row; the
                // empty branch sets it back to 0.
                topLayout.setLayoutParams(btnLayoutParams);
                buttonContainer.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                // Clearing first keeps buttons from an earlier call from piling up.
                extraBtnLayout.removeAllViews();

                // With a single state the main button is the only action, so the more control is
                // hidden; with two or more it takes weight 1 to share the row with the more
                // control.
                if (woStateList.size() > 1) {
                    moreButtonLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    actionButton.setLayoutParams(buttonLayoutParams);

                } else {
                    moreButtonLayout.setVisibility(View.GONE);
                }
                // A state with buttonTypeId 1 counts as primary. If any exists it takes the main
                // button; otherwise the first sorted state does.
                boolean hasPrimaryButton = false;
                for (WOState woState : woStateList) {
                    if(woState.getButtonTypeId() == 1){
                        hasPrimaryButton = true;
                    }
                }
                int i = 0;
                boolean primaryBtnSet = false;
                // Example: sorted states B(1), C(1), A(2) give B the main button and C then A as
                // extra buttons. Without a primary, for A(2), D(3), A gets the main button and D
                // an extra one.
                for (final WOState woState  : woStateList) {
                    if(hasPrimaryButton){
                        //if primary action exist use it
                        if(woState.getButtonTypeId() == 1){
                            if(!primaryBtnSet) {
                                primaryBtnSet = true;
                                int color = getContext().getResources().getColor(R.color.colorAccent);
                                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                                actionButton.getBackground().setColorFilter(colorFilter);
                                actionButton.setText(woState.getName());
                                // The tag carries the chosen state for the main button's click
                                // listener.
                                actionButton.setTag(woState);
                            } else { //Add remaining primary actions as state actions
                                extraBtnLayout.addView(createStateButton(woState));
                            }
                        } else{ //Add other state actions to the extra button layout
                            extraBtnLayout.addView(createStateButton(woState));
                        }
                    } else{
                        //If there is no primary action, use the first action
                        if (i == 0) {
                            int color = getContext().getResources().getColor(R.color.colorAccent);
                            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                            actionButton.getBackground().setColorFilter(colorFilter);
                            actionButton.setText(woState.getName());
                            actionButton.setTag(woState);
                        } else {
                            extraBtnLayout.addView(createStateButton(woState));
                        }
                    }
                    i++;
                }
                actionButton.postInvalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No states: the whole button area is hidden and the top layout loses its bottom
            // margin.
            buttonContainer.setVisibility(View.GONE);
            btnBase.setVisibility(View.GONE);
            moreButtonLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);

            RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            btnLayoutParams.setMargins(0, 0, 0, 0);
            topLayout.setLayoutParams(btnLayoutParams);
        }
    }

    private View createStateButton(WOState woState) {
        String btnStatus = woState.getName();
        // Created with the borderless button style; text size and font come from the woactionbtn
        // appearance, and text colour and background are set after.
        Button button = new Button(getContext(), null, R.attr.borderlessButtonStyle);
        button.setText(btnStatus);
        button.setTag(woState);
        button.setTextAppearance(getContext(), R.style.woactionbtn);
        button.setAllCaps(false);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins in pixels: 10 top, 5 right, 5 bottom, so stacked buttons stay apart.
        param.setMargins(0, 10, 5, 5);
        button.setLayoutParams(param);
        button.setTextColor(getContext().getResources().getColor(R.color.overviewSubjectColor));
        button.setBackground(getContext().getResources().getDrawable(R.drawable.action_btn_bg));
        // The listener gets this view and the button, whose tag holds the state.
        button.setOnClickListener(new StateButtonClickListener(this, button));
        return button;
    }
}
