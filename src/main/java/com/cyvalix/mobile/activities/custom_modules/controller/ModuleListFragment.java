/*
 * Shows a pageable, searchable, selectable list whose source depends on MODULE_TYPE: modules,
 * module data, portal users, tenants or picklist users. onCreateView reads the arguments, builds a
 * SelectableListAdapter inside a ListFragment view, registers itself as the list listener and
 * starts the first load. Each loader starts a task or API call whose callback passes results to
 * onDataLoaded, which shows or appends items, advances pageNumber and decides whether more pages
 * exist. Reaching the end of the list switches loadMode to LOADMORE and reloads, while refresh and
 * search reset paging first. The fields loadMode, pageNumber, endReached and refreshPending carry
 * this state between calls.
 */
package com.cyvalix.mobile.activities.custom_modules.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.lists.ListContract;
import com.cyvalix.mobile.activities.lists.ListFragment;
import com.cyvalix.mobile.activities.selection.adapter.SelectableListAdapter;
import com.cyvalix.mobile.api.PicklistApi;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.Module;
import com.cyvalix.mobile.modelClasses.ModuleData;
import com.cyvalix.mobile.tasks.CustomModulesTask;
import com.cyvalix.mobile.tasks.ModuleDataListTask;
import com.cyvalix.mobile.tasks.PortalUsersTask;
import com.cyvalix.mobile.tasks.TenantsListTask;

import java.io.Serializable;
import java.util.List;

public class ModuleListFragment<T> extends LocaleFragment implements ListContract.ListListener<T> {

