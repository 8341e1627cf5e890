/*
 * Lists the organisation's buildings, parsed with Gson from the "orgBuildings" JSON that
 * AppDelegate holds, in a RecyclerView whose clicks go to BuildingSelectListener. Three paths
 * replace the adapter: onCreateView builds it with an initial highlighted row, refreshAdapter
 * rebuilds it over the full list, and filterBySite builds it over the buildings of one site. Each
 * rebuild builds a new BuildingAdapter, so the click listener and selected row must be set again
 * every time.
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
import com.cyvalix.mobile.adapters.BuildingAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Building;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BuildingsFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView emptyText;
    /**
     * Starts at -1.
     */
    long buildingId = -1;
    /**
     * Read from the "siteId" argument in onCreateView. Bundle.getLong returns 0 when the key is
     * absent.
     */
    long siteId=-1;
    String searchText = null;
    LinearLayoutManager layoutManager;
    ItemClickListener itemClickListener;
    int selectedPosition;
    BuildingAdapter buildingAdapter;
    AppUtils appUtils= AppUtils.INSTANCE;
    AppDelegate appDelegate=AppDelegate.instance;
    /**
     * This list is replaced by the Gson result in onCreateView. filterBySite never changes it, so
     * refreshAdapter can restore every building.
     */
    List<Building> buildings  = new ArrayList<>();

    /**
     * Rebuilds the adapter over the full building list and clears the highlight.
     */
    public void refreshAdapter() {
        buildingAdapter = new BuildingAdapter(buildings, getActivity(), this);
        buildingAdapter.setClickListener(itemClickListener);
        selectedPosition = indexOfBuilding(siteId);
        // Passing -1 leaves no row highlighted, whatever value selectedPosition now holds.
        buildingAdapter.setSelectedPosition(-1);
        recyclerView.setAdapter(buildingAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments() must be non-null, because the siteId argument is read from it without a
        // check.
        View view = inflater.inflate(R.layout.dialog_frag_1, container, false);
        setHasOptionsMenu(true);
        siteId=getArguments().getLong("siteId");
        String buildingString= (String) appDelegate.getValue("orgBuildings");
        // The TypeToken subclass carries the generic type List<Building>, so Gson creates Building
        // objects rather than maps.
        Type buildingListType=new BuildingListTypeToken(this).getType();
        buildings= new Gson().fromJson(buildingString,buildingListType);
        recyclerView= view.findViewById(R.id.recyclerview);
        progressBar= view.findViewById(R.id.progressbar);
        emptyText= view.findViewById(R.id.textview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        itemClickListener=new BuildingSelectListener(this);
        buildingAdapter=new BuildingAdapter(buildings,getActivity(),this);
        buildingAdapter.setClickListener(itemClickListener);
        selectedPosition = indexOfBuilding(siteId);
        // Only this first build highlights a row. A -1 from indexOfBuilding means no row is
        // highlighted.
        buildingAdapter.setSelectedPosition(selectedPosition);
        recyclerView.setAdapter(buildingAdapter);
        return view;
    }

    /**
     * Keeps only the buildings whose siteId matches. For example, for site 5 and buildings on
     * sites 5, 2 and 5, the first and third remain. Each match is copied into a new Building that
     * holds only its id, name and siteId.
     */
    public void filterBySite(long siteId){
        List<Building> filteredBuildings=new ArrayList<>();
        for(int i=0;i<buildings.size();i++){
            if(buildings.get(i).getSiteId()==siteId){
                filteredBuildings.add(new Building(buildings.get(i).getId(),buildings.get(i).getBuildingName(), buildings.get(i).getSiteId()));
            }
        }
        buildingAdapter = new BuildingAdapter(filteredBuildings, getActivity(), this);
        buildingAdapter.setClickListener(itemClickListener);
        selectedPosition = indexOfBuilding(this.siteId);
        // The highlight is cleared, because the filtered list has its own row positions.
        buildingAdapter.setSelectedPosition(-1);
        recyclerView.setAdapter(buildingAdapter);
    }

    /**
     * Linear search over the full list for the first element with a matching id, returning its
     * index or -1 when there is no match.
     */
    public int indexOfBuilding(long buildingId){
        for (int i=0; i<buildings.size(); i++) {
            if (buildings.get(i).getId() == buildingId) {
                return i;
            }
        }
        return -1;
    }
}
