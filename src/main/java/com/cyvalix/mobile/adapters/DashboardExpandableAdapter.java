/*
 * Groups Dashboard items by their group name for an ExpandableListView and lets a search string
 * narrow them. The constructor copies the given list into allDashboards as the full set.
 * groupDashboards then rebuilds groupNames, in first-seen order, and dashboardsByGroup from the
 * working list dashboards, and records the group holding the dashboard whose link name matches
 * linkName. filter rewrites dashboards from allDashboards and regroups, so the view methods read
 * the grouping of the current filtered list. Child rows mark the linkName dashboard with a check
 * icon; group rows show an up or down arrow by expansion state.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Dashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DashboardExpandableAdapter extends BaseExpandableListAdapter {

    List<Dashboard> dashboards;
    HashMap<String, List<Dashboard>> dashboardsByGroup;
    List<String> groupNames;
    Context context;
    LayoutInflater inflater;
    /**
     * Holds the unfiltered set; filter rebuilds dashboards from it on every call, including
     * restoring everything on empty text.
     */
    List<Dashboard> allDashboards = new ArrayList<>();
    String linkName = "";
    String selectedGroup = "";
    /**
     * Stays -1, and selectedGroup stays empty, until some dashboard's link name matches linkName
     * ignoring case.
     */
    int selectedGroupIndex = -1;

    public DashboardExpandableAdapter(Context context, List<Dashboard> dashboards, String linkName) {
        this.context = context;
        this.dashboards = dashboards;
        this.groupNames = new ArrayList<>();
        this.dashboardsByGroup = new HashMap<>();
        this.inflater = LayoutInflater.from(context);
        this.linkName = linkName;

        if (this.dashboards != null) {
            allDashboards.addAll(this.dashboards);
            groupDashboards();
        }
    }

    /**
     * Both structures are cleared first so calls after filter do not append duplicates. Example: A
     * in group X, B in Y, C in X gives groupNames [X, Y], with X holding [A, C] and Y holding [B].
     */
    private void groupDashboards() {
        groupNames.clear();
        dashboardsByGroup.clear();
        for (Dashboard dashboard : dashboards) {
            if (!dashboardsByGroup.containsKey(dashboard.getGroupName())) {
                dashboardsByGroup.put(dashboard.getGroupName(), new ArrayList<>());
                groupNames.add(dashboard.getGroupName());
            }
            // When several dashboards match linkName, the last one seen sets the selected group.
            // indexOf runs after the group was added, so it finds it.
            if (dashboard.getLinkName().equalsIgnoreCase(linkName)) {
                selectedGroup = dashboard.getGroupName();
                selectedGroupIndex = groupNames.indexOf(dashboard.getGroupName());
            }
            dashboardsByGroup.get(dashboard.getGroupName()).add(dashboard);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String groupName = groupNames.get(groupPosition);
        // groupPosition indexes groupNames; childPosition indexes that group's list in the order
        // the dashboards appeared.
        return dashboardsByGroup.get(groupName).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Dashboard dashboard = (Dashboard) getChild(groupPosition, childPosition);
        String dashboardName = dashboard.getDashboardName();
        // A recycled convertView is reused as is; only a missing one is inflated.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_grpview_item, null);
        }

        TextView dashboardNameView = (TextView) convertView.findViewById(R.id.tv_viewName);
        dashboardNameView.setText(dashboardName);
        // The icon is set or cleared on every call, so a recycled row does not keep another
        // child's check mark.
        if(linkName.equalsIgnoreCase(dashboard.getLinkName())){
            dashboardNameView.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.ic_checked_icon_listview),null);
        }else{
            dashboardNameView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

        }



        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String groupName = groupNames.get(groupPosition);
        List<Dashboard> children = dashboardsByGroup.get(groupName);
        // A group name without a list in the map counts as an empty group.
        if (children != null) {
            return children.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupName = (String) getGroup(groupPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_grpview, null);
        }

        TextView groupNameView = (TextView) convertView.findViewById(R.id.tv_grpName);
        groupNameView.setText(groupName);
        // The arrow points up for an expanded group and down for a collapsed one, and is reset
        // each call for recycled views.
        if(isExpanded){
            groupNameView.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.ic_arrow_point_up_listview),null);
        }else{
            groupNameView.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.ic_arrow_point_down_listview),null);

        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Null list or null text does nothing. Otherwise matching is a case-insensitive substring test
     * on the dashboard name or group name; "pump" keeps "Pump Status" in group "Plant" and every
     * dashboard in group "Pumps". dashboards is the list passed to the constructor, so the
     * caller's list is changed too.
     */
    public void filter(String text) {
        if (dashboards == null || text == null) {
            return;
        }
        dashboards.clear();
        if (text.isEmpty()) {
            dashboards.addAll(allDashboards);
        } else {
            text = text.toLowerCase();
            for (final Dashboard dashboard : allDashboards) {
                if (dashboard.getDashboardName().toLowerCase().contains(text) || dashboard.getGroupName().toLowerCase().contains(text)) {
                    dashboards.add(dashboard);
                }
            }
        }
        // Regrouping must come before the notify so the list view reads the new group and child
        // counts.
        groupDashboards();
        notifyDataSetChanged();
    }
}
