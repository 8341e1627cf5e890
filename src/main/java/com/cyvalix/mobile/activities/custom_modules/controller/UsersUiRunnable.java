/*
 * Carries a users result onto the UI thread and delivers it to the owning callback's fragment
 * through onDataLoaded.
 */
package com.cyvalix.mobile.activities.custom_modules.controller;

import java.util.List;

class UsersUiRunnable implements Runnable {

    final UsersCallback owner;
    final List users;
    UsersUiRunnable(UsersCallback owner, List users) {
        this.owner = owner;
        this.users = users;
    }

    @Override
    public void run() {
        owner.fragment.onDataLoaded(users);
    }
}
