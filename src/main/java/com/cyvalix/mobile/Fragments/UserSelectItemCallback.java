/*
 * Records the tapped user's ouid and name on the UserSelectDialogFragment. Taps on objects that
 * are not Users are ignored, and the position and tag arguments are not used.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Users;

class UserSelectItemCallback implements ItemClickListener<Object> {
    final UserSelectDialogFragment owner;

    UserSelectItemCallback(UserSelectDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(Object object, int position, int tag) {
        if (object instanceof Users) {
            Users user = (Users) object;
            owner.staffId = user.getOuid();
            owner.selectedName = user.getName();
        }
    }
}
