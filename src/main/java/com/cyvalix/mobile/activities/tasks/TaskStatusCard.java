/*
 * Task progress card that shows a completed/total ratio with a percentage bar and lets the user
 * pick a task filter from either a spinner or a tap-to-open table of three rows. Both routes map a
 * name from the same three-entry array and pass it to every registered FilterListener; the row
 * handlers also set the label and close the table. The dropdownOpen flag tracks whether the table
 * is visible and is read by the toggle and row handlers, so it should change only through
 * openDropdown and closeDropdown.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;

public class TaskStatusCard extends BaseListenableView<TaskStatusView.FilterListener> implements TaskStatusView {
    ProgressBar progressBar;
    TextView percentText;
    TextView ratioText;
    Spinner typeSpinner;
    LinearLayout selectedTypeLayout;
    TextView selectedTypeText;
    ImageView arrowImage;
    TableLayout typeTable;
    TableRow allTaskRow, openTaskRow, closedTaskRow;
    String defaultFilter="All Tasks";
    boolean dropdownOpen=false;
    public TaskStatusCard(LayoutInflater inflater, ViewGroup container) {
        this.view=inflater.inflate(R.layout.wo_task_status_card_layout, container, false);
        this.progressBar=(ProgressBar)findView(R.id.percentView);
        this.percentText=(TextView)findView(R.id.percentage_tv);
        this.ratioText=(TextView)findView(R.id.ratioTxt);
        this.typeSpinner=(Spinner)findView(R.id.taskTypeSpinner);
        this.selectedTypeLayout = (LinearLayout) findView(R.id.selected_task_type_layout);
        this.selectedTypeText = (TextView) findView(R.id.selected_task_type_text);
        this.arrowImage = (ImageView) findView(R.id.task_type_arrow);
        this.typeTable = (TableLayout) findView(R.id.task_type_table);
        this.allTaskRow = (TableRow) findView(R.id.all_task_row);
        this.openTaskRow = (TableRow) findView(R.id.open_task_row);
        this.closedTaskRow = (TableRow) findView(R.id.close_task_row);

        // The label starts on open tasks, whatever the spinner's first entry is.
        this.selectedTypeText.setText(this.getContext().getResources().getString(R.string.open_tasks));
        // Order matters: the row handlers read indexes 0, 1 and 2 as all, open and closed, and the
        // spinner maps its positions into this same array.
        String[] state={"All Tasks", "Open Tasks", "Closed Tasks"};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.wotask_spinner_item, state);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.typeSpinner.setAdapter(spinnerArrayAdapter);
        this.typeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, state));
        this.selectedTypeLayout.setOnClickListener(new ToggleListener(this));
        this.allTaskRow.setOnClickListener(new AllTasksClickListener(this, state));
        this.openTaskRow.setOnClickListener(new OpenTasksClickListener(this, state));
        this.closedTaskRow.setOnClickListener(new ClosedTasksClickListener(this, state));
    }

    public void setFilter(String filter) {
        // Null or empty input leaves the label unchanged, as does any name other than the three
        // English names below.
        if (filter==null || filter.isEmpty()) {
            return;
        }

        if (filter.equals("All Tasks")) {
            this.selectedTypeText.setText(this.getString(R.string.all_task));
        } else if (filter.equals("Open Tasks")) {
            this.selectedTypeText.setText(this.getString(R.string.open_tasks));
        } else if (filter.equals("Closed Tasks")) {
            this.selectedTypeText.setText(this.getString(R.string.closed_tasks));
        }
    }

    public void openDropdown() {
        this.typeTable.setVisibility(View.VISIBLE);
        dropdownOpen=true;
    }

    public void closeDropdown() {
        this.typeTable.setVisibility(View.GONE);
        dropdownOpen=false;
    }

    public void updateProgress(int completed, int total) {
        int percent = 0;
        // For example 3 of 7 shows "3/7", and 3/7*100 = 42.86 rounds to 43%.
        String countStr=Math.round(completed) + "/" + Math.round(total);
        this.ratioText.setText(countStr);
        // A total of zero or less skips the division and shows 0%.
        if (total > 0) {
            float per=((float)completed/total)*100;
            percent = Math.round(per);
        }
        this.progressBar.setProgress(percent);
        this.percentText.setText(percent + "%");
    }
}
