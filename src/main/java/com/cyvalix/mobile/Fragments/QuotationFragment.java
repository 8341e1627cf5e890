/*
 * Lists quotes page by page in a RecyclerView, with a toolbar spinner that shows the selected view
 * and a swipe-to-refresh layout. onCreateView binds the views, restores a saved view from
 * AppDelegate, and attaches the scroll, touch, selection and refresh listeners. A view picked in
 * ShowModuleViewsActivity returns under request code 1201, replaces the spinner entry and reloads
 * from page one. The paging state is shared with those listeners and with ApprovalResultCallback,
 * which receives each page; reloadQuotations resets it before fetching.
 */
package com.cyvalix.mobile.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ShowModuleViewsActivity;
import com.cyvalix.mobile.activities.quotationsummary.QuotationSummaryActivity;
import com.cyvalix.mobile.adapters.QuotationAdapter;
import com.cyvalix.mobile.api.StatusApi;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.v3.api.V3Api;

import java.util.ArrayList;
import java.util.List;

public class QuotationFragment extends Fragment {

    RecyclerView recyclerView;
    QuotationAdapter quotationAdapter;
    TextView noQuotationText;
    Spinner spinner;
    ArrayAdapter<String> viewAdapter;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * API name of the current view. It stays "all" until a saved or newly selected view replaces
     * it.
     */
    String selectedViewName = "all";
    /**
     * Module used when fetching statuses. A view picked in the selector replaces it with that
     * view's module.
     */
    String moduleName = "quote";
    View.OnTouchListener touchListener;
    Filter filter;
    ItemClickListener loadListener;
    Handler mainHandler;
    int retryCount, requestCount;

    LinearLayoutManager layoutManager;
    boolean isLoading = false;
    boolean isFirstPage = true;
    int pageNumber = 1;
    boolean hasMorePages = true;
    int lastVisibleIndex;

    Toolbar toolbar;

    /**
     * Set to REFRESH by resetPagination.
     */
    Constants.LoadMode refreshMode;

    /**
     * Requests the page at pageNumber for the selected view, passing 40 as the offset and the
     * current filter. Results go to ApprovalResultCallback.
     */
    final void loadQuotations() {
        int offset = 40;
        V3Api.loadModuleList(getActivity(), "quote", selectedViewName, pageNumber, offset, filter, new ApprovalResultCallback(this));
    }

    /**
     * Statuses are fetched first, and StatusListCallback reloads the quotes whether that succeeds
     * or fails.
     */
    final void loadModuleViews() {
        StatusApi.loadStatuses(getActivity(), moduleName, new StatusListCallback(this));
    }

    /**
     * Passes the current view name and a title for the selector screen; the chosen view returns
     * through onActivityResult.
     */
    final void openViewSelector() {
        Intent intent = new Intent(getActivity(), ShowModuleViewsActivity.class);
        intent.putExtra("module_name", "quote");
        intent.putExtra("selected_view_name", selectedViewName);
        intent.putExtra("view_title", this.getResources().getString(R.string.quotation_views));
        startActivityForResult(intent, 1201);
    }

    private void setupRecyclerScroll() {
        recyclerView.addOnScrollListener(new WorkOrderScrollListener(this));
    }

    private void setupViewSpinner() {
        List<String> viewNames = new ArrayList<>();
        viewNames.add(this.getResources().getString(R.string.all_quotation));

        viewAdapter = new ArrayAdapter<>(getActivity(), R.layout.toolbar_spinner, viewNames);
        viewAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The toolbar belongs to the host activity and may be absent. In that case the spinner was
        // never bound, so all spinner setup is skipped.
        if (toolbar != null) {
            spinner.setAdapter(viewAdapter);
            String savedName = (String) AppDelegate.instance.getValue("quote_selected_view_name");
            String savedDisplayName = (String) AppDelegate.instance.getValue("quote_selected_view_display_name");

            // Both saved values must be non-empty; otherwise the default "all" view and its label
            // stay. On restore, the adapter holds a single entry, the saved label.
            if (savedName != null && savedName.length() > 0 && savedDisplayName != null && savedDisplayName.length() > 0) {
                selectedViewName = savedName;
                viewAdapter.clear();
                viewAdapter.add(savedDisplayName);
                viewAdapter.notifyDataSetChanged();
            }
            spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        }
        // The touch listener is created even without a toolbar, but it is only attached when the
        // spinner exists.
        touchListener = new WorkOrderTouchListener(this);
        if (toolbar != null) {
            spinner.setOnTouchListener(touchListener);
        }
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(new WorkOrderRefreshListener2(this));
    }

    /**
     * Paging must be reset before loading; otherwise the fetch would use the last page number
     * reached.
     */
    final void reloadQuotations() {
        resetPagination();
        loadQuotations();
    }

    public void resetPagination() {
        isFirstPage = true;
        isLoading = false;
        refreshMode = Constants.LoadMode.REFRESH;
        pageNumber = 1;
        // The adapter is discarded along with the paging state, so quotationAdapter stays null
        // until a new one is assigned.
        quotationAdapter = null;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        noQuotationText = view.findViewById(R.id.tv_no_quotation);
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // Looked up in the activity's layout rather than the fragment's root view.
        toolbar = getActivity().findViewById(R.id.toolbar);

        if (toolbar != null) {
            spinner = toolbar.findViewById(R.id.spinner_nav);
        }

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_quotation, container, false);
        setHasOptionsMenu(true);

        // Bound to the main looper, so work posted through it runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        loadListener = new ItemSelectListener(this);

        // Views must be bound before the setup helpers run, because those helpers use spinner,
        // swipeRefreshLayout and recyclerView.
        bindViews(rootView);
        setupViewSpinner();
        setupSwipeRefresh();
        setupRecyclerScroll();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the view selector is handled. Its data must then carry an
        // FView under "selected_view_obj".
        if (requestCode == 1201 && resultCode == Activity.RESULT_OK) {
            FView selectedView = data.getParcelableExtra("selected_view_obj");
            selectedViewName = selectedView.getName();
            moduleName = selectedView.getModuleName();
            viewAdapter.clear();
            viewAdapter.add(selectedView.getDisplayName());
            viewAdapter.notifyDataSetChanged();
            reloadQuotations();
        }
    }

    void openQuotationSummary(long id) {
        Intent mIntent = new Intent(getActivity(), QuotationSummaryActivity.class);
        mIntent.putExtra("id", id);
        startActivity(mIntent);
    }
}
