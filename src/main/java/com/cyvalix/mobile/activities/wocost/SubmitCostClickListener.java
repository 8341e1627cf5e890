package com.cyvalix.mobile.activities.wocost;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvalix.mobile.R;

/**
 * SubmitCostClickListener will allow the data, if entered correctly, to be submitted to the
 * callback listener set at the time of view creation.
 */
class SubmitCostClickListener implements View.OnClickListener {
   final AddCostDialog owner;
   final EditText customNameField;
   final EditText costValueField;
   final androidx.appcompat.app.AlertDialog dialog;

   SubmitCostClickListener(AddCostDialog addCostDialog, EditText customNameField, EditText costValueField,
                           androidx.appcompat.app.AlertDialog dialog) {
       this.owner = addCostDialog;
       this.customNameField = customNameField;
       this.costValueField = costValueField;
       this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
       // Null input and blank input show the same toast and leave the dialog open.
       if (customNameField.getText() == null || costValueField.getText() == null) {
           Toast.makeText(owner.getContext(), owner.getString(R.string.empty_cost_value_msg), Toast.LENGTH_SHORT).show();
           return;
       }

       String customName = customNameField.getText().toString().trim();
       String cost = costValueField.getText().toString().trim();

       // Whitespace-only input counts as empty after trimming; a cost that is not a number (".")
       // counts as none, as the callback parses it.
       if (customName.length() == 0 || !cost.matches("[0-9]*\\.?[0-9]+")) {
           Toast.makeText(owner.getContext(), owner.getString(R.string.empty_cost_value_msg), Toast.LENGTH_SHORT).show();
           return;
       }

       // The dialog is dismissed only after the callback returns. If the callback throws, the
       // dialog stays open.
       owner.callback.onCostAdded(customName, cost);

       dialog.dismiss();
   }
}
