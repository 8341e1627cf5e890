/*
 * Inflates the add-cost layout, keeps it as this view's root, and on show() wraps it in an
 * AlertDialog. In that dialog the cancel icon only dismisses, while the add button hands the
 * entered name and value to the callback passed in at construction. Each show() call builds the
 * dialog anew.
 */
package com.cyvalix.mobile.activities.wocost;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;

/**
 * AddCostDialog is used to show a dialog to the user.
 */
public class AddCostDialog extends BaseListenableView<AddCostContract.AddCostCallback>
   implements AddCostContract
{
   private View dialogView;
   Activity activity;
   /**
    * Package-private so SubmitCostClickListener can reach it through its owner; it is the only
    * receiver of added costs.
    */
   AddCostContract.AddCostCallback callback;


   public AddCostDialog(LayoutInflater inflater, ViewGroup root, Activity activity,
                        AddCostContract.AddCostCallback callback) {
      this.dialogView = inflater.inflate(R.layout.add_cost_dlg, root);
      Log.d("AddNewCost","root view 1  = "+dialogView+ "-----"+dialogView.getContext());
      this.activity = activity;
      this.callback = callback;
      // onViewAttached receives the inflated layout here, before show() looks up any of its
      // fields.
      this.onViewAttached(dialogView);
   }

   public void show() {
      Log.d("AddNewCost","root view NOW  = "+dialogView+ "-----"+dialogView.getContext());
      final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);

      builder.setView(dialogView);

      EditText customName = (EditText) findView(R.id.customName);
      EditText costValue = (EditText) findView(R.id.costValue);
      ImageView cancel = (ImageView) findView(R.id.cancel);
      Button addCostBtn = (Button) findView(R.id.addCostBtn);

      final androidx.appcompat.app.AlertDialog dialog = builder.create();

      dialog.show();
      // getWindow() is read after show(), and the transparent background leaves only the inflated
      // layout visible.
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      cancel.setOnClickListener(new CancelDialogClickListener(this, dialog));

      // Both listeners get the dialog so each can dismiss it; submit dismisses only after valid
      // input has reached the callback.
      addCostBtn.setOnClickListener(new SubmitCostClickListener(this, customName, costValue, dialog));
   }

   @Override public View getRootView() {
      return dialogView;
   }
}
