/*
 * Shows the organizations held in AppDelegate as a JSON string, parsed with Gson into
 * Organizations objects, in a RecyclerView. The adapter gets the current domain name and passes
 * item clicks to OrganizationSwitchCallback, which receives this activity.
 */
package com.cyvalix.mobile.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.OrganizationAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Organizations;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrganizationsListActivity extends AppCompatActivity {

    RecyclerView orgList;
    OrganizationAdapter adapter;
    List<Organizations> organizations = new ArrayList<>();
    AppUtils utils = AppUtils.INSTANCE;
    AppDelegate appDelegate = AppDelegate.instance;
    String currentUser;
    long organizationId;
    /**
     * Click handler built in onCreate and given to the adapter, so clicks reach
     * OrganizationSwitchCallback.
     */
    ItemClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organizations_list);
        currentUser = appDelegate.getAuthToken();
        // String.valueOf then parseLong accepts a stored number or numeric text; a missing value
        // becomes "null" and throws NumberFormatException.
        organizationId = Long.parseLong(String.valueOf(AppDelegate.instance.getValue("organizationId")));
        orgList = findViewById(R.id.orgList);
        String organizationResponse = (String) AppDelegate.instance.getValue("organizations");
        // The Type from OrganizationsTypeToken tells Gson what to build; assigning the result to
        // List<Organizations> relies on it describing that list.
        Type organizationsType = new OrganizationsTypeToken(this).getType();
        // Gson returns null for a null string, so with no stored organizations the adapter gets
        // null instead of the empty list this field starts with.
        organizations = new Gson().fromJson(organizationResponse, organizationsType);
        clickListener = new OrganizationSwitchCallback(this);

        adapter = new OrganizationAdapter(getApplicationContext(), organizations);
        adapter.setSelectedDomain(appDelegate.getDomainName());
        adapter.setListener(clickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        orgList.setLayoutManager(layoutManager);
        orgList.setAdapter(adapter);
    }
}
