/*
 * Contract a presenter uses to drive an attachments card: show one attachment and toggle its
 * loading state.
 */
package com.cyvalix.mobile.activities.cards2;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Attachment;

public interface AttachmentsView extends BaseView<CardListener> {

    void setAttachment(Attachment model);

    void showLoading();

    void hideLoading();
}
