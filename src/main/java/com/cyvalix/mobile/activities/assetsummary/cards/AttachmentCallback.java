/*
 * Feeds the attachment list result to an attachments view, with a loading indicator between start
 * and result. Any non-empty result replaces the fragment's attachment list, and the view displays
 * its last item.
 */
package com.cyvalix.mobile.activities.assetsummary.cards;

import com.cyvalix.mobile.activities.cards2.AttachmentsView;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attachment;

import java.util.ArrayList;

class AttachmentCallback implements ResultCallback<ArrayList<Attachment>> {
    final AssetSummaryFragment fragment;
    final AttachmentsView callback;

    AttachmentCallback(final AssetSummaryFragment fragment, AttachmentsView callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.showLoading();
    }

    @Override
    public void onResult(final ArrayList<Attachment> attachments) {
        callback.hideLoading();
        // A null or empty result keeps the old list but shows no attachment. With three items, the
        // one at index 2 is shown.
        if (attachments != null && attachments.size() > 0) {
            fragment.attachments.clear();
            fragment.attachments.addAll(attachments);
            callback.setAttachment(attachments.get(attachments.size() - 1));
        }
        else {
            callback.setAttachment(null);
        }
    }
}
