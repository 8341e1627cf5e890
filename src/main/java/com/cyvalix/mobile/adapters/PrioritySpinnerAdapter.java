/*
 * Backs a Spinner of Priority items, drawing the closed spinner and its dropdown rows with the
 * same layout. buildView inflates a row only when no recycled view is given and keeps its label,
 * tag icon and the tag's original background state in a SpinnerViewHolder. Each bind gives the tag
 * a fresh copy of that background and tints it with the priority's color code from DbHelper.
 * findPosition maps a Priority back to its list index by id, for preselecting the spinner.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Priority;
import com.cyvalix.mobile.util.DbHelper;

import java.util.List;

public class PrioritySpinnerAdapter extends ArrayAdapter<Priority> {

    LayoutInflater inflater;
    Context context;
    List<Priority> priorities;
    public PrioritySpinnerAdapter(Context context, int resource, int textViewResourceId, List<Priority> priorities) {
        super(context, resource, textViewResourceId, priorities);
        this.context = context;
        this.priorities = priorities;

    }



    /**
     * Matches by id, not by reference. With no match it returns 0, the first item; with duplicate
     * ids the last match wins.
     */
    public int findPosition(Priority priority) {
        int pos = 0;
        for (int i = 0;i<priorities.size();i++) {
            Priority p = priorities.get(i);
            if (p.getId() == priority.getId()){
                pos = i;
            }
        }
        return pos;
    }

    @Override
    public int getCount() {
        return priorities.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(convertView, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(convertView, position);
    }

    @Override
    public Priority getItem(int position) {
        return priorities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected View buildView(View convertView, int position) {
        View view = convertView;
        final SpinnerViewHolder holder;
        Priority priority = priorities.get(position);

        if (view == null) {
            holder = new SpinnerViewHolder();
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = LayoutInflater.from(context).inflate(R.layout.priority_spinner, null);
            holder.label = view.findViewById(R.id.priority_tv);
            holder.tagIcon = view.findViewById(R.id.priority_tag);
            // The constant state is captured once at inflation so every bind can start again from
            // the untinted background.
            holder.defaultTag = holder.tagIcon.getBackground().getConstantState();

            view.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) view.getTag();
        }

        holder.label.setText(priority.getPriority());
        String priorityColor = DbHelper.INSTANCE.getTicketPriorityColorCode(priority.getId());
        // newDrawable().mutate() gives this row its own drawable, so its color change does not
        // reach views sharing the state, and a priority without a color shows the default look
        // instead of a previous row's tint.
        GradientDrawable background = (GradientDrawable) holder.defaultTag.newDrawable().mutate();
        holder.tagIcon.setBackground(background);
        // Tinting is skipped when the code is null, empty, or the literal text "null".
        if (priorityColor != null && !priorityColor.isEmpty() && !priorityColor.equalsIgnoreCase("null") && !priorityColor.equals(""))
        {
            // short #RGB color codes are expanded to #RRGGBB before parsing
            priorityColor = priorityColor.replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3");
            // For "#f0a" the expansion gives "#ff00aa"; codes not of the form # plus three
            // characters pass through unchanged.
            background.setColor(Color.parseColor(priorityColor));
        }

        return view;
    }

    private class SpinnerViewHolder {
        TextView label;
        ImageView tagIcon;
        Drawable.ConstantState defaultTag;
    }
}
