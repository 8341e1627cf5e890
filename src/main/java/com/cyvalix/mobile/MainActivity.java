/*
 * Runs the sign-in screen. login, fired by the button or the Enter key, resets HttpApiClient's
 * flags and posts the trimmed username and password through LoginTask. When the response carries a
 * token, LoginTask stores it in preferences and AppDelegate, resets local data and asks Firebase
 * for an instance id. InstanceIdCompleteListener and SendTokenTask then send that id, open
 * Main2Activity with FETCH_ACCOUNT_DETAILS and finish this activity. An error response's bracketed
 * code is mapped to a localized snackbar message, and JSON failures are posted through
 * PostErrorLog.
 */
package com.cyvalix.mobile;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cyvalix.mobile.faciliocore.LoginActivity;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    Button signInButton;
    EditText emailField, passwordField;
    TextView companyName, copyright;
    ImageView logo;

    /**
     * The last error-log post; reportError starts a new one only while this one is not running.
     */
    PostErrorLog errorTask;
    /**
     * LoginTask sets authToken, and InstanceIdCompleteListener reads it for the token post.
     */
    String authToken, username;
    String logTag = "MainActivity";
    ProgressDialogHelper dialogUtil = ProgressDialogHelper.INSTANCE;
    AppDelegate appDelegate = AppDelegate.instance;
    DbHelper commonUtil = DbHelper.INSTANCE;
    AppUtils appUtil = AppUtils.INSTANCE;

    /**
     * Drops the report when offline or while a previous post is still running. The post's result
     * is ignored through EmptyCallback.
     */
    final void reportError(String errorData) {
        if (!appUtil.isNetworkAvailable()) {
            return;
        }
        if (!appUtil.isTaskRunning(errorTask)) {
            errorTask = new PostErrorLog(this, new EmptyCallback(this));
            errorTask.execute(errorData);
        }
    }

    // Maps a server error code to the message shown to the user.
    private int getErrorMessageId(String errorStr) {
        int errorMsgId;
        // Any unknown code falls through to the generic wrong-username-or-password message, so
        // every input yields a resource id.
        switch (errorStr) {
            case "USER_DOESNT_EXIST_IN_ORG":
                errorMsgId = R.string.user_doesnt_exist_in_org;
                break;
            case "USER_DEACTIVATED_FROM_THE_ORG":
                errorMsgId = R.string.user_deactivated_from_the_org;
                break;
            case "ERROR_VALIDATING_CREDENTIALS":
                errorMsgId = R.string.incorrect_password;
                break;
            default:
                errorMsgId = R.string.user_name_or_password_incorrect;
                break;
        }
        return errorMsgId;
    }

    final void login()
    {
        // Both flags are reset before every attempt. The base URL gets the default only if none is
        // set, so an earlier one is kept.
        HttpApiClient.setUnauthorized(false);
        HttpApiClient.setApiDisabled(false);
        if (HttpApiClient.getBaseUrl() == null) {
            HttpApiClient.setBaseUrl(LoginActivity.defaultBaseUrl);
        }
        if (appUtil.isNetworkAvailable()) {
            try {
                dialogUtil.showProgressDialog(MainActivity.this, null, getResources().getString(R.string.authenticating));
                // Kept untrimmed for the later mobile-setting request, while the login body below
                // sends the trimmed text.
                username = emailField.getText().toString();

                JSONObject requestMain = new JSONObject();
                requestMain.put("username", emailField.getText().toString().trim());
                requestMain.put("password", passwordField.getText().toString().trim());

                // Only the label changes here; LoginTask.onPostExecute re-enables the fields and
                // button.
                signInButton.setText(R.string.signingin);

                MainActivity.LoginTask loginTask = new MainActivity.LoginTask(MainActivity.this);
                // The params are the path and JSON body passed to HttpApiClient.post.
                loginTask.execute("/api/integ/faciliosubmit", requestMain.toString());
            } catch (JSONException e) {
                reportError(appUtil.createErrorData(MainActivity.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }
        } else {
            appUtil.showNoNetworkMessage(MainActivity.this);
        }
    }

    class LoginTask extends AsyncTask<String, Void, String> {
        String result = "";
        Activity activity;
        // Outer activity, used by InstanceIdCompleteListener.
        MainActivity mainActivity = MainActivity.this;

        public LoginTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A failed request gives null (or "" on exception), so parsing in onPostExecute
                // throws and the error is reported there.
                result = HttpApiClient.post(params);
            }
            catch (Exception e) {
                reportError(appUtil.createErrorData(LoginTask.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            // Controls are re-enabled before the response is parsed, whatever the outcome.
            emailField.setEnabled(true);
            passwordField.setEnabled(true);
            signInButton.setEnabled(true);
            // These values are stored before the response is checked, so they are written even
            // when login fails.
            appDelegate.storeValue("app_version", appUtil.getAppVersion());
            appDelegate.storeValue("dbversion", 63);
            SharedPreferences pref = activity.getApplicationContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);
            super.onPostExecute(response);
            JSONObject outerObject;
            try {
                // A null response becomes "", which throws JSONException and lands in the catch
                // block. The jsonresponse member must hold an object for the cast to succeed.
                outerObject = (JSONObject) new JSONObject(response == null ? "" : response).get("jsonresponse");
                Log.i(logTag, "Status" + outerObject.has("errorcode"));
                // Success means either no errorcode at all or an errorcode other than 1. For
                // example, errorcode 0 takes the token path, while errorcode 1 goes to the error
                // branch.
                if (!outerObject.has("errorcode") || outerObject.getInt("errorcode") != 1) {
                    // A missing token throws JSONException, and the cast requires the value to be
                    // a string.
                    authToken = (String) outerObject.get("token");
                    String baseUrl = HttpApiClient.getBaseUrl();
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("authToken", authToken);
                    editor.putString("baseUrl", baseUrl);
                    editor.putBoolean("isLoggedIn", true);
                    editor.apply();

                    // Cached data and the user-selected-fields table are cleared before
                    // initDbProvider runs again for the new session.
                    appDelegate.clearLocalData();
                    appDelegate.getLocalDatabase().getUserSelectedFieldsDao().nukeTable();
                    appDelegate.initDbProvider();

                    appDelegate.storeValue("authToken", authToken);
                    appDelegate.storeValue("baseUrl", baseUrl);

                    Log.d(getClass().getSimpleName(), "Calling GetAccountPropTask for first time login");

                    pref.getString("instanceId", null);

                    JSONObject userSetting = new JSONObject();
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("email", username);

                    // The login flow continues in InstanceIdCompleteListener. If the id request
                    // fails, the next screen opens without a token being sent.
                    FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
                            new InstanceIdCompleteListener(
                                    LoginTask.this,
                                    userSetting,
                                    requestBody)
                    );
                } else {
                    String errorMsg = outerObject.getString("message");
                    String genericError = "";
                    // The error code is enclosed in square brackets, followed by the message text
                    if (errorMsg != null && errorMsg.length() > 0 && errorMsg.contains("[") && errorMsg.contains("]")) {
                        int indexLeft = errorMsg.indexOf("[");
                        int indexRight = errorMsg.indexOf("]");


                        // For a message "[ERROR_VALIDATING_CREDENTIALS] wrong", indexLeft is 0 and
                        // indexRight is 29. The code between them maps to incorrect_password, and
                        // " wrong" serves only as the initial fallback text.
                        genericError = errorMsg.substring(indexRight + 1);
                        String errorStr = errorMsg.substring(indexLeft + 1, indexRight);
                        int errorResId = getErrorMessageId(errorStr);
                        if (errorResId > -1) {
                            genericError = getResources().getString(errorResId);
                        }

                        dialogUtil.showSnackBar(activity, genericError);
                    } else {
                        dialogUtil.showSnackBar(activity, getResources().getString(R.string.user_name_or_password_incorrect));
                    }

                    emailField.setEnabled(true);
                    passwordField.setEnabled(true);
                    signInButton.setEnabled(true);
                    signInButton.setText(R.string.signin);
                    // The dialog is hidden here only on the error branch. On success it stays up
                    // until onPause runs as Main2Activity opens.
                    dialogUtil.hideProgressDialog();
                }
            } catch (JSONException e) {
                reportError(appUtil.createErrorData(LoginTask.class.getSimpleName(), e.toString()));
                e.printStackTrace();
                // The fields were re-enabled at the start of onPostExecute, so only the label and
                // the dialog need resetting here.
                signInButton.setText(R.string.signin);
                dialogUtil.hideProgressDialog();
                dialogUtil.showSnackBar(activity, getResources().getString(R.string.error_message));
            }

        }
    }

    /**
     * Posts the instance-id setting. Whatever the response, it then opens Main2Activity asking it
     * to fetch account details, and finishes this screen.
     */
    class SendTokenTask extends AsyncTask<String, Void , String> {

        String result = "";

        @Override
        protected String doInBackground(String... params) {
            result = HttpApiClient.postWithAuth(params);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("SendTokenToServer", "SendTokenToServer called...");
            super.onPostExecute(s);
            Log.e("response", s);
            // Also reached when InstanceIdCompleteListener calls onPostExecute directly with ""
            // after a failed id request.
            Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
            intent.putExtra("FETCH_ACCOUNT_DETAILS", true);
            startActivity(intent);
            MainActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        signInButton = (Button) findViewById(R.id.signin_button);
        emailField = (EditText) findViewById(R.id.et_email);
        passwordField = (EditText) findViewById(R.id.et_password);
        companyName = (TextView) findViewById(R.id.company_name);
        copyright = (TextView) findViewById(R.id.copyright);
        logo = (ImageView) findViewById(R.id.logo);
        emailField.setEnabled(true);
        passwordField.setEnabled(true);
        signInButton.setEnabled(true);
        signInButton.setText(R.string.signin);
        // Enter in the password field and a click on the button both lead to the same login call.
        passwordField.setOnKeyListener(new SubmitKeyListener(this));
        signInButton.setOnClickListener(new SubmitClickListener(this));

        // If any one of the three permissions is missing, all three are requested together with
        // request code 0.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, CAMERA) != PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            WRITE_EXTERNAL_STORAGE,
                            ACCESS_FINE_LOCATION
                    },
                    0);
        }

        logo.setImageResource(R.drawable.ic_cyvalix_prod_logo1);
        companyName.setVisibility(View.VISIBLE);
        copyright.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the progress dialog when leaving the screen, which on success happens as
        // Main2Activity starts.
        dialogUtil.hideProgressDialog();
    }

}
