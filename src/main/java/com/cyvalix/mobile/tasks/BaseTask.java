/*
 * Runs one network request off the main thread and reports it to at most one ResultCallback.
 * onPreExecute calls onStart and shows progress. doInBackground calls the subclass's fetchData,
 * and onPostExecute hides progress and calls onResult. When there is no network at start, the task
 * cancels itself and onCancelled routes the result through onPostExecute, so onStart is still
 * followed by onResult. Subclasses supply only fetchData.
 */
package com.cyvalix.mobile.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;

public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private   String progressMessage, statusText;
    private   View progressView;
    private   AppUtils api = AppUtils.INSTANCE;
    private   Context context;
    private   ResultCallback listener;
    private   ProgressDialogHelper dialogs = ProgressDialogHelper.INSTANCE;
    /**
     * Set only by the no-network branch of onPreExecute and read only by onCancelled, to tell a
     * self-cancel from a cancel by the caller.
     */
    private   boolean cancelledOffline;

    /**
     * Only the first listener is kept. A null or empty varargs array leaves no listener, and any
     * extra listeners are ignored.
     */
    protected BaseTask(Context context, ResultCallback... resultListener) {
        this.context = context;
        if (resultListener != null && resultListener.length > 0) {
            this.listener = resultListener[0];
        }
    }

    /**
     * The network is checked again here, so going offline after onPreExecute gives a null result.
     * Any exception from fetchData is printed and also becomes null, so listeners must treat null
     * as failure.
     */
    @Override
    protected Result doInBackground(Params... params) {
        Result res = null;
        try {
            if (api.isNetworkAvailable()) {
                res = this.fetchData(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        // With a null context this returns before anything else, so the dialog stays up and the
        // listener is never called.
        if (this.context == null) {
            return;
        }
        dialogs.hideProgressDialog();

        if (this.progressView != null) {
            this.progressView.setVisibility(View.GONE);
        }

        if (this.statusText != null) {
            this.statusText.equals("");
        }

        if (this.listener != null) {
            this.listener.onResult(result);
        }
    }

    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        // Only the offline cancel below passes the result on; a caller that cancels a task it
        // replaced does not want its result.
        if (cancelledOffline) {
            onPostExecute(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (this.listener != null) {
            this.listener.onStart();
        }
        // Only an AppCompatActivity context gets the no-network message or the modal progress
        // dialog.
        boolean isActivityContext = this.context instanceof AppCompatActivity;

        if (!api.isNetworkAvailable()) {
            if (isActivityContext) {
                api.showNoNetworkMessage((Activity) this.context);
            }
            // After cancel, AsyncTask runs onCancelled instead of onPostExecute, which passes the
            // result on so onResult still follows onStart.
            cancelledOffline = true;
            this.cancel(true);
        }
        // Execution carries on after cancel, so progress can still be shown here; the
        // onPostExecute call from onCancelled hides it. A null or empty message, or a context that
        // is not an activity, falls back to progressView.
        if (this.progressMessage != null && !this.progressMessage.equals("") && isActivityContext) {
            dialogs.showProgressDialog((Activity)this.context, null, this.progressMessage);
        } else if (this.progressView != null) {
            this.progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the background thread; doInBackground catches the checked exceptions it declares and
     * any runtime exception.
     */
    public abstract Result fetchData(Params... params) throws UnsupportedEncodingException, JSONException;

}