    private int moduleType;
    private String title;
    private CustomModulesTask moduleTask;
    private ModuleDataListTask filteredTask;
    private TenantsListTask tenantTask;
    private PortalUsersTask portalUserTask;
    ListContract<T> adapter;
    Constants.LoadMode loadMode;
    int pageNumber = 0;
    Class moduleClass;
    long selectedItemId;
    private SelectableListAdapter selection;
    private int pageSize = 50;
    private boolean endReached = false;
    private boolean refreshPending = true;
    String moduleName = "";
    boolean lookUp = false;
    Filter filter;
    String appendParams;
    SelectionListener selectionListener;
    int lookupModuleType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default title, replaced by MODULE_TITLE_NAME when that argument exists.
        title = getString(R.string.custom_module);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            if (getArguments().containsKey("MODULE_TYPE")) {
                moduleType = getArguments().getInt("MODULE_TYPE");
            }
            if (getArguments().containsKey("MODULE_TITLE_NAME")) {
                title = getArguments().getString("MODULE_TITLE_NAME");
            }
            if (getArguments().containsKey("MODULE_NAME")) {
                moduleName = getArguments().getString("MODULE_NAME");
            }
            if (getArguments().containsKey("TYPE")) {
                // TYPE holds a Class object; it goes to the selection adapter and is compared in
                // onItemClick.
                moduleClass = (Class) getArguments().get("TYPE");
            }
            // SELECTED_ITEM_ID is read only inside this check, so without LOOK_UP the preselected
            // id stays 0 even if an id was passed.
            if (getArguments().containsKey("LOOK_UP")) {
                lookUp = getArguments().getBoolean("LOOK_UP");
                if (getArguments().containsKey("SELECTED_ITEM_ID")) {
                    selectedItemId = getArguments().getLong("SELECTED_ITEM_ID");
                }
            }
            if (getArguments().containsKey("FILTER")) {
                filter = (Filter) getArguments().get("FILTER");
            }
            if (getArguments().containsKey("APPEND_PARAMS")) {
                appendParams = getArguments().getString("APPEND_PARAMS");
            }
            if (getArguments().containsKey("LOOKUP_MODULE_TYPE")) {
                lookupModuleType = getArguments().getInt("LOOKUP_MODULE_TYPE");
            }
        }

        // Must run before loadData: without it loadMode is null, and the loaders that call
        // loadMode.name() would throw.
        prepareRefresh();
        selection = new SelectableListAdapter<>(getContext(), getActivity(), moduleClass, lookUp, selectedItemId, moduleName);
        adapter = new ListFragment<>(LayoutInflater.from(getActivity()), null, (BaseActivity)getActivity(), selection, true);
        // Registers this fragment as the ListListener whose onRefresh, onItemClick and
        // onListScrolled the list calls.
        adapter.registerListener(this);
        adapter.setTitle(title);
        loadData();

        return adapter.getRootView();
    }

    /**
     * Dispatches on moduleType: 1 modules, 2 module data, 3 portal users, 4 tenants, 5 picklist
     * users. Any other value, including the default 0 when MODULE_TYPE is absent, loads nothing.
     */
    final void loadData() {
        switch (moduleType) {
            case 1:
                loadModules();
                break;

            case 2:
                loadModuleData();
                break;

            case 3:
                loadPortalUsers();
                break;

            case 4:
                loadTenants();
                break;

            case 5:
                loadUsers();
                break;
        }
    }

    /**
     * Modules come in a single request, so a load-more call just marks the end and hides the
     * footer. A new task starts only when the previous one is not running, so a reload requested
     * mid-load is dropped.
     */
    private void loadModules() {
        if(loadMode == Constants.LoadMode.LOADMORE) {
            endReached = true;
            adapter.hideLoadMore();
            return;
        }
        if(!networkUtils.isNetworkAvailable()) {
            networkUtils.showNoNetworkMessage(getActivity());
            return;
        }
        if(!networkUtils.isTaskRunning(moduleTask)) {
            moduleTask = new CustomModulesTask(getActivity(), new ModuleCallback(this));
            moduleTask.execute();
        }
    }

    /**
     * Sends moduleName, page number, page size and load mode as string parameters, for example
     * "1", "50", "REFRESH" on the first refresh. The filter and appendParams are attached only
     * when set.
     */
    private void loadModuleData() {
        if(!networkUtils.isNetworkAvailable()) {
            networkUtils.showNoNetworkMessage(getActivity());
            return;
        }

        if(!networkUtils.isTaskRunning(filteredTask)) {
            filteredTask = new ModuleDataListTask(getActivity(), new ModuleDataCallback(this));
            if(filter != null) {
                filteredTask.setFilter(filter, true);
            }
            if(appendParams != null) {
                filteredTask.setQuery(appendParams);
            }
            filteredTask.execute(moduleName, String.valueOf(pageNumber), pageSize + "", loadMode.name());
        }
    }

    /**
     * Like the module-data loader, but it attaches no filter or appendParams.
     */
    private void loadPortalUsers() {
        if(!networkUtils.isNetworkAvailable()) {
            networkUtils.showNoNetworkMessage(getActivity());
            return;
        }
        if(!networkUtils.isTaskRunning(portalUserTask)) {
            portalUserTask = new PortalUsersTask(getActivity(), new PortalUserCallback(this));
            portalUserTask.execute(moduleName, String.valueOf(pageNumber), pageSize + "", loadMode.name());
        }
    }

    /**
     * The tenant task takes no module name, only page, size and mode, and it honours filter and
     * appendParams like the module-data loader.
     */
    private void loadTenants() {
        if(!networkUtils.isNetworkAvailable()) {
            networkUtils.showNoNetworkMessage(getActivity());
            return;
        }
        if(!networkUtils.isTaskRunning(tenantTask)) {
            tenantTask = new TenantsListTask(getActivity(), new TenantCallback(this));
            if(filter != null) {
                tenantTask.setFilter(filter, true);
            }
            if(appendParams != null) {
                tenantTask.setQuery(appendParams);
            }
            tenantTask.execute(pageNumber+"", pageSize + "", loadMode.name());
        }
    }

    /**
     * Picklist users also arrive in one request, so load-more ends the list. Results return
     * through UsersCallback, which posts them to the UI thread before onDataLoaded.
     */
    private void loadUsers() {
        if(loadMode == Constants.LoadMode.LOADMORE) {
            endReached = true;
            adapter.hideLoadMore();
            return;
        }
        PicklistApi.getPicklistUsers(getActivity(), moduleName, filter, new UsersCallback(this));
    }

    /**
     * Page numbering starts at 1 here. refreshPending blocks scroll-triggered load-more until the
     * first page arrives.
     */
    private void prepareRefresh() {
        refreshPending = true;
        endReached = false;
        loadMode = Constants.LoadMode.REFRESH;
        pageNumber = 1;
    }

    /**
     * Called from the task callbacks' onStart. Only a refresh swaps in the loading view, so
     * load-more keeps the current rows visible.
     */
    final void finishRefresh() {
        if(loadMode == Constants.LoadMode.REFRESH) {
            adapter.showLoading();
        }
    }

    /**
     * SelectClickListener treats a null result here as no selection.
     */
    public Long getSelectedId() {
        return selection.getSelectedId();
    }

    public String getSelectedName() {
        return selection.getSelectedName();
    }

    /**
     * Unlike prepareRefresh, this starts at page 0. A search submit or search collapse therefore
     * requests page 0 first, while onRefresh requests page 1.
     */
    public void resetPaging() {
        refreshPending = true;
        endReached = false;
        loadMode = Constants.LoadMode.REFRESH;
        pageNumber = 0;
    }

    @Override
    public void onRefresh() {
        prepareRefresh();
        loadData();
    }

    /**
     * Search submissions and text changes go to SearchQueryListener. Collapsing the search item
     * goes to SearchCollapseListener, which clears the name filter and reloads.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main2, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchItem.setOnActionExpandListener(new SearchCollapseListener(this));
    }

    /**
     * showContent runs even for null data, which clears the loading view from finishRefresh. A
     * null result leaves refreshPending and pageNumber unchanged, so after a failed refresh,
     * scrolling keeps hiding the load-more footer.
     */
    void onDataLoaded(List<T> data) {
        adapter.showContent();
        if(data != null) {
            if(loadMode == Constants.LoadMode.REFRESH) {
                adapter.showItems(data);
            }
            else if(loadMode == Constants.LoadMode.LOADMORE) {
                if(data.size() > 0) {
                    adapter.appendItems(data);
                }
            }
            // Clearing refreshPending re-enables scroll-triggered load-more. pageNumber then names
            // the next page to request, so after the first refresh page 1 becomes 2.
            refreshPending = false;
            pageNumber++;
            // With pageSize 50: 20 items end the list and 50 keep it open. 0 items also end
            // the list.
            if(data.size() < pageSize) {
                endReached = true;
                adapter.hideLoadMore();
            }
            // A page larger than pageSize, such as 60, matches neither test and leaves endReached
            // as it was.
            if(data.size() == pageSize) {
                endReached = false;
            }

            // The host's button bar shows only while the selection adapter reports at least one
            // selected item.
            if(selectionListener != null) {
                if (selection.getSelectedCount() > 0) {
                    selectionListener.setSelectionVisible(true);
                }
                else {
                    selectionListener.setSelectionVisible(false);
                }
            }
        }
    }

    @Override
    public void onItemClick(T data, int position, int itemType) {
        // Item clicks need no further handling here.
        if(moduleClass == Module.class && data instanceof Module) {
        }
        else if(moduleClass == ModuleData.class && data instanceof ModuleData) {
        }
    }

    /**
     * Loads more when the last visible row reaches the end, for example first 40 plus 10 visible
     * against 50 total. A negative visibleItemCount returns without touching the footer, and while
     * a refresh is pending the footer is hidden instead.
     */
    @Override
    public void onListScrolled(int firstVisibleItem, int totalItemCount, int visibleItemCount) {
        if(!refreshPending) {
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                if (visibleItemCount < 0) {
                    return;
                }
                if(!endReached) {
                    adapter.showLoadMore();
                    loadMode = Constants.LoadMode.LOADMORE;
                    loadData();
                }
                else {
                    adapter.hideLoadMore();
                }
            }
        }
        else {
            adapter.hideLoadMore();
        }
    }

    /**
     * Stores the listener that onDataLoaded notifies; ListSelectionActivity sets it from
     * onAttachFragment.
     */
    public <T> void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Implemented by the host activity to show or hide its select button bar.
     */
    public interface SelectionListener<T extends Activity> extends Serializable
    {
        void setSelectionVisible(boolean visible);
    }
}
