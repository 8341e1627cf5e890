/*
 * Screen where the user types a work-order search or picks filters, then hands the choice back to
 * the caller as an activity result. onCreate reads the caller's extras and shows one of three
 * modes: a search panel, a filter panel, or a read-only deep-link view listing the filters already
 * applied. showAppliedFilters turns the received Filter into chips, and resolveFilterValue makes
 * raw values readable from local metadata or through lookupRecordName, an asynchronous query whose
 * callback adds its chip later. finishWithResult packs the selected values, filter count and
 * search text into the result and updates the stored search history.
 */
package com.cyvalix.mobile.activities.filters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.activities.filters.adapters.FilterFieldsAdapter;
import com.cyvalix.mobile.activities.filters.adapters.SearchHistoryAdapter;
import com.cyvalix.mobile.api.PicklistApi;
import com.cyvalix.mobile.api.WorkorderApi;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.CustomEnumMap;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.FilterValue;
import com.cyvalix.mobile.modelClasses.FilterableFields;
import com.cyvalix.mobile.modelClasses.Operators;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterActivity extends BaseActivity {

    ProgressBar progressBar;
    AppCompatButton doneButton;
    RecyclerView filterFieldsRecycler;
    RecyclerView recentSearchRecycler;
    ImageView goBackButton, clearSearchButton;
    EditText searchEdit;
    StringBuilder queryString;
    LinearLayout searchViewLayout;
    LinearLayout filtersAppliedLayout;
    RelativeLayout filterViewLayout;
    RelativeLayout searchLayout;
    TextView filterText, clearHistoryText, noOfItemsText;
    List<String> recentSearches;
    SearchHistoryAdapter recentSearchAdapter;
    ItemClickListener searchListener;
    FilterFieldsAdapter selectedFieldsProvider;

    ChipGroup appliedFilterChips;
    ProgressBar appliedFiltersProgress;
    TextView toolbarTitle;
    String viewName;

    List<FilterableFields> filterableFields = new ArrayList<>();

    /**
     * Number of fields with at least one selected value. finishWithResult recomputes it and
     * returns it as the filterCount extra.
     */
    int filterCount =0;
    String searchText = "";

    /**
     * From the isShowFilters extra. True opens on the filter panel with the keyboard hidden; false
     * puts focus on the search box.
     */
    boolean showFilters = false;
    /**
     * From the isCalledForSearch extra. It is checked late in onCreate, so it sets the final focus
     * and keyboard state, overriding the earlier choice made from showFilters.
     */
    boolean fromSearch = false;

    /**
     * Field name mapped to its chosen values. It is seeded from the selectedFields extra, but
     * finishWithResult always replaces it with the adapter's selection, or an empty map, before
     * returning it.
     */
    Map<String, List<String>> selectedFields = new HashMap<>();

    AppDelegate appDelegate = AppDelegate.instance;
    /**
     * Stays -1 only when the intent has no extras at all. An intent with extras but no
     * record_count gives 0, the Bundle default. A negative count is displayed as 0.
     */
    private long recordCount = -1;

    AppUtils stringUtils = AppUtils.INSTANCE;
    /**
     * True turns the screen into a read-only list of applied filters. The search and filter panels
     * and the done button are hidden, and chips get no close icon.
     */
    boolean fromDeepLink = false;

    /**
     * Filters already applied by the caller, read from the filters extra. They are only displayed
     * as chips; finishWithResult builds a new Filter and does not edit this one.
     */
    Filter filter = null;

    DbHelper metadataHelper = DbHelper.INSTANCE;

    /**
     * Used as the fallback toolbar title and as the module whose custom enums name ENUM values.
     */
    String moduleName = "workorder";

    /**
     * Map to store chips against a key made of CustomDataFields.name and the chip's value, joined by "_"
     */
    Map<String, Chip> chipsByKey = new HashMap<>();


    /**
     * The request is asynchronous and this returns at once. Fields arrive through
     * FilterFieldsCallback.
     */
    private void loadFields() {

        // The module is passed as a literal rather than through moduleName.
        WorkorderApi.getFilterableFields(this, "workorder", new FilterFieldsCallback(this));
    }

    /**
     * Must run right after setContentView. Every later step in onCreate reads these view fields.
     */
    private void bindViews() {

        progressBar = findViewById(R.id.progressbar);
        doneButton = findViewById(R.id.done);
        filterFieldsRecycler = findViewById(R.id.filter_fields_rv);
        goBackButton = findViewById(R.id.goBack_btn);
        clearSearchButton = findViewById(R.id.search_clear);
        searchEdit = findViewById(R.id.search_res);
        filterText = findViewById(R.id.filter_text);
        searchViewLayout = findViewById(R.id.search_view_layout);
        filterViewLayout = findViewById(R.id.filter_view_layout);
        recentSearchRecycler = findViewById(R.id.recent_search_items);
        clearHistoryText = findViewById(R.id.clear_search_history_text);
        noOfItemsText = findViewById(R.id.no_of_items_found);
        filtersAppliedLayout = findViewById(R.id.filters_applied_layout);
        searchLayout = findViewById(R.id.serach_layout);
        appliedFilterChips = findViewById(R.id.applied_filter_chip_group);
        appliedFiltersProgress = findViewById(R.id.applied_filters_pb);
        toolbarTitle = findViewById(R.id.toolbar_viewname);

    }


    /**
     * Reads the history, which is stored oldest first as JSON under the searchedWorkorderItens
     * key, and shows it newest first. searchListener must already be set, because the adapter is
     * built with it. A missing or empty history leaves an empty list and hides the clear-history
     * text.
     */
    private void loadRecentSearches() {

        Gson gson = new Gson();
        recentSearches = new ArrayList<>();

        SearchHistoryTypeToken searchHistoryTypeToken = new SearchHistoryTypeToken(FilterActivity.this);
        Type type = searchHistoryTypeToken.getType();

        recentSearches = gson.fromJson((String) appDelegate.getValue("searchedWorkorderItens"), type);
        if (recentSearches != null && !recentSearches.isEmpty()) {
            clearHistoryText.setVisibility(View.VISIBLE);
            recentSearchRecycler.setLayoutManager(new LinearLayoutManager(this));
            // Reverses in place, so recentSearches stays newest first until finishWithResult
            // reverses it back before saving. Example: stored [a, b, c] is shown as c, b, a.
            Collections.reverse(recentSearches);
            recentSearchAdapter = new SearchHistoryAdapter(this, recentSearches, searchListener);
            recentSearchRecycler.setAdapter(recentSearchAdapter);

        } else {
            // Kept non-null so finishWithResult can reverse it and append to it.
            recentSearches = new ArrayList<>();
            clearHistoryText.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the toolbar title and adds one chip per displayable value of the received filter. The
     * progress bar and chip group swap visibility around the build, which runs synchronously.
     * Lookup chips for records may still arrive afterwards through RecordLookupCallback.
     */
    private void showAppliedFilters() {

        // The title falls back to moduleName when there is no view name, or when the metadata has
        // no display name for it.
        if (!stringUtils.isEmptyString(viewName)) {
            String dispName = metadataHelper.getViewDisplayNameForModule(viewName, "workorder");
            if (!stringUtils.isEmptyString(dispName)) {
                toolbarTitle.setText(dispName);
            } else {
                toolbarTitle.setText(moduleName);
            }
        } else {
            toolbarTitle.setText(moduleName);
        }
        appliedFiltersProgress.setVisibility(View.VISIBLE);
        appliedFilterChips.setVisibility(View.GONE);

        // With no filter entries, the whole applied-filters section is hidden.
        if (filter != null && filter.getFilters() != null && !filter.getFilters().isEmpty()) {
            filtersAppliedLayout.setVisibility(View.VISIBLE);

            for (Map.Entry<String, FilterValue> filterEntry : filter.getFilters().entrySet()) {

                Operators operatorsModel = null;
                String operator = "";
                CustomDataFields dataFieldModel = null;

                int operatorId = filterEntry.getValue().getOperatorId();
                // With a positive operator id, both the operator and the field are resolved from
                // local metadata by id and by field name.
                if (operatorId > 0) {

                    operatorsModel = metadataHelper.getOperatorById(filterEntry.getValue().getOperatorId());
                    dataFieldModel = metadataHelper.getCustomDataFieldByName(filterEntry.getKey(), "workorder");
                    operator = operatorsModel != null ? operatorsModel.getOperator() : "";

                    // siteId may have no metadata record, so a LOOKUP field shown as Site is built
                    // for it. resolveFilterValue then names the site through getSiteById.
                    if(dataFieldModel == null && filterEntry.getKey().equals("siteId")){
                        dataFieldModel = new CustomDataFields();
                        dataFieldModel.setName("siteId");
                        dataFieldModel.setDispalyName("Site");
                        dataFieldModel.setDataTypeName("LOOKUP");
                    }

                } else {

                    // Only the operator text is taken here. dataFieldModel stays null, so the
                    // check below skips this entry and it never gets a chip.
                    operator = filterEntry.getValue().getOperator();
                }

                if (dataFieldModel != null) {

                    Log.e("filters", dataFieldModel.getDispalyName() + " " + operator);

                    List<String> filterValues = filterEntry.getValue().getValue();

                    // Operators that need values add one chip per non-empty value. Otherwise a
                    // single chip shows only the operator; this includes the case where the
                    // operator id had no metadata match.
                    if(operatorsModel != null && operatorsModel.isValueNeeded()) {

                        if (filterValues != null && !filterValues.isEmpty()) {
                            for (String item : filterValues) {
                                if (!stringUtils.isEmptyString(item)) {

                                    // sourceType values are integer codes named through
                                    // RequestSource. An unknown code gives an empty label, but the
                                    // chip still uses the code as its key value.
                                    if (dataFieldModel.getName().equals("sourceType")) {

                                        String sourceLabel = "";
                                        if (!stringUtils.isEmptyString(item)) {

                                            Constants.RequestSource requestSource = Constants.RequestSource.getSourceType(Integer.parseInt(item));
                                            sourceLabel = requestSource == null ? "" : requestSource.getStringVal();
                                        }

                                        addFilterChip(dataFieldModel, operator, sourceLabel, Long.parseLong(item));
                                    } else {
                                        // The returned display text is not used here, because
                                        // resolveFilterValue adds the chip itself, possibly later
                                        // for record lookups.
                                        resolveFilterValue(dataFieldModel, operator, item);
                                    }
                                }
                            }
                        }
                    } else {

                        // Date and date-time operators are read as a phrase: an operator text X
                        // becomes "is X". Other operators are shown as they are. The chip's key
                        // ends in _-1.
                        String valStr = operatorsModel != null ? ((operatorsModel.getOperatorType().equals("DATE") || operatorsModel.getOperatorType().equals("DATE_TIME")) ? "is " + operator : operator) : operator;

                        addFilterChip(dataFieldModel, valStr, "", -1);
                    }
                }
            }
        } else {
            filtersAppliedLayout.setVisibility(View.GONE);
        }

        appliedFiltersProgress.setVisibility(View.GONE);
        appliedFilterChips.setVisibility(View.VISIBLE);

    }

    /**
     * Adds a given chip to the ChipGroup in the ui
     * @param dataFieldModel The CustomDataFieldModel which this chip represents
     * @param operatorName Name of the operator chosen for the filter
     * @param filterValue Search value
     * @param valueForProcessing Value stored in the chip's key, -1 if there is none
     */
    void addFilterChip(CustomDataFields dataFieldModel, String operatorName, String filterValue, long valueForProcessing) {

        // The chip group is passed only so the chip gets its layout params. The chip is attached
        // later by addView.
        final Chip chip = (Chip) LayoutInflater.from(FilterActivity.this).inflate(R.layout.item_chip, appliedFilterChips, false);
        chip.setEnsureMinTouchTargetSize(false);
        chip.setId(0);
        chip.setCheckable(false);
        chip.setChipStrokeColorResource(R.color.chip_selected_stroke_color);
        chip.setChipBackgroundColorResource(R.color.chip_selected_bg_color);
        chip.setCloseIconVisible(true);
        // In deep-link mode the close icon is hidden, so applied filters cannot be removed from
        // this screen.
        if(fromDeepLink){
            chip.setCloseIconVisible(false);
        }
        chip.setCloseIcon(getResources().getDrawable(R.drawable.ic_close_black_24dp));
        chip.setCloseIconTint(getResources().getColorStateList(R.color.black));
        chip.setOnCloseIconClickListener(new ChipRemoveListener(this, chip, valueForProcessing, filterValue, dataFieldModel));

        String valStr = dataFieldModel.getDispalyName();

        // moduleState chips are labelled Status instead of the field's display name.
        if(dataFieldModel.getName().equals("moduleState")){
            valStr = "Status";
        }
        // The text is label, operator and value separated by spaces. An empty value leaves a
        // trailing space, as in "Status X ".
        chip.setText(valStr + " " + operatorName + " " + filterValue);
        // The key is the field name, an underscore and the value, for example priority_3. All
        // chips added with -1 for one field share a key, so the newest replaces the older one in
        // the map while both stay in the group; removeFilterChip can then reach only the newest.
        chipsByKey.put(dataFieldModel.getName() + "_" + valueForProcessing, chip);
        // Add the filter value to the ChipGroup
        appliedFilterChips.addView(chip);
    }




    /**
     * Order matters here. Views are bound before the extras are applied to them, and
     * searchListener is created before loadRecentSearches builds the history adapter with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        bindViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            showFilters = bundle.getBoolean("isShowFilters");
            // Unchecked cast. A missing extra leaves selectedFields null, which finishWithResult
            // replaces anyway.
            selectedFields = (Map<String, List<String>>) getIntent().getSerializableExtra("selectedFields");
            searchText = bundle.getString("searchString");
            recordCount = bundle.getLong("record_count");
            fromDeepLink = bundle.getBoolean("isFromDeepLink");
            // Null when the extra is absent. Every later use checks for null before reading its
            // filters.
            filter = bundle.getParcelable("filters");
            if(fromDeepLink) {
                // viewName is read only for deep links, the one mode in which the toolbar title
                // stays visible.
                viewName = bundle.getString("viewName");
            }
            fromSearch = bundle.getBoolean("isCalledForSearch");

        }


        // Deep-link mode: only the applied-filter chips, the toolbar title and the item count stay
        // visible.
        if(fromDeepLink) {
            searchLayout.setVisibility(View.GONE);
            searchViewLayout.setVisibility(View.GONE);
            filterViewLayout.setVisibility(View.GONE);
            filterText.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);

            filtersAppliedLayout.setVisibility(View.VISIBLE);

            showAppliedFilters();
        } else {

            toolbarTitle.setVisibility(View.GONE);
        }

        // Prefilled search text puts the cursor at the end and shows the clear button.
        if (!AppUtils.INSTANCE.isEmptyString(searchText)) {
            searchEdit.setText(searchText);
            searchEdit.setSelection(searchText.length());
            searchEdit.clearFocus();
            clearSearchButton.setVisibility(View.VISIBLE);
        }
        if (showFilters) {
            InputMethodManager imm = (InputMethodManager)
                    getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //hide the keyboard
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            //make sure our searchEdit does not have focus
            searchEdit.clearFocus();
            filterViewLayout.setVisibility(View.VISIBLE);
            searchViewLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);

            // When fromDeepLink is also set, showAppliedFilters has already run above and runs
            // again here.
            showAppliedFilters();
        } else {
            //focus on the searchEdit view
            searchEdit.requestFocus();
        }
        // A tapped history entry is returned with clicked false. The history is not rewritten, and
        // the entry's stored text is returned as it is.
        searchListener = (ItemClickListener<String>) (searchRes, position, view) -> {
            searchText = searchRes;
            finishWithResult(false);
        };

        // The message depends on whether anything narrows the results. With no search text and no
        // filters it reads as a total; otherwise it reads as results found. Example: recordCount
        // 12 with one filter uses results_found with 12.
        if (recordCount >= 0) {
            noOfItemsText.setVisibility(View.VISIBLE);

            if(stringUtils.isEmptyString(searchText) && (filter == null || filter.getFilters() == null  ||  filter.getFilters().isEmpty())) {

                noOfItemsText.setText(getResources().getString(R.string.total_records_found, recordCount));
            } else {
                noOfItemsText.setText(getResources().getString(R.string.results_found, recordCount));
            }

        } else {

            if(stringUtils.isEmptyString(searchText) && (filter == null || filter.getFilters() == null || filter.getFilters().isEmpty())) {
                noOfItemsText.setText(getResources().getString(R.string.total_records_found, 0));
            } else {
                noOfItemsText.setText(getResources().getString(R.string.results_found, 0));
            }
            noOfItemsText.setVisibility(View.VISIBLE);
        }

        // This runs after the showFilters focus handling, so it decides the final focus.
        if (fromSearch) {
            searchEdit.requestFocus();
        } else {

            InputMethodManager imm = (InputMethodManager)
                    getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //hide the keyboard
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            //make sure our searchEdit does not have focus
            searchEdit.clearFocus();
        }


        filterFieldsRecycler.setNestedScrollingEnabled(false);
        loadRecentSearches();
        // Shown before the asynchronous field request starts. Nothing in onCreate hides it again.
        progressBar.setVisibility(View.VISIBLE);

        loadFields();

        //1. Apply
        doneButton.setOnClickListener(new ApplyClickListener(this));
        //2. Close
        goBackButton.setOnClickListener(new CloseClickListener(this));

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits. The text is captured and the keyboard
                // hidden before finishWithResult(true), so the typed text is returned and recorded
                // in history. Any other action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //make sure our searchEdit does not have focus
                    searchEdit.clearFocus();

                    searchText = v.getText().toString();
                    //hide keyboard
                    InputMethodManager mgr = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    finishWithResult(true);
                    return true;
                }
                return false;
            }
        });

        //clear search field

        clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));

        // Tapping the filter label switches from the search panel to the filter panel.
        filterText.setOnClickListener(new ShowFilterClickListener(this));

        //clear search history
        clearHistoryText.setOnClickListener(new ClearFiltersListener(this));

        // Records a screen view with the app's analytics tracker each time the screen is created.
        Tracker mTracker = AppDelegate.instance.getTracker();
        mTracker.setScreenName("WorkorderSearch");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Removes the chip stored under key, which addFilterChip builds as field name, underscore and
     * value. The map entry itself is kept. The section is hidden only when the caller asks for it.
     */
    public void removeFilterChip(String key, boolean shouldHideParentLayout) {

        appliedFilterChips.removeView(chipsByKey.get(key));
        if(shouldHideParentLayout) {
            filtersAppliedLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Adds a chip after the initial build. It shows the applied section and chip group, and clears
     * any progress state left visible.
     */
    public void addAppliedFilter(CustomDataFields field, String optionName, String fieldName, long fieldValue) {

        filtersAppliedLayout.setVisibility(View.VISIBLE);

        appliedFilterChips.setVisibility(View.VISIBLE);
        appliedFiltersProgress.setVisibility(View.GONE);
        addFilterChip(field, optionName, fieldName, fieldValue);
    }


    /**
     * Resolves the display value for a given datafield and adds a chip for it
     * @param fieldModel Field the value belongs to
     * @param operator Operator shown on the chip
     * @param filterValue Raw filter value
     * @return The resolved display value
     */
    private String resolveFilterValue(CustomDataFields fieldModel, String operator, String filterValue) {

        String displayValue = "";

        // Chooses the wording by data type. Chips whose id has a known name use that id as their
        // key value; dates, missing names and plain values use -1. Example: priority 3 with a
        // known name gives key priority_3, and without one gives priority_-1.
        switch (fieldModel.getDataTypeName()) {

            case "DATE":
                // Values are epoch milliseconds. An empty, zero or negative value gives a chip
                // with an empty date.
                if(!stringUtils.isEmptyString(filterValue) && Long.parseLong(filterValue) > 0) {
                    displayValue = DateFilterUtil.formatMillis("dd MMM yyyy", Long.parseLong(filterValue));
                }
                addFilterChip(fieldModel, operator, displayValue, -1);
                break;

            case "DATE_TIME":

                if(!stringUtils.isEmptyString(filterValue) && Long.parseLong(filterValue) > 0 ) {
                    displayValue = DateFilterUtil.formatMillis("dd MMM yyyy hh:mm a", Long.parseLong(filterValue));
                }
                addFilterChip(fieldModel, operator,displayValue, -1);
                break;
            case "LOOKUP":

                // Custom lookups name the record through an asynchronous query. The chip appears
                // later, and this method returns an empty string.
                if (fieldModel.isCustomField()) {
                    /*
                     * Lookup for a custom field
                     */
                    lookupRecordName(fieldModel.getLookupModuleName(), filterValue, fieldModel, operator);
                } else if (!stringUtils.isEmptyString(fieldModel.getSpecialType()) && fieldModel.getSpecialType().equals("users")) {
                    /*
                     * Deal with non-custom / system fields
                     */
                    displayValue = metadataHelper.getUserById(Long.parseLong(filterValue));
                    // LOOKUP values here must be numeric ids, since each branch parses them with
                    // Long.parseLong, which throws on a non-number. An id with no local name still
                    // gets a chip, with empty text and key value -1.
                    if(!stringUtils.isEmptyString(displayValue)) {
                        addFilterChip(fieldModel, operator, displayValue, Long.parseLong(filterValue));
                    } else {
                        addFilterChip(fieldModel, operator, "", -1);
                    }
                } else if (!stringUtils.isEmptyString(fieldModel.getSpecialType()) && fieldModel.getSpecialType().equals("groups")) {

                    displayValue = metadataHelper.getGroupById(Long.parseLong(filterValue));
                    if(!stringUtils.isEmptyString(displayValue)) {
                        addFilterChip(fieldModel, operator, displayValue, Long.parseLong(filterValue));
                    } else {
                        addFilterChip(fieldModel, operator, "", -1);
                    }
                } else {

                    // System lookups with a local table are named from metadata. Any other field
                    // name falls back to the asynchronous record query on the field's lookup
                    // module.
                    switch (fieldModel.getName()) {

                        case "category":

                            displayValue = metadataHelper.getTicketCategory(Long.parseLong(filterValue));
                            if(!stringUtils.isEmptyString(displayValue)) {
                                addFilterChip(fieldModel, operator, displayValue, Long.parseLong(filterValue));
                            } else {
                                addFilterChip(fieldModel, operator, "", -1);
                            }
                            break;
                        case "siteId":

                            displayValue = metadataHelper.getSiteById(Long.parseLong(filterValue));
                            if(!stringUtils.isEmptyString(displayValue)) {
                                addFilterChip(fieldModel, operator, displayValue, Long.parseLong(filterValue));
                            } else {
                                addFilterChip(fieldModel, operator, "", -1);
                            }
                            break;

                        case "priority":

                            displayValue = metadataHelper.getTicketPriority(Long.parseLong(filterValue));
                            if(!stringUtils.isEmptyString(displayValue)) {
                                addFilterChip(fieldModel, operator, displayValue, Long.parseLong(filterValue));
                            } else {
                                addFilterChip(fieldModel, operator, "", -1);
                            }
                            break;

                        case "moduleState":

                            displayValue = metadataHelper.getTicketStatusName(Long.parseLong(filterValue));
                            if(!stringUtils.isEmptyString(displayValue)) {
                                addFilterChip(fieldModel, operator, displayValue, Long.parseLong(filterValue));
                            } else {
                                addFilterChip(fieldModel, operator, "", -1);
                            }
                            break;
                        default:
                            lookupRecordName(fieldModel.getLookupModuleName(), filterValue, fieldModel, operator);
                            break;
                    }
                }
                break;

            case "ENUM":

                // Custom enum fields take their text from the custom enums; a key with no matching
                // entry shows "---". Other enum fields (urgency, sourceType) are named below.
                if (!stringUtils.isEmptyString(filterValue) && fieldModel.isCustomField()) {
                    /*
                     * Enum for a custom field
                     */
                    displayValue = findEnumValue(metadataHelper.getCustomEnums(moduleName), fieldModel.getName(), filterValue);
                    if(displayValue == null) {
                        displayValue = "---";
                    }
                    // The chip keeps the raw key as its key value even when the text falls back to
                    // ---.
                    addFilterChip(fieldModel, operator, displayValue, Long.parseLong(filterValue));
                } else if(!stringUtils.isEmptyString(filterValue)) {

                    int selectedValue = Integer.parseInt(filterValue);
                    if(fieldModel.getName().equals("urgency")){

                        // Urgency codes: 0 or less is none, 1 to 3 map to the three levels, and a
                        // higher code leaves the text empty.
                        if (selectedValue <= 0) {
                            displayValue = getString(R.string.none);
                        } else {
                            switch (selectedValue){
                                case 1:
                                    displayValue = getString(R.string.not_urgent);
                                    break;
                                case 2:
                                    displayValue = getString(R.string.urgent);
                                    break;
                                case 3:
                                    displayValue = getString(R.string.emergency);
                                    break;
                            }
                        }
                    } else if(fieldModel.getName().equals("sourceType")) {

                        Constants.RequestSource requestSource = Constants.RequestSource.getSourceType(selectedValue);
                        displayValue = requestSource == null ? "---" : requestSource.getStringVal();
                    }

                    // Enum fields other than urgency and sourceType reach this point with empty
                    // text but still get a chip.
                    addFilterChip(fieldModel, operator, displayValue, Long.parseLong(filterValue));
                }
                break;
            default:

                // Any other type shows the raw value, with key value -1.
                addFilterChip(fieldModel, operator, filterValue, -1);
        }

        // Empty for asynchronous lookups and for branches that found no name.
        return displayValue;
    }


    /**
     * Passes the selected filters and search text back to the calling activity and finishes
     */
    void finishWithResult(boolean clicked) {

        // This local shadows the filter field and is built only from the fields adapter's
        // selection. The received filter is not merged in.
        Filter filter = new Filter();

        selectedFields = new HashMap<>();

        // While no fields adapter is set, the selection returned is empty.
        if(selectedFieldsProvider != null) {
            selectedFields = selectedFieldsProvider.getSelectedValues();
        }

        filterCount = 0;
        if (selectedFields != null && !selectedFields.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : selectedFields.entrySet()) {

                Log.e("filter: ", "Selected field: " + entry.getKey() + " Selected Val: " + entry.getValue());

                // Fields with no values are neither counted nor added. Every other field is set
                // with operator id 36 and all of its values.
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    filterCount++;
                    filter.setFilterValue(entry.getKey(), 36, entry.getValue());
                }
            }
        }

        // queryString is only assigned here. A failure while building it is printed and does not
        // stop the result from being returned.
        try {
            queryString = new StringBuilder();
            queryString.append(JsonParser.INSTANCE.constructListParams(filter, true));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("filterString", filter);
        intent.putExtra("filterCount", filterCount);

        // clicked is true for the apply button and the keyboard search, which return the box's
        // current text and record it. History taps return searchText instead.
        if (clicked) {
            if(!AppUtils.INSTANCE.isEmptyString(searchEdit.getText().toString())) {

                // Puts the list back in oldest-first order, the order in which it is stored.
                Collections.reverse(recentSearches);

                // The duplicate check ignores case. Example: history [a, b, c] with new text d
                // drops a and gives [b, c, d]; text B leaves the list unchanged and does not move
                // b to the newest place.
                boolean exists = false;
                if(recentSearches != null && !recentSearches.isEmpty()){
                    for(int i = 0; i < recentSearches.size(); i++){
                        if(recentSearches.get(i).equalsIgnoreCase(searchEdit.getText().toString())){
                            exists = true;
                            break;
                        }
                    }
                    // Once the list holds three or more entries, adding a new entry removes
                    // exactly one, the oldest.
                    if (!exists && recentSearches.size() >= 3) {
                        recentSearches.remove(0);
                    }
                } else {
                    recentSearches = new ArrayList<>();

                }

                if(!exists) {
                    recentSearches.add(searchEdit.getText().toString());
                }
                String jsonString = new Gson().toJson(recentSearches);
                appDelegate.storeValue("searchedWorkorderItens", jsonString);
            }
            intent.putExtra("searchString", searchEdit.getText().toString());
        } else {
            // History taps return the tapped text set by searchListener; the search box's contents
            // are ignored.
            intent.putExtra("searchString", searchText);
        }

        intent.putExtra("selectedFields", (Serializable) selectedFields);
        // The caller receives RESULT_OK with the filterString, filterCount, searchString and
        // selectedFields extras.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Finds the value of a custom enum entry
     * @param customEnumMaps Custom enums of the module
     * @param enumName Name of the enum field
     * @param key Key of the enum entry
     * @return The entry's value, or null if there is no match
     */
    private String findEnumValue(List<CustomEnumMap> customEnumMaps, String enumName, String key) {

        String value = null;
        // A null or empty enum list returns null, which the ENUM branch shows as ---.
        if (customEnumMaps == null || (customEnumMaps != null && customEnumMaps.size() == 0)) {
            return value;
        }

        for (CustomEnumMap enumMap : customEnumMaps) {
            // The first entry whose enum name and key both match, each compared ignoring case, is
            // returned. Example: enum name Color with key 2 matches an entry named color with key
            // 2.
            if (enumMap.getEnumName().equalsIgnoreCase(enumName) && enumMap.getKey().equalsIgnoreCase(key)) {
                value = enumMap.getValue();
                break;
            }
        }
        return value;
    }


    /**
     * Fetches the name of a lookup record; the chip is added once the response arrives
     * @param moduleName Module of the lookup record
     * @param recordId Id of the record
     * @param fieldModel Field the value belongs to
     * @param operator Operator shown on the chip
     * @return The name known at the time of return, normally empty
     */
    private String lookupRecordName(String moduleName, final String recordId, final CustomDataFields fieldModel, final String operator) {

        // The one-element array lets the callback write the name back. That write happens when the
        // response arrives, normally after this method has already returned.
        final String[] result = {""};
        Filter filter = new Filter();

        // Asks the lookup module for the single record with this id, using operator id 9.
        filter.setFilterValue("id", 9, Collections.singletonList(recordId));
        PicklistApi.getPicklistValues(this, moduleName, filter, new RecordLookupCallback(this, result, fieldModel, operator, recordId));

        // Returns the slot's current value. The chip itself is added by the callback.
        return result[0];
    }
}
