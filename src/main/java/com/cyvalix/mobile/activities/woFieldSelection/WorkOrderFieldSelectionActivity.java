/*
 * Lets the user choose up to four work-order list fields, one per spinner, with a chip above each
 * that previews the choice. All four spinners share one adapter whose first entry is "None",
 * followed by the display names of the available fields. Setup presets each spinner to "None" and
 * then to the stored choice for its slot. Every later selection goes through onSpinnerSelected,
 * which keeps the four choices distinct, updates the chip and saves all slots in a transaction.
 * The done button saves once more, sets RESULT_OK and closes the screen.
 */
package com.cyvalix.mobile.activities.woFieldSelection;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.UserSelectedFieldsDao;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.UserSelectedFields;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.DynamicListingFields;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkOrderFieldSelectionActivity extends BaseActivity {

    /**
     * The four slots use indexes 0 to 3 in selectedFields and in the switch statements, but ids 1
     * to 4 in the selection table.
     */
    Spinner firstSpinner,
            secondSpinner,
            thirdSpinner,
            fourthSpinner;

    Chip firstPreview,
            secondPreview,
            thirdPreview,
            fourthPreview;

    /**
     * Maps a slot index to the display name chosen there. Slots set to "None" have no entry, which
     * lets onSpinnerSelected find duplicates by value.
     */
    Map<Integer, String> selectedFields = new HashMap<>();

    AppCompatButton doneButton;

    TextView resetView;

    List<CustomDataFields> customFields;

    String moduleName;

    /**
     * Fetched from the application database when the activity object is constructed, so
     * AppDelegate.instance must already be set up by then.
     */
    UserSelectedFieldsDao selectionDao = AppDelegate.instance.getLocalDatabase().getUserSelectedFieldsDao();

    DynamicListingFields dynamicListingFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_field_selection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.list_customization_title));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dynamicListingFields = new DynamicListingFields("workorder", this);
        moduleName = "workorder";

        bindViews();

        setUpSpinners();
    }

    private void setUpSpinners() {
        // loadFieldNames also fills customFields, which selectField later searches by display
        // name.
        List<String> items = loadFieldNames();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        firstSpinner.setAdapter(adapter);
        // Sharing one adapter means a given position names the same field in every spinner.
        secondSpinner.setAdapter(adapter);
        thirdSpinner.setAdapter(adapter);
        fourthSpinner.setAdapter(adapter);

        List<Pair<Integer, CustomDataFields>> userSelectedFieldsWithIds = dynamicListingFields.getUserSelectedFieldsWithIds();
        // Every slot is first set to "None", so slots without a stored choice start there.
        for (int i = 0; i < 4; i++)
            setSpinnerSelection(items, i,"None",0.5f);

        for (Pair<Integer, CustomDataFields> customDataFieldsPair : userSelectedFieldsWithIds) {
            Log.d("WorkOrderFieldSelection", "setUpAdapter: " + (customDataFieldsPair.first - 1));
            // Stored ids are 1-based while setSpinnerSelection uses 0-based slots, so a stored id
            // of 3 lands on the third spinner at index 2.
            setSpinnerSelection(items, customDataFieldsPair.first - 1,customDataFieldsPair.second.getDispalyName(),1f);
        }

        // The listeners are attached only after the preset selections are in place.
        firstSpinner.setOnItemSelectedListener(new FirstSpinnerSelectionListener(this,items));
        secondSpinner.setOnItemSelectedListener(new SecondSpinnerSelectionListener(this,items));
        thirdSpinner.setOnItemSelectedListener(new ThirdSpinnerSelectionListener(this,items));
        fourthSpinner.setOnItemSelectedListener(new FourthSpinnerSelectionListener(this,items));
    }

    /**
     * Moves the spinner for slot 0 to 3 to the position of itemName in items; any other slot value
     * is ignored.
     */
    private void setSpinnerSelection(List<String> items, int position, String itemName, float alpha) {
        switch (position) {
            case 0:
                firstSpinner.setSelection(items.indexOf(itemName));
                break;
            case 1:
                secondSpinner.setSelection(items.indexOf(itemName));
                break;
            case 2:
                thirdSpinner.setSelection(items.indexOf(itemName));
                break;

            case 3:
                fourthSpinner.setSelection(items.indexOf(itemName));
                break;
        }


    }

    private List<String> loadFieldNames() {
        customFields = dynamicListingFields.getDynamicListingFields();
        List<String> names = new ArrayList<>();
        // "None" at index 0 is what the reset button and the duplicate revert depend on.
        names.add("None");

        for (CustomDataFields customDataFields : customFields) {
            // Null entries are skipped. selectField matches by display name, not by position, so
            // the names list and customFields need not line up.
            if (customDataFields != null) {
                names.add(customDataFields.getDispalyName());
            }
        }

        return names;
    }

    private void bindViews() {
        firstSpinner = findViewById(R.id.fieldSelector1);
        secondSpinner = findViewById(R.id.fieldSelector2);
        thirdSpinner = findViewById(R.id.fieldSelector3);
        fourthSpinner = findViewById(R.id.fieldSelector4);

        firstPreview = findViewById(R.id.tvPreviewField1);
        secondPreview = findViewById(R.id.tvPreviewField2);
        thirdPreview = findViewById(R.id.tvPreviewField3);
        fourthPreview = findViewById(R.id.tvPreviewField4);

        resetView = findViewById(R.id.tvReset);

        doneButton = findViewById(R.id.fabDone);

        // Saves all four slots directly, without saveSelections' transaction or its
        // shared-preferences copy, then reports RESULT_OK and closes.
        doneButton.setOnClickListener(view -> {
            selectionDao.nukeTable();
            selectField(1, (String) firstSpinner.getSelectedItem());
            selectField(2, (String) secondSpinner.getSelectedItem());
            selectField(3, (String) thirdSpinner.getSelectedItem());
            selectField(4, (String) fourthSpinner.getSelectedItem());
            setResult(RESULT_OK);
            this.onBackPressed();
        });

        resetView.setOnClickListener(new ResetSelectionsClickListener(this));
    }

    /**
     * Called on every selection change, so the caller gets RESULT_OK even if the user then leaves
     * with the back or home button.
     */
    private void saveSelections() {
        AppDelegate.instance.getLocalDatabase().runInTransaction(new SaveSelectionsRunnable(this));
        setResult(RESULT_OK);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * id is the 0-based slot. A "None" choice clears that slot and returns early, after saving.
     * Any other choice is accepted unless another slot already holds it.
     */
    void onSpinnerSelected(AdapterView<?> parent, int position, List<String> items, Spinner spinner, int id) {
        String selectedField = parent.getItemAtPosition(position).toString();

        // The reset link shows only while at least one spinner is on something other than position
        // 0.
        if (firstSpinner.getSelectedItemPosition() == 0 && secondSpinner.getSelectedItemPosition() == 0 && thirdSpinner.getSelectedItemPosition() == 0 && fourthSpinner.getSelectedItemPosition() == 0)
            resetView.setVisibility(View.GONE);
        else
            resetView.setVisibility(View.VISIBLE);

        // The comparison ignores case, so any capitalisation of "none" clears the slot.
        if (selectedField.equalsIgnoreCase("none")) {
            spinner.getSelectedView().setAlpha(0.5f);
            selectedFields.remove(id);
            changeLabel(id, selectedField, true);
            saveSelections();
            return;
        } else {
            View selected = spinner.getSelectedView();
            if (selected != null)
                selected.setAlpha(1.0f);
        }

        // For example, if slot 0 holds "Priority" and the user picks "Priority" in slot 2, the
        // name is found under another slot. Slot 2 goes back to its own previous value, or "None",
        // and a toast appears. Picking "Priority" again in slot 0 matches its own entry, so the
        // choice is accepted.
        if (selectedFields.containsValue(selectedField) && !selectedField.equals(selectedFields.get(id))) {
            // revert to this spinner's previous choice, or "None" if it had none
            String previousField = selectedFields.get(id);
            spinner.setSelection(previousField != null ? items.indexOf(previousField) : 0);
            Toast.makeText(this, "This is already selected", Toast.LENGTH_LONG).show();
        } else {
            selectedFields.put(id, selectedField);
            changeLabel(id, selectedField, false);
        }
        // Saves even after a revert, so the stored rows match whatever the spinners show at this
        // point.
        saveSelections();
    }

    /**
     * For "None", the label is replaced by the slot's default string resource and the chip is
     * dimmed to half alpha. Otherwise the chip shows the field name at full alpha. A position
     * outside 0 to 3 only logs an error.
     */
    public void changeLabel(int position, String label, boolean isNone) {

        if (isNone) {
            switch (position) {
                case 0:
                    label = getString(R.string.first_field);
                    break;
                case 1:
                    label = getString(R.string.second_field);
                    break;
                case 2:
                    label = getString(R.string.third_field);
                    break;
                case 3:
                    label = getString(R.string.fourth_field);
                    break;
                default:
                    Log.e("WorkOrderFieldSelection", "changeTheLabel: Invalid position : " + position);
                    break;
            }
        }

        switch (position) {
            case 0:
                firstPreview.setText(label);
                firstPreview.setAlpha((isNone) ? 0.5f : 1.0f);
                break;
            case 1:
                secondPreview.setText(label);
                secondPreview.setAlpha((isNone) ? 0.5f : 1.0f);
                break;
            case 2:
                thirdPreview.setText(label);
                thirdPreview.setAlpha((isNone) ? 0.5f : 1.0f);
                break;

            case 3:
                fourthPreview.setText(label);
                fourthPreview.setAlpha((isNone) ? 0.5f : 1.0f);
                break;
            default:
                Log.e("WorkOrderFieldSelection", "changeTheLabel: Invalid position : " + position);
                break;
        }
    }

    /**
     * Finds the field by display name and stops at the first match, so duplicate display names
     * resolve to the earliest field. "None" and unknown names match nothing and insert no row.
     */
    void selectField(int id, String name) {
        for (CustomDataFields customField : customFields)
            if (customField != null && customField.getDispalyName().equals(name)) {
                persistSelection(id, name, customField.isCustomField(), customField.getName());
                break;
            }
    }


    /**
     * Builds a row from the 1-based slot id, display name, module name, backend field name and
     * custom flag, then inserts it. Every caller empties the table first, so each save writes at
     * most one row per slot.
     */
    private UserSelectedFields persistSelection(int id, String name, boolean isCustomObject, String backendName) {
        UserSelectedFields model = new UserSelectedFields();
        model.setDisplayName(name);
        model.setId(id);
        model.setModuleName(moduleName);
        model.setName(backendName);
        model.setCustomObject(isCustomObject);
        selectionDao.insert(model);
        return model;
    }
}
