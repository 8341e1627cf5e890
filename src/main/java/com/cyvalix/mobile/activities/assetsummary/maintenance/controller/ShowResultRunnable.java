/*
 * Posted by LongCallback on success; it hides the loading indicator and writes the count into the
 * view as text.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

class ShowResultRunnable implements Runnable {

    final LongCallback parent;
    final Long value;

    ShowResultRunnable(LongCallback parent, Long value){
        this.parent = parent;
        this.value = value;
    }

    @Override
    public void run() {
        parent.listener.hideLoading();
        if(parent.listener != null) {
            // A null Long becomes the text "null" here.
            parent.listener.setCount(String.valueOf(value));
        }
    }
}
