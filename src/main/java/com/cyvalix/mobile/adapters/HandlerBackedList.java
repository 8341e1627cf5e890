package com.cyvalix.mobile.adapters;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * Adapter over a list of flexible items; its handler is bound to the main looper, so every
 * message it handles runs on the main thread.
 */
public class HandlerBackedList extends FlexibleAdapter<AbstractFlexibleItem>  {

    public HandlerBackedList(List<AbstractFlexibleItem> items, Object lock) {
        super(items, lock, true);
        mHandler = new Handler(Looper.getMainLooper(), new MessageCallback());
    }



    @Override
    public boolean hasNewFilter(Serializable serializable) {
        return true;
    }

    private class MessageCallback extends FlexibleAdapter<AbstractFlexibleItem>.HandlerCallback {

        @Override
        public boolean handleMessage(Message msg) {
            // The parent handler always runs first, so its side effects happen for every code,
            // including the codes whose result is overridden below.
            boolean value = super.handleMessage(msg);

            // codes 1, 2, 3 and 8 keep the parent's result; 10 and 11 always count as handled
            int what = msg.what;
            if (what != 1 && what != 2 && what != 3 && what != 8) {
                return what == 10 || what == 11;
            }
            return value;
        }
    }

    @Override
    public void updateDataSet(List<AbstractFlexibleItem> items, boolean more) {
        super.updateDataSet(items, more);
        // notifyDataSetChanged runs only after the parent has taken the new items.
        notifyDataSetChanged();
    }
}
