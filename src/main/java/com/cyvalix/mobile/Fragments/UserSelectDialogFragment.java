/*
 * Shows a selectable list of users built from the organisation user list that AppDelegate holds as
 * JSON under orgUserList. When a positive site id is passed, users are narrowed to those whose
 * accessible spaces belong to that site. When a positive team id is passed, loadGroupUsers
 * replaces the list with that team's members taken from the groupList JSON. allUsers,
 * filteredUsers and the adapter are shared state: the adapter shows filteredUsers when it is
 * non-empty and allUsers otherwise, and indexOfUser searches the same list so the selected
 * position matches what is shown. UserSelectItemCallback handles taps and records the chosen
 * user's id and name in staffId and selectedName.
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
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Groups;
import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.adapters.UsersAdapter;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserSelectDialogFragment extends Fragment {
    AppUtils dataHelper = AppUtils.INSTANCE;
    AppDelegate appDelegate = AppDelegate.instance;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView emptyView;
    /**
     * The three ids start at -1 and are replaced from the fragment arguments in onCreateView.
     * Bundle.getLong yields 0 for a missing key, which the positive checks treat as not set.
     */
    long staffId = -1;
    long siteId = -1;
    long teamId = -1;
    List<Users> allUsers = new ArrayList<>();
    /**
     * Stays null unless a positive site id is given; when it is built but empty, the adapter falls
     * back to allUsers.
     */
    List<Users> filteredUsers;

    int selectedIndex;
    UsersAdapter userAdapter;
    ItemClickListener<Object> itemListener;
    LinearLayoutManager layoutManager;
    DbHelper spaceHelper = DbHelper.INSTANCE;
    String selectedName = null;

    public UserSelectDialogFragment() {
    }

    /**
     * Needs recyclerView and itemListener to be set already, so it is called from onCreateView
     * only after they are created.
     */
    private void loadGroupUsers() {
        List<Users> users = new ArrayList<>();

        // Gson returns null for a null string, so a missing groupList leaves groupsCollection null
        // and the team ends up empty.
        String data = (String) appDelegate.getValue("groupList");
        Type listType = new GroupsListTypeToken(this).getType();
        List<Groups> groupsCollection = new Gson().fromJson(data, listType);

        // Groups with site id -1 are kept for any site, alongside the groups of the selected site.
        if (siteId > 0 && groupsCollection != null) {
            List<Groups> filteredGroups = new ArrayList<>();
            for (Groups group: groupsCollection) {
                if (group.getSiteId() == -1 || (group.getSiteId() == siteId)) {
                    filteredGroups.add(group);
                }
            }
            groupsCollection = filteredGroups;
        }
        if (groupsCollection != null) {
            // The loop does not stop at a match, so if several groups share the team id, the last
            // one supplies the users. With no match, the empty list from above is shown.
            for (Groups group : groupsCollection) {
                if (group.getGroup_id() == teamId) {
                    users = group.getUsersList();
                }
            }
        }

        setUsers(users);

        if (staffId > 0) {
            // Searches the users setUsers has just put in the adapter; the result is -1 if the
            // staff member is not in the team.
            selectedIndex = indexOfUser(staffId);
            userAdapter.setSelectedPosition(selectedIndex);
            userAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_frag_2, container, false);

        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);

        teamId = getArguments().getLong("teamId");
        staffId = getArguments().getLong("staffId");
        siteId = getArguments().getLong("siteId");
        String data = (String) appDelegate.getValue("orgUserList");
        Type listType = new UsersListTypeToken(this).getType();
        allUsers = new Gson().fromJson(data, listType);

        // A user with no accessible spaces is always kept. Otherwise each space id is mapped
        // through getBuildingSiteId: a positive result must equal siteId, and a non-positive one
        // means the space id itself is compared with siteId. The first match adds the user and
        // breaks, so no user is added twice. For example, with siteId 7 and spaces [12, 7], where
        // 12 maps to 3 and 7 maps to 0: 3 fails, then 7 equals 7 and the user is kept once.
        if (siteId > 0) {
            filteredUsers = new ArrayList<>();
            for (int index=0; index < allUsers.size(); index++) {
                Users user = allUsers.get(index);
                if (user.getAccessibleSpaces() != null && user.getAccessibleSpaces().size() > 0) {
                    for (int i=0; i<user.getAccessibleSpaces().size(); i++) {
                        if (spaceHelper.getBuildingSiteId(user.getAccessibleSpaces().get(i)) > 0) {
                            if (spaceHelper.getBuildingSiteId(user.getAccessibleSpaces().get(i)) == siteId) {
                                filteredUsers.add(user);
                                break;
                            }
                        } else if (user.getAccessibleSpaces().get(i) == siteId) {
                            filteredUsers.add(user);
                            break;
                        }
                    }
                }  else {
                    filteredUsers.add(user);
                }
            }
        }

        recyclerView = root.findViewById(R.id.recyclerview);
        progressBar = root.findViewById(R.id.progressbar);
        emptyView = root.findViewById(R.id.textview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The listener is created before any adapter, so setUsers can attach it to the adapters it
        // builds.
        itemListener = new UserSelectItemCallback(this);
        if (filteredUsers != null && filteredUsers.size() > 0) {
            userAdapter = new UsersAdapter(filteredUsers, getActivity(), this);
        } else{
            userAdapter = new UsersAdapter(allUsers, getActivity(), this);
        }
        userAdapter.setListener(itemListener);
        // The index is looked up in the list the adapter shows; -1 means no user is preselected.
        selectedIndex = indexOfUser(staffId);
        userAdapter.setSelectedPosition(selectedIndex);
        recyclerView.setAdapter(userAdapter);

        // A team selection replaces the adapter built above with one holding only that team's
        // users.
        if (teamId > 0) {
            loadGroupUsers();
        }
        return root;
    }

    /**
     * Replaces the shown users and builds a new adapter, using the same site filter rule as
     * onCreateView. When siteId is not positive, filteredUsers keeps its previous value, which is
     * null unless a site filter was built before.
     */
    public void setUsers(List<Users> users) {
        allUsers = users;

        if (siteId > 0) {
            filteredUsers = new ArrayList<>();
            for (int index=0; index < users.size(); index++) {
                Users user = users.get(index);
                if (user.getAccessibleSpaces() != null && user.getAccessibleSpaces().size() > 0) {
                    for (int i=0; i<user.getAccessibleSpaces().size(); i++) {
                        if (spaceHelper.getBuildingSiteId(user.getAccessibleSpaces().get(i)) > 0) {
                            if (spaceHelper.getBuildingSiteId(user.getAccessibleSpaces().get(i)) == siteId) {
                                filteredUsers.add(user);
                                break;
                            }
                        } else if (user.getAccessibleSpaces().get(i) == siteId) {
                            filteredUsers.add(user);
                            break;
                        }
                    }

                } else {
                    filteredUsers.add(user);
                }
            }

        }
        if (filteredUsers != null && filteredUsers.size() > 0) {
            userAdapter = new UsersAdapter(filteredUsers, getActivity(), this);
        } else{
            userAdapter = new UsersAdapter(allUsers, getActivity(), this);
        }

        userAdapter.setListener(itemListener);
        // Any previous selection is cleared; loadGroupUsers sets it again afterwards when a staff
        // id is known.
        userAdapter.setSelectedPosition(-1);
        recyclerView.setAdapter(userAdapter);
    }

    /**
     * Linear search by ouid in the list the adapter shows (the site-filtered users when there are
     * any, else all users); returns the first match, or -1 if there is none.
     */
    public int indexOfUser(long ouid) {
        List<Users> shown = (filteredUsers != null && filteredUsers.size() > 0) ? filteredUsers : allUsers;
        for (int index=0; index<shown.size(); index++) {
            Users user = shown.get(index);
            if (user.getOuid() == ouid) {
                return index;
            }
        }

        return -1;
    }
}
