/*
 * Shows the next scheduled PM work order: creation date, subject, assignee name with an initials
 * avatar, and assigned group. bind with null switches to an empty state that clears the texts and
 * hides the avatar. A later non-null bind shows the avatar again and refills the date, subject,
 * name and group; msg1Txt is written only by the empty state.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;

public class NextPmCard extends BaseListenableView<Object> implements NextPmView {
    
    TextView msg1Txt, dateTxt, pmContentTxt, avatarTxt, userNameTxt, roleTxt;
    String dateFormatPattern = null;
    AppUtils utils = AppUtils.INSTANCE;
    
    public NextPmCard(LayoutInflater inflater, ViewGroup parent, Activity context)
    {
        view = inflater.inflate(R.layout.asset_next_pm_card_layout, parent, false);
        
        msg1Txt = (TextView) findView(R.id.msg1_tv);
        dateTxt = (TextView) findView(R.id.date_tv);
        pmContentTxt = (TextView) findView(R.id.pmContentTxt);
        avatarTxt = (TextView) findView(R.id.user_avatar);
        userNameTxt = (TextView) findView(R.id.userName_tv);
        roleTxt = (TextView) findView(R.id.role_tv);
        dateFormatPattern = "dd MMM yyyy hh:mm aaa";
    }
    
    private void showEmptyState(){
        msg1Txt.setText("No Scheduled PM");
        dateTxt.setText("");
        pmContentTxt.setText("");
        userNameTxt.setText("");
        avatarTxt.setVisibility(View.GONE);
        roleTxt.setText("");
    }
    
    @Override
    public void bind(Workorder workorder)
    {
        if(workorder == null){
            showEmptyState();
            return;
        }
        String dateString = AppUtils.INSTANCE.DateFormatter(workorder.getCreatedTime(),dateFormatPattern);
        dateTxt.setText(dateString);
        pmContentTxt.setText(workorder.getSubject());
        // Shown again because showEmptyState hides it.
        avatarTxt.setVisibility(View.VISIBLE);
        String assignedTo = workorder.getAssignedTo();
        // Null or empty per AppUtils.isEmptyString shows "---", the same rule as the group below,
        // while the avatar branch checks only for null.
        String userName = (utils.isEmptyString(workorder.getAssignedTo())) ? "---" : workorder.getAssignedTo();
        userNameTxt.setText(userName);
        // Known assignee: initials plus a color from GetRandomBgColor; unknown: initials of the
        // localized unknown string on grey.
        if (assignedTo != null) {
            avatarTxt.setText(CyvalixUtil.GetTrimmedUserName(assignedTo));
            GradientDrawable background = (GradientDrawable) avatarTxt.getBackground();
            background.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(assignedTo)));
        } else {
            avatarTxt.setText(CyvalixUtil.GetTrimmedUserName(getContext().getResources().getString(R.string.unknown)));
            GradientDrawable background = (GradientDrawable) avatarTxt.getBackground();
            background.setColor(getContext().getResources().getColor(R.color.avatar_grey));
        }
        
        String assignedGroup = (!utils.isEmptyString(workorder.getAssignedGroup())) ? workorder.getAssignedGroup() : "---";
        roleTxt.setText(assignedGroup);
    }
}
