package com.cyvalix.mobile.activities.tasks;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.TaskSections;

import java.util.List;

/**
 * Section list view whose listeners get the task to save and requests to open the resource chooser.
 */
public interface TaskSectionsView extends BaseView<TaskSectionsView.SectionListener> {
    void showSections(List<TaskSections> sections, boolean imageVisibility, String workorderStatus);
    void showDetails(long woId, String title, String dueText);

    interface SectionListener {
        void saveTask(String taskJson);
        void openResourceChooser();
    }
}
