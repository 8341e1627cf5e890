/*
 * Lists the team groups, parsed with Gson from the "groupList" JSON that AppDelegate holds, with
 * the current team highlighted. Taps go to GroupSelectListener, which writes groupId and groupName
 * back into this fragment. When a site is given, the list narrows to the groups of that site,
 * falling back to all groups if none match. The highlighted index is always looked up in the same
 * list the adapter shows.
 */
package com.cyvalix.mobile.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.GroupListAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Groups;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TeamGroupsFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView emptyText;
    /**
     * Read from the "teamId" argument; GroupSelectListener then overwrites it with the tapped
     * group.
     */
    long groupId = -1;
    long siteId=-1;
    String groupName = null;

    LinearLayoutManager layoutManager;
    ItemClickListener itemClickListener;
    int selectedPosition;
    AppUtils appUtils= AppUtils.INSTANCE;
    AppDelegate appDelegate=AppDelegate.instance;
    List<Groups> groups  = new ArrayList<>();
    /**
     * Stays null unless siteId is greater than 0.
     */
    List<Groups> filteredGroups;

    /**
     * Searches the full list. A missing id, or a null list, falls back to index 0, so the first
     * row is highlighted.
     */
    public int indexOfGroup(long groupId){
        if(groups!=null) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getGroup_id() == groupId) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Searches the given list and returns 0 when there is no match, just as indexOfGroup does.
     */
    private static int indexIn(List<Groups> list, long groupId){
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGroup_id() == groupId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_frag_2, container, false);
        setHasOptionsMenu(true);
        // Bundle.getLong returns 0 for a missing key. A siteId of 0 therefore skips the site
        // filter below.
        groupId=getArguments().getLong("teamId");
        siteId=getArguments().getLong("siteId");
        String groupString= (String) appDelegate.getValue("groupList");
        Type groupsListType=new GroupsTypeToken(this).getType();
        groups= new Gson().fromJson(groupString,groupsListType);
        // Keeps the groups whose siteId is -1 or equals siteId. For example, with siteId 7 and
        // groups on -1, 7 and 3, the first two remain.
        if(siteId>0) {
            filteredGroups = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getSiteId() == -1) {
                    filteredGroups.add(groups.get(i));
                } else if(groups.get(i).getSiteId() == siteId){
                    filteredGroups.add(groups.get(i));
                }
            }
        }
        recyclerView= view.findViewById(R.id.recyclerview);
        progressBar= view.findViewById(R.id.progressbar);
        emptyText= view.findViewById(R.id.textview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        itemClickListener=new GroupSelectListener(this);
        GroupListAdapter groupListAdapter;
        // An empty filtered list falls back to the full list, so a site with no groups still shows
        // every group.
        if(filteredGroups!=null && filteredGroups.size()>0) {
            groupListAdapter = new GroupListAdapter(filteredGroups,getActivity(),this);
        }else{
            groupListAdapter=new GroupListAdapter(groups,getActivity(),this);

        }
        recyclerView.setAdapter(groupListAdapter);
        // The index is looked up in the list the adapter shows, so it matches the adapter's row
        // positions.
        selectedPosition = (filteredGroups!=null && filteredGroups.size()>0) ? indexIn(filteredGroups, groupId) : indexOfGroup(groupId);
        groupListAdapter.setSelectedPosition(selectedPosition);
        groupListAdapter.setListener(itemClickListener);
        return view;
    }


}
