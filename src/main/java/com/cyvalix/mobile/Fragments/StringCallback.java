/*
 * String result callback for AttendanceFragment. Its start and result handlers both have empty
 * bodies, so every response is ignored.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;

class StringCallback implements ResultCallback<String> {
    final AttendanceFragment owner;
    StringCallback(AttendanceFragment attendanceFragment){
        owner = attendanceFragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String res) {

    }
}
