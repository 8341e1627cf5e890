package com.cyvalix.mobile.activities.workorder.overview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.WOStates;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkOrderActionsViewTest {

    /** The main button's text, then the extra buttons' texts, for states given as name:buttonType. */
    static String buttons(String... states) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.setTheme(R.style.AppTheme);
        WorkOrderActionsView view = new WorkOrderActionsView(LayoutInflater.from(activity), null);
        JSONArray list = new JSONArray();
        for (String s : states) {
            list.put(new JSONObject().put("name", s.split(":")[0]).put("buttonType", Integer.parseInt(s.split(":")[1])));
        }
        view.showStates(new WOStates().fromJSON(new JSONObject().put("states", list)));
        StringBuilder sb = new StringBuilder(String.valueOf(view.actionButton.getText()));
        for (int i = 0; i < view.extraBtnLayout.getChildCount(); i++) sb.append(',').append(((TextView) view.extraBtnLayout.getChildAt(i)).getText());
        sb.append(view.moreButtonLayout.getVisibility() == View.VISIBLE ? " +more" : "");
        return sb.toString();
    }

    @Test
    public void theFirstPrimaryStateTakesTheMainButtonAndTheOthersFollowByButtonType() throws Exception {
        // Type 0 sorts as 3; with a primary (type 1), the first primary is the main button.
        assertEquals("Start,Also,Hold,Other +more", buttons("Other:0", "Hold:2", "Start:1", "Also:1"));
        // Without a primary, the first state in order is the main button.
        assertEquals("Hold,Other +more", buttons("Other:0", "Hold:2"));
        assertEquals("Only", buttons("Only:2"));
    }
}
