/*
 * Lists spaces page by page in a RecyclerView, in one of two modes. Normally it is a searchable
 * list limited to the main site. With the "isFilter" argument it lists one space level, narrowed
 * by filter ids kept in AppDelegate. onCreateView reads the arguments, builds the starting Filter
 * and starts the first load; the scroll, search, clear and chooser listeners later call
 * resetPaging and loadSpaces. Paging state is shared with SpaceListCallback, which advances it on
 * each result, so resetPaging must run before every fresh load.
 */
package com.cyvalix.mobile.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.ResSpaceAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.tasks.SpacesListTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;

import java.util.Collections;

public class SpaceListFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noResultsText;
    EditText searchInput;
    ImageView searchClear;
    View divider;
    LinearLayoutManager layoutManager;
    private RelativeLayout searchLayout;
    private ImageView filterIcon;

    AppUtils utils = AppUtils.INSTANCE;
    ResSpaceAdapter spaceAdapter;
    private SpacesListTask loadTask;

    int firstVisiblePosition, visibleCount, totalCount;

    /**
     * loading starts true and is cleared only by SpaceListCallback on a non-null result;
     * resetPaging sets it back to true.
     */
    boolean endReached = false, loading = true, isFromWo;
    int pageNumber = 0;
    String mainSiteName, searchText;
    /**
     * -1 means no id. filterId is the chosen space at the listed level and is passed to
     * ResSpaceAdapter.
     */
    long siteId = -1, resourceId = -1, buildingId = -1, floorId = -1, spaceId = -1, filterId = -1;
    Filter filter;
    Constants.LoadMode loadMode;
    ItemClickListener spaceListener;

    boolean isFilter;
    long mainSiteId = -1;

    AppDelegate appDelegate = AppDelegate.instance;

    /**
     * Buildings: spaceType "2" plus siteId. The field is read at call time, so siteId must be set
     * first.
     */
    public Filter buildBuildingFilter(){
        return new Filter().setFilterValue("spaceType","=", Collections.singletonList("2")).setFilterValue("siteId","=",Collections.singletonList(String.valueOf(siteId)));
    }

    /**
     * Floors: spaceType "3" narrowed by both siteId and buildingId.
     */
    public Filter buildFloorFilter(){
        return new Filter().setFilterValue("spaceType","=",Collections.singletonList("3")).setFilterValue("siteId","=",Collections.singletonList(String.valueOf(siteId))).setFilterValue("buildingId","=",Collections.singletonList(String.valueOf(buildingId)));
    }

    /**
     * Sites: only the type condition, with no parent id.
     */
    public Filter buildSiteFilter(){
        return new Filter().setFilterValue("spaceType","=",Collections.singletonList("1"));
    }

    /**
     * Rooms: spaceType "4" narrowed by site, building and floor. An unset id is still sent as the
     * string "-1".
     */
    public Filter buildRoomFilter(){
        return new Filter().setFilterValue("spaceType","=",Collections.singletonList("4")).setFilterValue("siteId","=",Collections.singletonList(String.valueOf(siteId))).setFilterValue("buildingId","=",Collections.singletonList(String.valueOf(buildingId))).setFilterValue("floorId","=",Collections.singletonList(String.valueOf(floorId)));
    }

    /**
     * Cancels and nulls any running task so loadSpaces' isTaskRunning check lets a new one start,
     * then returns to page 0 in REFRESH mode. Without this before a reload, the old task would
     * still count as running and the new load would be skipped.
     */
    public void resetPaging() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loading = true;
        endReached = false;
        loadMode = Constants.LoadMode.REFRESH;
        pageNumber = 0;
        spaceAdapter = null;
    }

    /**
     * Keeps the text for loadSpaces to pass to the task, then reloads from page one with the
     * current filter.
     */
    public void search(String searchText) {
        this.searchText = searchText;
        resetPaging();
        loadSpaces(filter,isFromWo,resourceId);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_space_asset, container, false);
        // Arguments must be present. Missing keys read as false or 0, so a mainSiteId of 0 means
        // no site restriction below.
        isFilter = getArguments().getBoolean("isFilter");
        mainSiteId = getArguments().getLong("mainSiteId");
        mainSiteName = getArguments().getString("mainSiteName");
        resourceId = getArguments().getLong("resourceId");
        isFromWo = getArguments().getBoolean("isFromWo");
        // siteId starts as the main site, and the isFilter branch may overwrite it from
        // AppDelegate.
        siteId = mainSiteId;

        recyclerView = (RecyclerView) view.findViewById(R.id.resouce_list);
        progressBar = (ProgressBar) view.findViewById(R.id.res_progressBar);
        noResultsText = (TextView) view.findViewById(R.id.no_res_found);

        searchInput = (EditText) view.findViewById(R.id.search_res);
        searchInput.setHint(getResources().getString(R.string.search_space));
        searchClear = (ImageView) view.findViewById(R.id.search_clear);
        searchInput.clearFocus();

        searchLayout = view.findViewById(R.id.searchLayout);
        filterIcon = view.findViewById(R.id.filter_icon);
        divider = view.findViewById(R.id.divider_search);
        // The filter icon and its divider are hidden when the list is opened from a work order.
        if(isFromWo){
            filterIcon.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }else {
            filterIcon.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Must come before the first loadSpaces so the first result is handled in REFRESH mode and
        // the page requested is 1.
        resetPaging();

        // In filter mode the search bar is hidden and the level to list comes from the spaceType
        // argument.
        if(isFilter){
            searchLayout.setVisibility(View.GONE);

            // A missing or unknown spaceType, such as 0, matches no branch, which leaves filter
            // and filterId unchanged.
            int spaceType = getArguments().getInt("spaceType");

            // Stored ids are parsed through their string form, e.g. a stored 12 becomes 12L; an
            // absent key gives -1.
            siteId = appDelegate.getValue("fsiteId") != null ? Long.valueOf(String.valueOf(appDelegate.getValue("fsiteId"))) : -1;
            buildingId = appDelegate.getValue("fbuildingId") != null ? Long.valueOf(String.valueOf(appDelegate.getValue("fbuildingId"))) : -1;
            floorId = appDelegate.getValue("ffloorId") != null ? Long.valueOf(String.valueOf(appDelegate.getValue("ffloorId"))) : -1;
            spaceId = appDelegate.getValue("fspaceId") != null ? Long.valueOf(String.valueOf(appDelegate.getValue("fspaceId"))) : -1;

            // 1 site, 2 building, 3 floor, 4 space
            if(spaceType == 1){
                filter = buildSiteFilter();
                // filterId tracks the level being listed, e.g. for spaceType 2 it is the stored
                // building id.
                filterId = siteId;
            }else if(spaceType == 2){
                filter = buildBuildingFilter();
                filterId = buildingId;
            }else if(spaceType == 3){
                filter = buildFloorFilter();
                filterId = floorId;
            }else if(spaceType == 4){
                filter = buildRoomFilter();
                filterId = spaceId;
            }
        }else {
            searchLayout.setVisibility(View.VISIBLE);
            filter = null;
            // A positive main site id limits the list to that site; 0 or -1 loads with no filter.
            if(mainSiteId > 0){
                filter = new Filter();
                filter.setFilterValue("siteId","=", Collections.singletonList(String.valueOf(siteId)));
            }
        }
        loadSpaces(filter,isFromWo,resourceId);
        recyclerView.addOnScrollListener(new PagedScrollListener(this));

        filterIcon.setOnClickListener(new SpaceChooserClickListener(this));
        
        // SpaceListCallback passes spaceListener to each new adapter, so it must be set before a
        // refresh result is handled.
        spaceListener = new SpaceSelectionCallback(this);

        searchInput.addTextChangedListener(new ClearIconTextWatcher(searchClear));

        searchInput.setOnEditorActionListener(new SearchEditorActionListener2(this));

        searchClear.setOnClickListener(new SearchClearClickListener(this));
        
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 106 with RESULT_OK is handled; any other result is ignored.
        if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                long siteIdf = appDelegate.getValue("fsiteId") != null ? Long.valueOf(String.valueOf(appDelegate.getValue("fsiteId"))) : -1;
                long buildingIdf = appDelegate.getValue("fbuildingId") != null ? Long.valueOf(String.valueOf(appDelegate.getValue("fbuildingId"))) : -1;
                long floorIdf = appDelegate.getValue("ffloorId") != null ? Long.valueOf(String.valueOf(appDelegate.getValue("ffloorId"))) : -1;
                long spaceIdf = appDelegate.getValue("fspaceId") != null ? Long.valueOf(String.valueOf(appDelegate.getValue("fspaceId"))) : -1;
                // The deepest level with a positive id decides the conditions, e.g. site 5,
                // building 9 and floor -1 give siteId 5 and buildingId 9. A space id adds the same
                // three conditions as a floor id, and with no positive id the Filter has no
                // conditions.
                filter = new Filter();
                if(spaceIdf > 0){
                    filter.setFilterValue("siteId","=",Collections.singletonList(String.valueOf(siteIdf))).setFilterValue("buildingId","=",Collections.singletonList(String.valueOf(buildingIdf))).setFilterValue("floorId","=",Collections.singletonList(String.valueOf(floorIdf)));
                }else if(floorIdf > 0){
                    filter.setFilterValue("siteId","=",Collections.singletonList(String.valueOf(siteIdf))).setFilterValue("buildingId","=",Collections.singletonList(String.valueOf(buildingIdf))).setFilterValue("floorId","=",Collections.singletonList(String.valueOf(floorIdf)));
                }else if(buildingIdf > 0){
                    filter.setFilterValue("siteId","=",Collections.singletonList(String.valueOf(siteIdf))).setFilterValue("buildingId","=",Collections.singletonList(String.valueOf(buildingIdf)));
                }else if(siteIdf > 0){
                    filter.setFilterValue("siteId","=",Collections.singletonList(String.valueOf(siteIdf)));
                }
                // Reloads from page one so the new filter replaces the old list rather than
                // extending it.
                resetPaging();
                loadSpaces(filter,isFromWo,resourceId);
            }
        }
    }

    /**
     * Starts a SpacesListTask for page pageNumber + 1 only when none is running; otherwise the
     * request is dropped, not queued. The parameters shadow the fields of the same names.
     */
    void loadSpaces(Filter filterSpace, boolean isFromWo, long resourceId){
        // Without a network only a message is shown and paging state is left as it is, so loading
        // stays true.
        if(!utils.isNetworkAvailable()){
            utils.showNoNetworkMessage(getActivity());
            return;
        }

        if(!utils.isTaskRunning(loadTask)) {
            loadTask = new SpacesListTask(getActivity(), isFromWo, new SpaceListCallback(this));
            if (filterSpace != null)
                loadTask.setFilter(filterSpace,true);
            // searchText may be null after a clear, giving an unfiltered search.
            loadTask.setSearchText(searchText);
            // Arguments go in as strings: the 1-based page, the string form of FRESH and the
            // resource id, e.g. "1" and "7" for pageNumber 0 and resourceId 7. The loadMode field
            // is not passed.
            loadTask.execute(String.valueOf(pageNumber + 1),String.valueOf(Constants.LoadMode.FRESH),String.valueOf(resourceId));
        }
    }
}
