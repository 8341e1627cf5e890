/*
 * Builds a tab strip for item, tools, labour and service costs above a holder that shows one cost
 * editor fragment. Each tab has its own click listener, which restyles the tabs and reports a tab
 * number to the registered CostUpdateListeners. showCostEditor puts a WorkOrderCostFragment into
 * the holder and keeps it. hideLoading and onCancel then forward to that fragment, so they need a
 * successful showCostEditor first.
 */
package com.cyvalix.mobile.activities.wocost;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.wosummary.wo_cost.controller.WorkOrderCostFragment;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;
import com.cyvalix.mobile.util.AppUtils;

/**
 * CostTabsCard is the View where the work order's cost tab headers and content would be displayed.
 */
public class CostTabsCard
   extends BaseListenableView<CostUpdateView.CostUpdateListener> implements CostUpdateView
{
   Activity activity;
   androidx.fragment.app.FragmentManager fragmentManager;
   /**
    * Package-private so the tab click listeners in this package can restyle these views directly.
    */
   TextView itemText;
   TextView toolsText;
   TextView labourText;
   TextView serviceText;
   View fragmentHolder;

   /**
    * Holds the fragment last placed in fragHolderLayout; onCancel also dereferences it.
    */
   private WorkOrderCostFragment costController;

   Typeface regularTypeface;
   Typeface boldTypeface;

   public CostTabsCard(LayoutInflater inflater, ViewGroup container, androidx.fragment.app.FragmentManager fragmentManager,
                       Activity activity) {
      this.activity = activity;
      // With attachToRoot false the container only supplies layout params, and the caller must add
      // the returned view itself.
      this.view = inflater.inflate(R.layout.wo_spares_tabs_card, container, false);
      this.fragmentManager = fragmentManager;

      fragmentHolder = findView(R.id.fragHolderLayout);
      itemText = (TextView) findView(R.id.item_tv);
      toolsText = (TextView) findView(R.id.tools_tv);
      labourText = (TextView) findView(R.id.labour_tv);
      serviceText = (TextView) findView(R.id.service_tv);

      // The service tab appears only when the license check on the given flag passes; GONE also
      // removes its space from the row.
      if(AppUtils.INSTANCE.license(1048576L)){
         serviceText.setVisibility(View.VISIBLE);
      }else{
         serviceText.setVisibility(View.GONE);

      }
      // The item tab starts underlined through its bottom compound drawable; the tab listeners
      // move this underline on each click.
      itemText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.horiz_line);
      toolsText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
      labourText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
      serviceText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
      regularTypeface = androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.proxima_nova_regular);
      boldTypeface = androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.proxima_nova_semibold);

      itemText.setOnClickListener(new TabClickListener(this));
      toolsText.setOnClickListener(new ToolsTabClickListener(this));
      labourText.setOnClickListener(new LabourTabClickListener(this));
      serviceText.setOnClickListener(new ServiceTabClickListener(this));
   }

   /**
    * costController is set only by showCostEditor, so this expects an earlier successful showCostEditor.
    */
   @Override
   public void hideLoading() {
      costController.submitChanges();
   }
   
   @Override
   public void onCancel(){
      costController.refreshAfterSubmit();
   }

   @Override
   public void showCostEditor(long id, long orderId, WorkOrderCost currentCost) {

      // A null cost or a finishing activity leaves the current fragment and costController
      // unchanged.
      if (currentCost == null || activity.isFinishing()) {
         return;
      }

      costController = WorkOrderCostFragment.newInstance(id, orderId, currentCost);
      androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

      // replace drops whatever fragment the holder had and tags the new one with the cost type;
      // commit only schedules the change.
      transaction.replace(R.id.fragHolderLayout, costController, currentCost.getCostTypeEnum());
      transaction.commit();
   }
}
