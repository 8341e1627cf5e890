/*
 * Inflates the task fragment layout and adds section views one below another into its base layout.
 * The close-all button forwards clicks through CloseAllClickListener to the registered
 * CloseAllListener instances. setCloseAllVisible uses GONE, so the hidden button takes no space.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;

public class TaskSectionsView2 extends BaseListenableView<SectionContainer.CloseAllListener> implements SectionContainer {

  LayoutInflater inflater;
  LinearLayout baseLayout;
  private Button closeAllButton;

  public TaskSectionsView2(LayoutInflater inflater, ViewGroup container) {
    this.inflater = inflater;
    this.view = inflater.inflate(R.layout.wotask_fragment, container, false);
    this.baseLayout = (LinearLayout) findView(R.id.baseLayout);
    this.closeAllButton = (Button) findView(R.id.btn_close_all_task);
    // The listener reads getListeners() at click time, so listeners registered after construction
    // are still notified.
    closeAllButton.setOnClickListener(new CloseAllClickListener(this));
  }

  @Override
  public void setCloseAllVisible(boolean flag) {
    if(flag) {
      this.closeAllButton.setVisibility(View.VISIBLE);
    } else {
      this.closeAllButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void addSection(View sectionView, boolean canModify) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Each section gets a 20-pixel bottom margin. setMargins takes raw pixels, not dp.
    params.setMargins(0, 0, 0, 20);
    this.baseLayout.addView(sectionView, params);
  }
}
