/*
 * Shows the options area of AddTaskView only when the option answer type is checked, and scrolls
 * the form to match.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.View;
import android.widget.RadioGroup;

import com.cyvalix.mobile.R;

class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    final AddTaskView owner;

    RadioGroupListener(AddTaskView owner) {
        this.owner = owner;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch(checkedId){
            // The numeric and text types hide the options and scroll to where the options area
            // ends; ids outside the three cases are ignored.
            case R.id.numeric:
                this.owner.optionsContent.setVisibility(View.GONE);
                this.owner.scrollView.scrollTo(0, this.owner.optionsContent.getBottom());
                break;
            case R.id.radioTxt:
                this.owner.optionsContent.setVisibility(View.GONE);
                this.owner.scrollView.scrollTo(0, this.owner.optionsContent.getBottom());
                break;
            case R.id.option:
                this.owner.optionsContent.setVisibility(View.VISIBLE);
                this.owner.scrollToBottom();
                break;
        }
    }
}
