/*
 * Shows the forms from the "forms" extra in a RecyclerView. Through moveToForm, it opens the
 * custom work order creation screen for the chosen form.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.FormsAdapter;
import com.cyvalix.mobile.modelClasses.Form;

import java.util.ArrayList;

/**
 * Lists the work order forms passed in "forms"; a tap opens the create screen with that form.
 */
public class FormsListActivity extends BaseActivity {

    ArrayList<Form> forms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forms_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, getString(R.string.templates));
        ArrayList<Form> passed = getIntent().getParcelableArrayListExtra("forms");
        // With no extra the list stays the empty field value, so the adapter never gets null.
        if (passed != null) {
            forms = passed;
        }
        RecyclerView formsList = findViewById(R.id.forms_list);
        formsList.setLayoutManager(new LinearLayoutManager(this));
        formsList.setAdapter(new FormsAdapter(this, forms, new FormsListItemClickListener(this)));
    }

    final void moveToForm(Form form, boolean isFromAssetSummary) {
        Intent intent = new Intent(this, CreateNewCustomWorkOrder.class);
        intent.putExtra("moduleName", "workorder");
        intent.putExtra("form", form);
        // The whole list travels along with the chosen form so the create screen also has the
        // other forms.
        intent.putExtra("forms", forms);
        intent.putExtra("isFromAssetSummary", isFromAssetSummary);
        startActivity(intent);
        // Finishing replaces this screen with the create screen, so pressing back there does not
        // return to the list.
        finish();
    }
}
