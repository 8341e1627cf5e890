/*
 * Groups FView entries for an expandable list under their group display name, in the order each
 * group first appears, and puts a check icon on the child whose name matches the selected name
 * given at construction. The working list views feeds groupViews, which rebuilds the group names
 * and child lists that every getGroup and getChild call reads. allViews holds the full set: filter
 * refills views from it by substring match and then regroups, while setViews replaces both lists.
 * Any change to views has to be followed by groupViews, or positions will point into stale
 * groupings.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.FView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FViewExpandableAdapter<T> extends BaseExpandableListAdapter {

    LayoutInflater inflater;

    /**
     * Group display names in first-seen order; each one is a key into childrenByGroup.
     */
    List<String> groupNames;
    HashMap<String, List<FView>> childrenByGroup;

    /**
     * The same list object passed to the constructor or setViews; filter clears and refills it in
     * place, so the caller's list changes too.
     */
    List<FView> views;
    /**
     * Unfiltered copy that filter restores from or searches in.
     */
    List<FView> allViews = new ArrayList<FView>();

    Context context;

    /**
     * The name of the selected view, used for the match and the check icon; filter's own parameter
     * of the same name does not change it.
     */
    String searchTerm = "";
    String matchedGroupName = "";
    /**
     * Stays -1 until a child matches; groupViews does not reset these two, so they keep the last
     * match found.
     */
    int matchedGroupIndex = -1;

    public FViewExpandableAdapter(Context context, List<FView> children, String searchView) {
        this.context = context;
        this.views = children;

        groupNames = new ArrayList<>();
        childrenByGroup = new HashMap<>();
        inflater = LayoutInflater.from(context);
        searchTerm = searchView;

        if(this.views != null)
        {
            allViews.addAll(views);
        }

        this.groupViews();
    }

    /**
     * One pass over views: the first child of a group creates its list and appends its name.
     * Children in groups A, B, A give groupNames [A, B], with A holding two children.
     */
    private void groupViews() {
        groupNames.clear();
        childrenByGroup.clear();
        if (this.views == null) {
            return;
        }
        for (FView myChild: this.views) {
            String groupDisplayName =  myChild.getGroupDisplayName();
            if(!this.childrenByGroup.containsKey(groupDisplayName)){
                this.childrenByGroup.put(groupDisplayName, new ArrayList<FView>());
                this.groupNames.add(groupDisplayName);
            }
            // The match compares getName ignoring case, but stores getGroupName, while the index
            // is taken from the display names in groupNames.
            if(myChild.getName().equalsIgnoreCase(this.searchTerm))
            {
                matchedGroupName = myChild.getGroupName();
                matchedGroupIndex = this.groupNames.indexOf(myChild.getGroupDisplayName());
            }
            this.childrenByGroup.get(myChild.getGroupDisplayName()).add(myChild);
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay stable when filtering regroups the list.
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String grpname = groupNames.get(groupPosition);
        return this.childrenByGroup.get(grpname).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FView child = (FView) getChild(groupPosition, childPosition);
        String FViewName = child.getDisplayName();
        // A recycled row is reused as it is; only a missing one is inflated, with no parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_grpview_item, null);
        }
        TextView viewName = (TextView) convertView.findViewById(R.id.tv_viewName);
        viewName.setText(FViewName);

        // Show a check icon next to the currently selected view only
        if(!this.searchTerm.equalsIgnoreCase(child.getName())){
            viewName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else {
            viewName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_checked_icon_listview), null);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String grpname = groupNames.get(groupPosition);
        // Guards against a group name with no list, returning 0.
        List<FView> viewList = this.childrenByGroup.get(grpname);
        if (viewList != null) {
            return viewList.size();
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
        String group_title = (String) getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_grpview, null);
        }
        TextView grpname = (TextView) convertView.findViewById(R.id.tv_grpName);
        grpname.setText(group_title);
        // A down arrow marks an expanded group and an up arrow a collapsed one, reset on every
        // call because rows are recycled.
        if (isExpanded) {
            grpname.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_arrow_point_down_listview), null);
        } else {
            grpname.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_arrow_point_up_listview), null);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A null list empties the groups but keeps the previous allViews. No notify is sent here, so
     * the caller must refresh the view.
     */
    public void setViews(List<FView> views) {
        this.views = views;
        if(views != null) {
            allViews.clear();
            allViews.addAll(views);
        }
        this.groupViews();
    }

    /**
     * Does nothing for a null term or while views is null. An empty term restores every view.
     * Otherwise the term is lowercased and matched as a substring of the display name or the group
     * display name, so "pu" keeps a view whose group is "Pumps".
     */
    public void filter(String searchTerm) {
        if(this.views == null) {
            return;
        }
        if(searchTerm == null) {
            return;
        }
        this.views.clear();

        if(searchTerm.isEmpty()) {
            this.views.addAll(allViews);
        } else{
            searchTerm = searchTerm.toLowerCase();
            for(FView child: allViews)
            {
                if(child.getDisplayName().toLowerCase().contains(searchTerm) || child.getGroupDisplayName().toLowerCase().contains(searchTerm))
                {
                    this.views.add(child);
                }
            }
        }
        this.groupViews();
        notifyDataSetChanged();
    }

}
