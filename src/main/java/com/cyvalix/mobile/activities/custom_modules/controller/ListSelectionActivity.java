/*
 * Hosts a module list fragment under a toolbar and hands the user's pick back to the calling
 * screen as an activity result. onCreate reads the intent extras, adds a ModuleListFragment that
 * gets those same extras as its arguments (on first creation only), and wires the select and
 * cancel buttons to their listeners. The fragment reports through setSelectionVisible whether the
 * button bar should show. The select listener reads the fragment's selection and passes it to
 * returnSelection, which packs it with the lookup extras and finishes.
 */
package com.cyvalix.mobile.activities.custom_modules.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;

public class ListSelectionActivity<T> extends BaseActivity implements ModuleListFragment.SelectionListener {

    /**
     * The default 2 applies only when the intent has no MODULE_TYPE; if the key exists but holds
     * no int, getIntExtra yields -1.
     */
    int moduleType = 2;
    String moduleName;
    String moduleTitle;
    ModuleListFragment listFragment = null;
    Button selectButton;
    Button cancelButton;
    private int lookUpViewId;
    private String lookUpName;
    View buttonLayout;

    /**
     * Each field is overwritten only when its key is present, so missing extras keep the field
     * defaults.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("MODULE_TYPE")) {
            moduleType = getIntent().getIntExtra("MODULE_TYPE", -1);
        }
        if (getIntent().hasExtra("MODULE_TITLE_NAME")) {
            moduleTitle = getIntent().getStringExtra("MODULE_TITLE_NAME");
        }
        if (getIntent().hasExtra("MODULE_NAME")) {
            moduleName = getIntent().getStringExtra("MODULE_NAME");
        }
        if (getIntent().hasExtra("lookUpViewId")) {
            lookUpViewId = getIntent().getIntExtra("lookUpViewId", -1);
        }
        if (getIntent().hasExtra("LOOKUP_NAME")) {
            lookUpName = getIntent().getStringExtra("LOOKUP_NAME");
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // This runs for fragments attached after a recreation as well, so a restored list still
        // gets its selection listener and is the list the select button reads.
        if (fragment instanceof ModuleListFragment) {
            listFragment = (ModuleListFragment) fragment;
            listFragment.setSelectionListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_selection);

        readIntentExtras();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Skipping this on recreation avoids stacking a second list over the one the fragment
        // manager restores; onAttachFragment then supplies listFragment instead.
        if (findViewById(R.id.fragment_container) != null && savedInstanceState == null) {
            listFragment = new ModuleListFragment();
            listFragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, listFragment);
            transaction.commit();
        }

        selectButton = findViewById(R.id.select_button);
        cancelButton = findViewById(R.id.cancel_button);
        buttonLayout = findViewById(R.id.btnBase);

        selectButton.setOnClickListener(new SelectClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * The id is stored under both SELECTED_ITEM_ID and data, and lookUpViewId, MODULE_NAME and
     * LOOKUP_NAME are echoed back from the intent so the caller can tell which lookup the result
     * belongs to. Both id and name may be null.
     */
    public void returnSelection(Long id, String name) {
        Intent intent = new Intent();
        intent.putExtra("SELECTED_ITEM_ID", id);
        intent.putExtra("SELECTED_ITEM_NAME", name);
        intent.putExtra("data", id);
        intent.putExtra("lookUpViewId", lookUpViewId);
        intent.putExtra("MODULE_NAME", moduleName);
        intent.putExtra("LOOKUP_NAME", lookUpName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setSelectionVisible(boolean visible) {
        // GONE rather than INVISIBLE frees the bar's space while nothing is selected.
        if (visible) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }
}
