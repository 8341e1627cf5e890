package com.cyvalix.mobile.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.tasks.LogoutUser;
import com.cyvalix.mobile.util.AppUtils;

/**
 * Shown when the server refuses the session (401). Shows the "message" extra; its button logs the
 * user out and leads back to the login screen. Back does nothing: the session is gone.
 */
public class ForcedLogoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forced_logout);
        TextView messageText = findViewById(R.id.forced_logout_message);
        Button logoutButton = findViewById(R.id.forced_logout_button);
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            messageText.setText(message);
        }
        logoutButton.setOnClickListener(new ForcedLogoutClickListener(this));
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Tells the server to drop this device's push instance (as the menu logout does), then
     * LogoutCallback clears the session and opens the login screen. Without network or instance id
     * the session is cleared at once.
     */
    void performLogout() {
        SharedPreferences preferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        LogoutCallback callback = new LogoutCallback(this, preferences);
        String instanceId = getSharedPreferences("instance_id_pref", Context.MODE_PRIVATE).getString("instanceId", null);
        if (AppUtils.INSTANCE.isNetworkAvailable() && !AppUtils.INSTANCE.isEmptyString(instanceId)) {
            new LogoutUser(this, callback).execute(instanceId);
        } else {
            callback.onResult("failure");
        }
    }
}
