/*
 * Uploads an image through ImageReadingUploader on a background thread and passes the String reply
 * to a StringResultListener. It is a plain AsyncTask, not a BaseTask, so there is no onStart call.
 * When the network is available it always shows the same fixed progress message.
 */
package com.cyvalix.mobile.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvalix.mobile.callbacks.StringResultListener;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ImageReadingUploader;
import com.cyvalix.mobile.util.ProgressDialogHelper;

public class ExtractTextFromImage extends AsyncTask<String, Void, String> {

    /**
     * Static, but the constructor sets it each time to the same simple class name.
     */
    private static String logTag;
    private static AppUtils api = AppUtils.INSTANCE;
    private ProgressDialogHelper dialogs = ProgressDialogHelper.INSTANCE;
    Activity activity;

    private String result = null;

    private StringResultListener callback;

    public ExtractTextFromImage(Activity activity, StringResultListener callback) {
        super();
        this.activity = activity;
        logTag = ExtractTextFromImage.class.getSimpleName();
        this.callback = callback;
    }

    /**
     * params[0] and params[1] go to uploadImageForReading. On an exception the error is logged and
     * result keeps its last value, which starts as null. The time to the reply is logged in
     * milliseconds.
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            long started = System.currentTimeMillis();
            result = ImageReadingUploader.uploadImageForReading(params[0], params[1]);
            Log.d(logTag, "Time taken to get response from server --> " + (System.currentTimeMillis() - started));
        } catch (Exception e) {
            Log.e(logTag, "Exception posting image to server -" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With no network the task cancels itself and shows no dialog. AsyncTask then calls
        // onCancelled rather than onPostExecute, and since onCancelled is not overridden here, the
        // callback is not called.
        if (!api.isNetworkAvailable()) {
            if (activity instanceof AppCompatActivity) {
                api.showNoNetworkMessage(activity);
            }
            this.cancel(true);
        } else {
            dialogs.showProgressDialog(activity, null, "Extracting text from image...");
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        dialogs.hideProgressDialog();
        callback.onResult(s);
    }

}
