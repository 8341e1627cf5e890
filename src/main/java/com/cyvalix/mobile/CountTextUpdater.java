/*
 * Writes the activity's createCount as decimal text into the notification badge; CountJsonRunnable
 * posts this to the UI thread after storing the count.
 */
package com.cyvalix.mobile;

class CountTextUpdater implements Runnable {

    final CountJsonRunnable task;

    CountTextUpdater(CountJsonRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.parent.activity.notificationBadge.setText(Integer.toString(task.parent.activity.createCount));

    }
}
