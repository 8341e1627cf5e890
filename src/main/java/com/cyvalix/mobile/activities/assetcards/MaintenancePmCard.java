/*
 * Renders one work order as a maintenance card in one of two modes. By default it is an upcoming
 * item showing the creation date and the estimated time to resolve. After setHighlighted(true) it
 * is in selected mode, a completed item showing the actual end time and the time taken. bind reads
 * the selected flag, so setHighlighted must run before bind for the selected layout to apply, and
 * selected is never cleared once set. A null work order shows the no-data layout instead.
 * showClosedStatus restyles the status badge separately from bind, and showProgress and
 * hideProgress toggle the spinner.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;

public class MaintenancePmCard extends BaseListenableView<Object> implements MaintenancePmView {

    private boolean highlighted = false;
    AppUtils utils = AppUtils.INSTANCE;
    /**
     * Set only by setHighlighted(true) and never reset; it switches bind to the completed-work
     * branch and suppresses the estimated-time branch.
     */
    boolean selected = false;
    
    View baseLayer, dataLayout,noDataLayout;
    CardView cardLayer;
    TextView msg1Txt, dateTxt, timeTxt, pmContentTxt, avatarTxt, userNameTxt, roleTxt;
    ProgressBar progressBar;
    LinearLayout userRow;
    private String dateFormat;
    
    public MaintenancePmCard(LayoutInflater inflater, ViewGroup parent, Activity context) 
    {
        // Inflated with attachToRoot false, so the card is not added to parent here; the caller
        // attaches it.
        view = inflater.inflate(R.layout.asset_maintenance_next_pm_card, parent, false);
        
        baseLayer = findView(R.id.baseLayer);
        dataLayout = findView(R.id.dataLayout);
        noDataLayout = findView(R.id.noDataLayout);
        cardLayer = (CardView) findView(R.id.cardLayer);
        msg1Txt = (TextView) findView(R.id.msg1_tv);
        dateTxt = (TextView) findView(R.id.date_tv);
        timeTxt = (TextView) findView(R.id.time_tv);
        pmContentTxt = (TextView) findView(R.id.pmContentTxt);
        avatarTxt = (TextView) findView(R.id.user_avatar);
        userNameTxt = (TextView) findView(R.id.userName_tv);
        roleTxt = (TextView) findView(R.id.role_tv);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        userRow = (LinearLayout) findView(R.id.userRow);
        dateFormat = "dd MMM yyyy hh:mm aaa";
    
        GradientDrawable background = (GradientDrawable) msg1Txt
            .getBackground();
        // mutate gives this view its own drawable state, so the 35 corner radius and the later
        // tint in showClosedStatus do not change other views built from the same background
        // resource.
        background.mutate();
        background.setCornerRadius(35);
    }
    
    private void showNoData(){
        noDataLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
        
    }
    
    @Override
    public void bind(Workorder workorder)
    {
        // A null work order shows the no-data layout and leaves every text field as it was from
        // the previous bind.
        if(workorder == null){
            showNoData();
            return;
        }
        // Both layouts are set here because an earlier null bind may have hidden the data layout.
        noDataLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        pmContentTxt.setText(workorder.getSubject());
        String assignedTo = workorder.getAssignedTo();
        // When AppUtils.isEmptyString judges the assignee empty the name shows "---"; the avatar
        // branch below tests only for null, so an empty but non-null assignee still takes the
        // named branch.
        String userName = (utils.isEmptyString(workorder.getAssignedTo())) ? "---" : workorder.getAssignedTo();
        userNameTxt.setText(userName);
    
        avatarTxt.setVisibility(View.VISIBLE);
        // Known assignee: initials from GetTrimmedUserName on a color string from
        // GetRandomBgColor; Color.parseColor throws IllegalArgumentException if that string is not
        // a valid color.
        if (assignedTo != null) {
            avatarTxt.setText(CyvalixUtil.GetTrimmedUserName(assignedTo));
            GradientDrawable background = (GradientDrawable) avatarTxt.getBackground();
            background.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(assignedTo)));
        } else {
            avatarTxt.setText(CyvalixUtil.GetTrimmedUserName(getContext().getResources().getString(R.string.unknown)));
            GradientDrawable background = (GradientDrawable) avatarTxt.getBackground();
            background.setColor(getContext().getResources().getColor(R.color.avatar_grey));
        }
    
        String assignedGroup = (utils.isEmptyString(workorder.getAssignedGroup())) ? "---" : workorder.getAssignedGroup();
        roleTxt.setText(assignedGroup);
        
        // Upcoming mode: the estimate is due time minus scheduled start, shown only when a due
        // time above zero is set; a "---" result from getTimeInDDHHMM hides the row instead.
        if(!selected && workorder.getDueTime() > 0){
            String timeString = AppUtils.getTimeInDDHHMM(workorder.getDueTime() - workorder.getScheduledStartTime());
            timeTxt.setVisibility(View.VISIBLE);
            
            if(!timeString.equals("---")){
                timeTxt.setText(timeString+" - "+getString(R.string.estimateTimeToResolve));
            }else {
                timeTxt.setVisibility(View.GONE);
            }
            
        }else {
            timeTxt.setVisibility(View.GONE);
        }
    
        // Selected mode overrides the visibility set above: the avatar is hidden and the time
        // taken is the actual work duration times 1000L, a long literal so the product is computed
        // as long.
        if(selected) {
            avatarTxt.setVisibility(View.GONE);
            String timeString = AppUtils.getTimeInDDHHMM(workorder.getActualWorkDuration() * 1000L);
            timeTxt.setVisibility(View.VISIBLE);
    
            if(!timeString.equals("---")){
                timeTxt.setText(timeString+" - "+getString(R.string.timeTakenToResolve));
            }else {
                timeTxt.setVisibility(View.GONE);
            }
    
            // Completed items show the actual work end time, while upcoming items show the
            // creation time, both in dateFormat.
            String dateString = AppUtils.INSTANCE.DateFormatter(workorder.getActualWorkEndTime(),dateFormat);
            dateTxt.setText(dateString);
        }
        else{
            String dateString = AppUtils.INSTANCE.DateFormatter(workorder.getCreatedTime(),dateFormat);
            dateTxt.setText(dateString);
        }
    }
    
    @Override
    public void showClosedStatus(int res, int color)
    {
        msg1Txt.setText(getString(R.string.closed_pm));
        GradientDrawable background = (GradientDrawable) msg1Txt.getBackground();
        background.mutate();
        int red = getContext().getResources().getColor(color);
        background.setColorFilter(new PorterDuffColorFilter(red, PorterDuff.Mode.SRC_ATOP));
        msg1Txt.setBackground(background);
        msg1Txt.setCompoundDrawablePadding(10);
        msg1Txt.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(res), null, null, null);
    }
    
    @Override
    public void hideProgress()
    {
        progressBar.setVisibility(View.GONE);
    }
    
    @Override
    public void setHighlighted(boolean value)
    {
        this.highlighted=value;
        if(highlighted){
            selected = true;
            cardLayer.setCardBackgroundColor(getContext().getResources().getColor(R.color.assetViolet));
            msg1Txt.setTextColor(getContext().getResources().getColor(R.color.white));
            dateTxt.setTextColor(getContext().getResources().getColor(R.color.white));
    
            timeTxt.setTextColor(getContext().getResources().getColor(R.color.white));
            userNameTxt.setTextColor(getContext().getResources().getColor(R.color.white));
            roleTxt.setTextColor(getContext().getResources().getColor(R.color.white));
    
            pmContentTxt.setTextColor(getContext().getResources().getColor(R.color.white));
            userRow.setVisibility(View.GONE);
            // Hidden here, but a later bind in selected mode shows it again when a time taken is
            // available.
            timeTxt.setVisibility(View.GONE);
            Typeface pmFont = ResourcesCompat.getFont(getContext(), R.font.proxima_nova_regular);
            pmContentTxt.setTypeface(pmFont);
    
            pmContentTxt.setTextSize(16);
            dateTxt.setTextSize(14);
            dateTxt.setTypeface(pmFont);
        }
    }
    
    @Override
    public void showProgress()
    {
        progressBar.setVisibility(View.VISIBLE);
    }
}
