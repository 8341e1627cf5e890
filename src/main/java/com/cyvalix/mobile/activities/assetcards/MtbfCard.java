/*
 * Displays three downtime metrics from DowntimeMetrics, each as a current value, a till-last-month
 * value and a trend arrow. showMetrics formats every value through formatDuration, which reads its
 * input as seconds. updateArrow then colors and rotates each arrow by comparing the current value
 * against last month. showNoData writes zero placeholders and gives every arrow the not-increasing
 * style.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.DowntimeMetrics;

public class MtbfCard  extends BaseListenableView<Object> implements DowntimeView{
    
    TextView mtbfTimeTxt,mtbfLastMonthTxt;
    TextView mttrTxt,mttrLastMonthTxt;
    TextView downTimeTxt,downTimeLastMonthTxt;
    ImageView upArrow,down1Arrow,down2Arrow;
    String timeFormat;
    
    
    public MtbfCard(LayoutInflater inflater, ViewGroup parent, Activity context)
    {

        view = inflater.inflate(R.layout.asset_mtbf_card_layout, parent, false);
        
        mtbfTimeTxt = (TextView) findView(R.id.mtbfTime);
        mtbfLastMonthTxt = (TextView) findView(R.id.mtbfLastMonth);
        mttrTxt = (TextView) findView(R.id.mttr);
        mttrLastMonthTxt = (TextView) findView(R.id.mttrLastMonth);
        downTimeTxt = (TextView) findView(R.id.downTime);
        downTimeLastMonthTxt = (TextView) findView(R.id.downTimeLastMonth);
        upArrow = (ImageView) findView(R.id.up);
        down1Arrow = (ImageView) findView(R.id.down1);
        down2Arrow = (ImageView) findView(R.id.down2);
        
        timeFormat = "%02d:%02d";
    }
    
    /**
     * Splits seconds into days, leftover hours and leftover minutes. timeformat is both the
     * trailing unit label and a switch: matching the hrsLastMonth string, case-insensitively,
     * selects the last-month minutes label. Example: 93784 s gives hours 26, days 1, hrs 2, mins
     * 3, so the result is "1 <day> 2 <timeformat>". Example: 5400 s gives 0 days, so the result is
     * "1 <hrs> 30 <mins>".
     */
    private String formatDuration(long duration,String timeformat){
        
        long hours = duration / (60 * 60);
        long days = hours / 24;
        long hrs = hours % 24;
        long mins = (duration / 60 ) % 60;
        
        String daysStr = getString(R.string.days);
        String hrsStr = getString(R.string.hrs);
        
        // The singular day label covers counts up to one.
        if(days <= 1){
            daysStr = getString(R.string.day);
        }
        
        String daysToDisp = "00";
        String hrsToDisp = "00";
        String minsToDisp = "00";
        
        if (days > 0){
            daysToDisp = String.valueOf(days);
        }
        // This tests total hours, not the remainder, so exactly 86400 s shows hrs as "0" rather
        // than "00".
        if (hours > 0){
            hrsToDisp = String.valueOf(hrs);
        }
        if (mins > 0){
            minsToDisp = String.valueOf(mins);
        }
        
        String formattedMtbf = daysToDisp+":"+hrsToDisp+" "+timeformat;
        
        
        // At least one day gives days and hours only; otherwise hours and minutes, with the
        // minutes label chosen from timeformat.
        if(days > 0){
            formattedMtbf = daysToDisp+" "+daysStr+" "+hrsToDisp+" "+timeformat;
        }
        if(days <= 0){
            if(timeformat.equalsIgnoreCase(getString(R.string.hrsLastMonth))){
                formattedMtbf = hrsToDisp+" "+hrsStr+" "+minsToDisp+" "+getString(R.string.minsLastMonth);
            }else{
                formattedMtbf = hrsToDisp+" "+hrsStr+" "+minsToDisp+" "+getString(R.string.mins);
            }
        }
        
        return formattedMtbf;
    }
    
    @Override
    public void showMetrics(DowntimeMetrics metrics)
    {
        // A null metrics object leaves the previous text and arrows unchanged.
        if(metrics != null) {
    
            mtbfTimeTxt.setText(formatDuration(metrics.getMtbf(),getString(R.string.hrs)));
            mtbfLastMonthTxt.setText(formatDuration(metrics.getMtbfTillLastMonth(),getString(R.string.hrsLastMonth)));
            updateArrow(down1Arrow,metrics.getMtbf(),metrics.getMtbfTillLastMonth());
            
            mttrTxt.setText(formatDuration(metrics.getMttr(),getString(R.string.hrs)));
            mttrLastMonthTxt.setText(formatDuration(metrics.getMttrTillLastMonth(),getString(R.string.hrsLastMonth)));
            updateArrow(down2Arrow,metrics.getMttr(),metrics.getMttrTillLastMonth());
    
            downTimeTxt.setText(formatDuration(metrics.getDowntime(),getString(R.string.hrs)));
            downTimeLastMonthTxt.setText(formatDuration(metrics.getDowntimeTillLastMonth(),getString(R.string.hrsLastMonth)));
            updateArrow(upArrow,metrics.getDowntime(),metrics.getDowntimeTillLastMonth());
        }
    }
    
    @Override
    public void showNoData() {
        
    
        // Placeholders are the literal "00:00" joined to the unit label with no space between, a
        // different shape from formatDuration's output.
        mtbfTimeTxt.setText("00:00"+getString(R.string.hrs));
        mtbfLastMonthTxt.setText("00:00"+getString(R.string.hrsLastMonth));
        
        mttrTxt.setText("00:00"+getString(R.string.hrs));
        mttrLastMonthTxt.setText("00:00"+getString(R.string.hrsLastMonth));
        
        downTimeTxt.setText("00:00"+getString(R.string.hrs));
        downTimeLastMonthTxt.setText("00:00"+getString(R.string.hrsLastMonth));
        
        // Equal zero values take the not-increasing branch of updateArrow.
        updateArrow(down1Arrow,0,0);
        updateArrow(down2Arrow,0,0);
        updateArrow(upArrow,0 ,0);
        
    }
    
    /**
     * A current value above last month gives upArrowColor rotated 270 degrees; equal or lower
     * gives alarmColour rotated 90. mutate keeps the tint on this ImageView's drawable instead of
     * on state shared with other users of the same image resource.
     */
    private void updateArrow(ImageView imageView,long countInHours, long countTillLastMonth)
    {
        int color ;
        int rotation;
        if((countInHours - countTillLastMonth) > 0)
        {
            color = R.color.upArrowColor;
            rotation = 270;
            
        }
        else
        {
            color = R.color.alarmColour;
            rotation = 90;
        }
        Drawable img = imageView.getDrawable();
        img.mutate();
        img.setColorFilter(getContext().getResources().getColor(color), PorterDuff.Mode.SRC_IN);
        
        imageView.setRotation(rotation);
        imageView.setImageDrawable(img);
        imageView.setVisibility(View.VISIBLE);
        
    }
}
