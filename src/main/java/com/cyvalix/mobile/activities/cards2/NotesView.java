package com.cyvalix.mobile.activities.cards2;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Notes;

public interface NotesView extends BaseView<NotesView.NotesListener> {

    void setNote(Notes note);

    void showLoading();

    void hideLoading();


    /**
     * Gives notes cards their own listener type while keeping onCardClick from CardListener.
     */
    interface NotesListener extends CardListener {
    }
}
