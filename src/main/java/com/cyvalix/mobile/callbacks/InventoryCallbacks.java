package com.cyvalix.mobile.callbacks;

import java.util.List;

/**
 * A work order cost list (items, tools, labour, services): rows that are checked for removal
 * ("selection") and rows whose values were edited and are not saved yet ("changes").
 */
public interface InventoryCallbacks {

    /** Ids of the checked rows. */
    List<Long> getSelectedItems();

    /** Removes the checked rows from the list and leaves selection mode. */
    void clearSelection();

    /** Number of checked rows. */
    int getSelectedCount();

    /** Whether the list is in selection mode. */
    boolean hasSelection();

    /** Number of edited rows not saved yet. */
    int getChangedCount();

    void setSelectionMode(boolean enabled);

    /** Forgets the edited rows (after they were saved). */
    void clearChanges();

    /** Applies a new start, end and duration to the row whose time was being edited. */
    void updateTime(long startTime, long endTime, double duration);

    /**
     * The host of a cost list: told of row actions and asked to open the time editor.
     */
    interface ActionListener {

        void onSelectionChanged(Object data, int position, int action);

        void openTimeEditor(long startTime, long endTime, double totalHours, String title, String itemId, int position);
    }
}
